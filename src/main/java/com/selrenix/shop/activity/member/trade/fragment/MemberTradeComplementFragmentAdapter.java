/*
 * Adapts the fragment's tender list to a two-level expandable list. Each group row is one tender,
 * and its children are that tender's per-period records from getList(). Every count and lookup
 * reads the fragment's public mTenderList live, so the adapter only reflects changes after
 * notifyDataSetChanged. Group rows show a borrow-type icon, name, time, amount and interest, plus
 * an arrow that expands or collapses the group on the list passed in. Because the fragment
 * consumes row taps, that arrow is the way to expand a group. Both row kinds recycle their views
 * through holders stored in the view tag.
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

public class MemberTradeComplementFragmentAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private MemberTradeComplementFragment fragment;
    /**
     * Held so each row can query and change the expansion state of the list that shows it.
     */
    private ExpandableListView expandableListView;

    public MemberTradeComplementFragmentAdapter(LayoutInflater inflater, MemberTradeComplementFragment fragment,
                                                ExpandableListView expandableListView) {
        this.inflater = inflater;
        this.fragment = fragment;
        this.expandableListView = expandableListView;
    }

    @Override
    public int getGroupCount() {
        // Read live from the fragment, so the count includes newly appended pages once
        // notifyDataSetChanged runs.
        return fragment.mTenderList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return fragment.mTenderList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids. They stay stable because the fragment only appends tenders and
        // never reorders or removes them.
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Tender tender = fragment.mTenderList.get(groupPosition);
        // A tender with no record list has zero children, so expanding it shows no rows.
        return tender.getList() == null ? 0 : tender.getList().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list view asks only for positions below getChildrenCount, which is 0 when the record
        // list is null.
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
        ViewHolder holder;

        Tender tender = fragment.mTenderList.get(groupPosition);

        // New rows are inflated and their views cached in a holder on the tag. Recycled rows reuse
        // that holder, so every field below is set on each call to overwrite the previous tender's
        // values.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.member_trade_complement_list_row, null);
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

        // credit and vouch get their own icons, and any other type name falls back to the mortgage
        // icon.
        if (tender.getBorrow_type_name().equals("credit")) {
            holder.type_mark_iv.setImageResource(R.drawable.home_credit_icon);
        } else if (tender.getBorrow_type_name().equals("vouch")) {
            holder.type_mark_iv.setImageResource(R.drawable.home_guarantee_icon);
        } else {
            holder.type_mark_iv.setImageResource(R.drawable.home_mortgage_icon);
        }
        holder.tender_name_tv.setText(tender.getBorrow_name());
        // addtime is in seconds. 1000L converts it to milliseconds using long arithmetic, so 90
        // becomes 90000.
        holder.tender_time_tv.setText(TimerUtils.getSimpleDate(tender.getAddtime() * 1000L, "yyyy-MM-dd HH:mm"));
        holder.tender_money_tv.setText(StringUtils.saveTwoNumber(tender.getAccount()));
        holder.tender_profit_money_tv.setText(StringUtils.saveTwoNumber(tender.getRecover_account_interest()));

        // The arrow is shown only for tenders with at least one record, matching getChildrenCount.
        if (tender.getList() != null && !tender.getList().isEmpty()) {
            holder.trade_sub_mark_iv.setVisibility(View.VISIBLE);
        } else {
            holder.trade_sub_mark_iv.setVisibility(View.GONE);
        }

        if (expandableListView.isGroupExpanded(groupPosition)) {
            holder.trade_sub_mark_iv.setImageResource(R.drawable.member_trade_back_up);
        } else {
            holder.trade_sub_mark_iv.setImageResource(R.drawable.member_trade_back_down);
        }

        // A new listener is set on each bind so that groupPosition matches the row's current
        // tender, not the one the view was recycled from. Expanding is animated; collapsing is
        // not.
        holder.trade_sub_mark_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroup(groupPosition);
                } else {
                    expandableListView.expandGroup(groupPosition, true);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        ChildViewHolder holder;
        // The record is read before binding so that a null entry can hide the recycled view.
        TenderRecord tenderRecord = fragment.mTenderList.get(groupPosition).getList().get(childPosition);
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.member_trade_complement_list_child_row, null);
            holder.trade_child_tender_name_order_tv = (TextView) convertView
                    .findViewById(R.id.member_trade_child_tender_name_order_tv);
            holder.trade_child_tender_time_tv = (TextView) convertView.findViewById(R.id.member_trade_child_tender_time_tv);
            holder.trade_child_tender_profit_money_tv = (TextView) convertView
                    .findViewById(R.id.member_trade_child_tender_profit_money_tv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // A null entry still takes a child slot but is hidden. The other branch makes a recycled
        // view visible again.
        if (tenderRecord == null) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            // The label wraps the period number, so period 3 reads 第3期.
            holder.trade_child_tender_name_order_tv.setText("第" + tenderRecord.getRecover_period() + "期");
            holder.trade_child_tender_time_tv.setText(TimerUtils.getSimpleDate(tenderRecord.getRecover_time() * 1000L,
                    "yyyy-MM-dd"));
            // The record's amount is formatted by saveTwoNumber and prefixed with a plus sign.
            holder.trade_child_tender_profit_money_tv.setText("+"
                    + StringUtils.saveTwoNumber(tenderRecord.getRecover_account()));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private final class ViewHolder {
        private ImageView type_mark_iv;
        private TextView tender_name_tv;
        private TextView tender_time_tv;
        private TextView tender_money_tv;
        private TextView tender_profit_money_tv;
        private ImageView trade_sub_mark_iv;
    }

    private final class ChildViewHolder {
        private TextView trade_child_tender_name_order_tv, trade_child_tender_time_tv, trade_child_tender_profit_money_tv;
    }
}
