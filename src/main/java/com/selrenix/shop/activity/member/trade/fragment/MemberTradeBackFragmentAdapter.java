/*
 * Binds MemberTradeBackFragment's mTenderList to an expandable list: each tender is a group row
 * showing its type icon, name, time, amount and interest, and its repayment records are the child
 * rows. Counts and rows are read from the fragment's list on every call, so the fragment's
 * notifyDataSetChanged after appending is what brings new tenders in. Expansion is driven by the
 * arrow icon in each group row, which toggles the ExpandableListView passed in, since the
 * fragment's group click handler consumes taps.
 */
package com.selrenix.shop.activity.member.trade.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.model.Tender;
import com.selrenix.shop.model.TenderRecord;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.TimerUtils;

public class MemberTradeBackFragmentAdapter extends BaseExpandableListAdapter {
	
	private LayoutInflater inflater;
	
	private MemberTradeBackFragment fragment;
	
	private ExpandableListView expandableListView;

	public MemberTradeBackFragmentAdapter(LayoutInflater inflater, MemberTradeBackFragment fragment, ExpandableListView expandableListView) {
		
		this.inflater = inflater;
		
		this.fragment = fragment;
		
		this.expandableListView = expandableListView;
	}

	@Override
	public int getGroupCount() {
		
		return fragment.mTenderList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return fragment.mTenderList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		// Ids are plain positions. Declaring them stable fits because the fragment only appends,
		// so a position keeps the same tender.
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		return fragment.mTenderList.get(groupPosition).getList().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return fragment.mTenderList.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		Tender tender = fragment.mTenderList.get(groupPosition);
		
		ViewHolder holder;
		
		// Rows are recycled. A fresh row is inflated and its views cached in a ViewHolder tag only
		// when no convertView is given; otherwise the cached holder is reused and every field
		// below is rewritten.
		if (convertView == null) {
			
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.member_trade_back_list_row, null);
			
			holder.type_mark_iv = (ImageView) convertView.findViewById(R.id.member_trade_tender_type_mark_iv);
			
			holder.tender_name_tv = (TextView) convertView.findViewById(R.id.member_trade_tender_name_tv);
			
			holder.tender_time_tv = (TextView) convertView.findViewById(R.id.member_trade_tender_time_tv);
			
			holder.tender_money_tv = (TextView) convertView.findViewById(R.id.member_trade_tender_money_tv);
			
			holder.tender_profit_money_tv = (TextView) convertView.findViewById(R.id.member_trade_tender_profit_money_tv);
			
			holder.trade_sub_mark_iv = (ImageView) convertView.findViewById(R.id.member_trade_sub_mark_iv);
		
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		// "credit" and "vouch" pick their own icons; every other borrow type name falls through to
		// the mortgage icon.
		if (tender.getBorrow_type_name().equals("credit")) {
			
			holder.type_mark_iv.setImageResource(R.drawable.home_credit_icon);
		} else if (tender.getBorrow_type_name().equals("vouch")) {
			
			holder.type_mark_iv.setImageResource(R.drawable.home_guarantee_icon);
		} else {
		
			holder.type_mark_iv.setImageResource(R.drawable.home_mortgage_icon);
		}
		
		holder.tender_name_tv.setText(tender.getBorrow_name());
		
		// addtime counts seconds, so it is multiplied by 1000L into milliseconds; the long literal
		// makes the product long arithmetic.
		holder.tender_time_tv.setText(TimerUtils.getSimpleDate(tender.getAddtime() * 1000L, "yyyy-MM-dd HH:mm"));
		
		holder.tender_money_tv.setText(StringUtils.saveTwoNumber(tender.getAccount()));
		
		holder.tender_profit_money_tv.setText(StringUtils.saveTwoNumber(tender.getRecover_account_interest()));
		
		// The arrow is shown only for tenders that have at least one record.
		if (tender.getList() != null && !tender.getList().isEmpty()) {
			
			holder.trade_sub_mark_iv.setVisibility(View.VISIBLE);
		} else {
		
			holder.trade_sub_mark_iv.setVisibility(View.GONE);
		}
		
		// The arrow image follows the current expanded state: up when open, down when closed.
		if (expandableListView.isGroupExpanded(groupPosition)) {
			
			holder.trade_sub_mark_iv.setImageResource(R.drawable.member_trade_back_up);
		} else {
			
			holder.trade_sub_mark_iv.setImageResource(R.drawable.member_trade_back_down);
		}
		
		// A new listener is set on each bind, so the final groupPosition it captures always
		// matches the row now shown, even after recycling.
		holder.trade_sub_mark_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (expandableListView.isGroupExpanded(groupPosition)) {
					
					expandableListView.collapseGroup(groupPosition);
				} else {
					
					// The second argument asks for the expand to be animated.
					expandableListView.expandGroup(groupPosition, true);
				}
			}
		});
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		TenderRecord tenderRecord = fragment.mTenderList.get(groupPosition).getList().get(childPosition);
		
		ChildViewHolder holder;
		
		if (convertView == null) {
			
			holder = new ChildViewHolder();
			
			convertView = inflater.inflate(R.layout.member_trade_back_list_child_row, null);
			
			holder.trade_child_tender_name_order_tv = (TextView) convertView.findViewById(R.id.member_trade_child_tender_name_order_tv);
			
			holder.trade_child_tender_time_tv = (TextView) convertView.findViewById(R.id.member_trade_child_tender_time_tv);
			
			holder.trade_child_tender_profit_money_tv = (TextView) convertView.findViewById(R.id.member_trade_child_tender_profit_money_tv);
			
			convertView.setTag(holder);
		} else {
			
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		// A null record keeps its slot, but the recycled row is hidden rather than filled.
		if (tenderRecord == null) {
			
			convertView.setVisibility(View.GONE);
		} else {
			
			convertView.setVisibility(View.VISIBLE);
			
			// Period label: for example, recover_period 3 gives "第3期".
			holder.trade_child_tender_name_order_tv.setText("第" + tenderRecord.getRecover_period() + "期");
			
			// Shows the date only, with seconds converted to milliseconds as in the group row; the
			// amount below is prefixed with a plus sign.
			holder.trade_child_tender_time_tv.setText(TimerUtils.getSimpleDate(tenderRecord.getRecover_time() * 1000L, "yyyy-MM-dd"));
			
			holder.trade_child_tender_profit_money_tv.setText("+" + StringUtils.saveTwoNumber(tenderRecord.getRecover_account()));
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}
	
	/**
	 * Caches a group row's views in its tag so later binds skip findViewById.
	 */
	private final class ViewHolder {
		
		private ImageView type_mark_iv;

		private TextView tender_name_tv;

		private TextView tender_time_tv;

		private TextView tender_money_tv;

		private TextView tender_profit_money_tv;

		private ImageView trade_sub_mark_iv;
	}
	
	private final class ChildViewHolder {
		
		private TextView trade_child_tender_name_order_tv;

		private TextView trade_child_tender_time_tv;

		private TextView trade_child_tender_profit_money_tv;
	}

}
