/*
 * Builds the list rows for the repayment screen from Payment objects, reusing recycled row views
 * through a ViewHolder kept in each view's tag. Each row shows the loan name, period number,
 * amount to two decimals, due day, a type icon and a marker shown only for status 1.
 */
package com.selrenix.shop.activity.member.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.model.Payment;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.TimerUtils;

public class MemberPaymentAdapter extends ArrayAdapter<Payment> {
	/**
	 * Passed to the superclass and also used for inflation in getView, so both refer to the same
	 * row layout.
	 */
	private static final int LAYOUT_ROW_ID = R.layout.member_payment_row;
	private LayoutInflater mInflater;

	public MemberPaymentAdapter(Context context, LayoutInflater inflater) {
		super(context, LAYOUT_ROW_ID);
		mInflater = inflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Payment payment = getItem(position);
		ViewHolder holder;
		// A new view is inflated only when none is recycled; otherwise the holder stored in its
		// tag supplies the child views without further lookups.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = mInflater.inflate(LAYOUT_ROW_ID, null);
			holder.paymentTypeIv = (ImageView) convertView.findViewById(R.id.member_payment_type_iv);
			holder.paymentNameTv = (TextView) convertView.findViewById(R.id.member_payment_name_tv);
			holder.paymentTimeTv = (TextView) convertView.findViewById(R.id.member_payment_time_tv);
			holder.paymentOrderNameTv = (TextView) convertView.findViewById(R.id.member_payment_order_name_tv);
			holder.paymentMoneyTv = (TextView) convertView.findViewById(R.id.member_payment_money_tv);
			holder.paymentMoneyIv = (ImageView) convertView.findViewById(R.id.member_payment_money_iv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		int recover_type = payment.getRecover_type();
		// Only types 0 and 1 set an icon; any other value sets no image, so a recycled row keeps
		// the icon it showed before.
		if (recover_type == 0) {
			holder.paymentTypeIv.setImageResource(R.drawable.member_payment_type1);
		} else if (recover_type == 1) {
			holder.paymentTypeIv.setImageResource(R.drawable.member_payment_type2);
		}
		
		// 仅 recover_status 为 1 时显示标记
		int recover_status = payment.getRecover_status();
		if (recover_status == 1) {
			holder.paymentMoneyIv.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the marker's space, so amounts line up across rows
			// whether the marker shows or not.
			holder.paymentMoneyIv.setVisibility(View.INVISIBLE);
		}
		
		holder.paymentNameTv.setText(payment.getBorrow_name());
		holder.paymentOrderNameTv.setText("第" + payment.getRecover_period() + "期");
		holder.paymentMoneyTv.setText(StringUtils.saveTwoNumber(payment.getRecover_account()));
		// recover_time is in seconds and is multiplied by 1000L to get milliseconds before
		// formatting as yyyy-MM-dd.
		holder.paymentTimeTv.setText(TimerUtils.getSimpleDate(payment.getRecover_time()*1000L, "yyyy-MM-dd"));
		return convertView;
	}

	/**
	 * Holds a row's child views after the first lookup; one instance is stored per inflated view.
	 */
	private static class ViewHolder {
		private ImageView paymentTypeIv;
		private TextView paymentNameTv;
		private TextView paymentTimeTv;
		private TextView paymentOrderNameTv;
		private TextView paymentMoneyTv;
		private ImageView paymentMoneyIv;
	}

}
