/*
 * Adapter that draws each BankCar as one row, reusing recycled rows through a ViewHolder kept in
 * the view's tag. The bank icon and name come from BankCode.bankMap, keyed by the card's bank id.
 * Each row also shows the last four digits of the card number and the holder's name. A default
 * marker appears only when isDefault is "Y".
 */
package com.selrenix.shop.activity.member.safe.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.constans.BankCode;
import com.selrenix.shop.model.BankCar;

/**
 * 自定义银行卡列表适配器
 *
 */
public class MemberBankListAdapter extends ArrayAdapter<BankCar> {
	
	// 布局索引
	private static final int LAYOUT_ROW_ID = R.layout.member_safe_bank_list_row;
	
	private LayoutInflater mInflater;
	
	public MemberBankListAdapter(Context context, LayoutInflater inflater) {
		// The same row layout is also inflated directly in getView.
		super(context, LAYOUT_ROW_ID);
		mInflater = inflater;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final BankCar bankCar = getItem(position);
		// A new row is inflated once and its views are cached in a holder; a recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(LAYOUT_ROW_ID, null);
			holder.bank_car_icon_iv = (ImageView) convertView.findViewById(R.id.bank_car_icon_iv);
			holder.bank_name_tv = (TextView) convertView.findViewById(R.id.bank_name_tv);
			holder.bang_car_end_num_tv = (TextView) convertView.findViewById(R.id.bang_car_end_num_tv);
			holder.bang_car_real_name_tv = (TextView) convertView.findViewById(R.id.bang_car_real_name_tv);
			holder.member_safe_bank_list_item_normal_car_tv = (TextView) convertView.findViewById(R.id.member_safe_bank_list_item_normal_car_tv);
			holder.bank_car_real_iv = (ImageView) convertView.findViewById(R.id.bank_car_real_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each map entry holds the icon drawable id as an Integer at index 0 and the bank name
		// String at index 1. With no entry, the icon and name are not set, so a recycled row keeps
		// what its previous bank showed.
		final Object[] value = BankCode.bankMap.get(bankCar.getBankId());
		if (value != null) {
			holder.bank_car_icon_iv.setImageResource((Integer) value[0]);
			holder.bank_name_tv.setText((String) value[1]);
		}
		final String card = bankCar.getCardId(); 
		// Example: the card number "6222020200001234" shows as "1234".
		holder.bang_car_end_num_tv.setText(card.substring(card.length() - 4));
		holder.bang_car_real_name_tv.setText(bankCar.getUsrName());
		// Only the exact string "Y" shows the marker; both branches set visibility because a
		// recycled row may still show it from an earlier card.
		if(bankCar.getIsDefault().equals("Y")){
			holder.member_safe_bank_list_item_normal_car_tv.setVisibility(View.VISIBLE);
		}else{
			holder.member_safe_bank_list_item_normal_car_tv.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private static class ViewHolder {
		private ImageView bank_car_icon_iv;
		private TextView bank_name_tv;
		private TextView bang_car_end_num_tv;
		private TextView bang_car_real_name_tv;
		private TextView member_safe_bank_list_item_normal_car_tv;
		private ImageView bank_car_real_iv;
	}
}
