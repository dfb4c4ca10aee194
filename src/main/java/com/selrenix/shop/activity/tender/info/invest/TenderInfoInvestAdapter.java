/*
 * Fills a list of investor profit rows, each showing a date and an amount, and reuses row views
 * through a ViewHolder kept in the view tag.
 */
package com.selrenix.shop.activity.tender.info.invest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.model.TenderInvestProfit;
import com.selrenix.shop.utils.TimerUtils;

/** 
* <p>散标信息-投资人收益Adapter<p/>
*/
public class TenderInfoInvestAdapter extends ArrayAdapter<TenderInvestProfit>{

	private static final int LAYOUT_ROW_ID = R.layout.tender_info_invest_row;
	
	private LayoutInflater mInflater;
	
	public TenderInfoInvestAdapter(Context context,LayoutInflater inflater) {
		// The layout id given to the superclass is not used for display, because getView inflates
		// the rows itself.
		super(context, LAYOUT_ROW_ID);
		mInflater=inflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TenderInvestProfit tenderInvestProfit=getItem(position);
		ViewHolder holder;
		
		// Only new rows look up their text views; recycled rows take them from the tag.
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=mInflater.inflate(LAYOUT_ROW_ID, null);
			holder.tenderInvestTimeTv=(TextView) convertView.findViewById(R.id.tender_invest_time);
			holder.tenderInvestProfitMoneyTv=(TextView) convertView.findViewById(R.id.tender_invest_profit_money);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		//赋值
		holder.tenderInvestTimeTv.setText(TimerUtils.getSimpleDate(tenderInvestProfit.getTime(), "yyyy-MM-dd"));
		holder.tenderInvestProfitMoneyTv.setText(tenderInvestProfit.getMoney());
		return convertView;
	}

	private static class ViewHolder{
		/** 时间 */
		private TextView tenderInvestTimeTv;
		/** 金额 */
		private TextView tenderInvestProfitMoneyTv;
	}
}
