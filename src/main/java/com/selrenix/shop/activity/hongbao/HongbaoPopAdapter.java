/*
 * Shows each HongBao as one row with its time and its money followed by "元". Rows are recycled
 * through a ViewHolder kept in the view's tag. The constructor starts the adapter empty, so the
 * caller adds items through the ArrayAdapter methods.
 */
package com.selrenix.shop.activity.hongbao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.model.hongbao.HongBao;
import com.selrenix.shop.utils.TimerUtils;

/**
 * 我的奖励列表适配器
 */
public class HongbaoPopAdapter extends ArrayAdapter<HongBao> {
	private static final int LAYOUT_ROW_ID = R.layout.q_hong_bao_pop_item;
	private LayoutInflater mInflater;

	public HongbaoPopAdapter(Context context, LayoutInflater inflater) {
		super(context, LAYOUT_ROW_ID);
		mInflater = inflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		HongBao entity = getItem(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// A row is inflated only when no recycled view is passed in; the holder caches the two
			// TextViews so later binds skip findViewById.
			convertView = mInflater.inflate(LAYOUT_ROW_ID, null);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.moneyTv = (TextView) convertView.findViewById(R.id.money_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getTime is taken as seconds and turned into milliseconds; the L suffix keeps the
		// multiplication in long.
		viewHolder.timeTv.setText(TimerUtils.getSimpleDate(entity.getTime() * 1000L, "yyyy-MM-dd HH:mm"));
		viewHolder.moneyTv.setText(entity.getMoney() + "元");
		return convertView;
	}

	private static class ViewHolder {
		private TextView timeTv;
		private TextView moneyTv;
	}
}
