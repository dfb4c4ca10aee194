/*
 * ArrayAdapter that draws one row per TenderInvest, reusing recycled rows through a ViewHolder
 * stored in the view's tag. Each row shows the order number, the phone passed through
 * StringUtils.getProtectedMobile, the add time formatted as "yyyy-MM-dd HH:mm", and the amount
 * formatted by saveTwoNumber inside a string resource.
 */
package com.selrenix.shop.activity.tender.info.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.model.TenderInvest;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.TimerUtils;

public class TenderInfoInvestFragmentAdpater extends ArrayAdapter<TenderInvest>{

	private static final int LAYOUT_ROW_ID=R.layout.tender_info_invest_list_row;
	
	private LayoutInflater mInflater;
	private Context context;
	
	public TenderInfoInvestFragmentAdpater(Context context,LayoutInflater layoutInflater) {
		// getView is overridden, so the layout id passed to super only serves ArrayAdapter's own
		// bookkeeping.
		super(context, LAYOUT_ROW_ID);
		mInflater=layoutInflater;
		this.context=context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder= null;
		TenderInvest tenderInvest=getItem(position);
		// A new row is inflated only when none is recycled; otherwise its holder comes back from
		// the tag set at creation.
		if(convertView == null){
			viewHolder=new ViewHolder();
			convertView=mInflater.inflate(LAYOUT_ROW_ID, null);
			viewHolder.investOrderTv=(TextView)convertView.findViewById(R.id.tender_invest_order);
			viewHolder.investPeoTv=(TextView)convertView.findViewById(R.id.tender_invest_peo);
			viewHolder.investTimeTv=(TextView)convertView.findViewById(R.id.tender_invest_time);
			viewHolder.investMoneyTv=(TextView)convertView.findViewById(R.id.tender_invest_money);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		
		viewHolder.investOrderTv.setText(tenderInvest.getNo());
		viewHolder.investPeoTv.setText(StringUtils.getProtectedMobile(tenderInvest.getPhone()));
		// addtime is in seconds and is scaled to milliseconds before formatting, so 60 becomes
		// 60000.
		viewHolder.investTimeTv.setText(TimerUtils.getSimpleDate((tenderInvest.getAddtime()*1000L), "yyyy-MM-dd HH:mm"));
		viewHolder.investMoneyTv.setText(String.format(context.getString(R.string.tender_invest_info_tender_money_unit), StringUtils.saveTwoNumber(tenderInvest.getAccount())));
		
		return convertView;
	}
	
	private static class ViewHolder{
		private TextView investOrderTv;
		private TextView investPeoTv;
		private TextView investTimeTv;
		private TextView investMoneyTv;
	}

}
