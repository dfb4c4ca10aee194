/*
 * Builds the rows of one coupon list, one MyCard per row, styling every row for the single status
 * given to the constructor. Row views are recycled, with their child views held in a ViewHolder
 * stored as the row's tag. Each row shows the card's value, condition, title and validity range.
 */
package com.selrenix.shop.activity.member.cardcoupons.jiaxi.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.model.MyCard;
import com.selrenix.shop.utils.TimerUtils;

/**
 * 自定义适配器
 */
public class CardJiaxiFragmentAdapter extends ArrayAdapter<MyCard> {

	/**
	 * Passed to ArrayAdapter, but rows are built by getView, which inflates the same layout
	 * itself.
	 */
	private static final int LAYOUT_ROW_ID = R.layout.card_coupons_jiaxi_list_item;

	/**
	 * Fixed for the adapter's life, so every row takes the same color branch.
	 */
	private String status;

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * 构造函数
	 */
	public CardJiaxiFragmentAdapter(Context context, LayoutInflater inflater, String sta) {
		super(context, LAYOUT_ROW_ID);
		mContext = context;
		mInflater = inflater;
		status = sta;
	}

	/**
	 * 返回ListView列表中，每一行的显示布局
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCard myCard = getItem(position);
		ViewHolder holder;
		// Inflate and look up children only for a new row. A recycled row reuses the holder from
		// its tag, so the tag must always be set here.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.card_coupons_jiaxi_list_item, null);
			holder.cardJiaxiTv = (TextView) convertView.findViewById(R.id.card_jiaxi_tv);
			holder.cardJiaxiUnitTv = (TextView) convertView.findViewById(R.id.card_jiaxi_unit_tv);
			holder.cardUserInfoTv = (TextView) convertView.findViewById(R.id.card_user_info_tv);
			holder.cardUserStatusTv = (TextView) convertView.findViewById(R.id.card_user_status_tv);
			holder.cardJiaxiTitleTv = (TextView) convertView.findViewById(R.id.card_user_title_tv);
			holder.cardJiaxiTimeTv = (TextView) convertView.findViewById(R.id.card_user_time_tv);
			holder.cardUserStatusLy = (LinearLayout) convertView.findViewById(R.id.card_user_status_ly);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Status 2 uses c5, and statuses 3 and 4 both use c10, differing only in the label. Any
		// other status leaves these views as the layout defines them.
		if ("2".equals(status)) {// 可使用
			holder.cardJiaxiTv.setTextColor(mContext.getResources().getColor(R.color.c5));
			holder.cardJiaxiUnitTv.setTextColor(mContext.getResources().getColor(R.color.c5));

			holder.cardUserStatusLy.setBackgroundResource(R.color.c5);
			holder.cardUserStatusTv.setText(mContext.getResources().getString(R.string.card_user_status2));
		} else if ("3".equals(status)) {// 已使用
			holder.cardJiaxiTv.setTextColor(mContext.getResources().getColor(R.color.c10));
			holder.cardJiaxiUnitTv.setTextColor(mContext.getResources().getColor(R.color.c10));

			holder.cardUserStatusLy.setBackgroundResource(R.color.c10);
			holder.cardUserStatusTv.setText(mContext.getResources().getString(R.string.card_user_status3));
		} else if ("4".equals(status)) {// 已过期
			holder.cardJiaxiTv.setTextColor(mContext.getResources().getColor(R.color.c10));
			holder.cardJiaxiUnitTv.setTextColor(mContext.getResources().getColor(R.color.c10));

			holder.cardUserStatusLy.setBackgroundResource(R.color.c10);
			holder.cardUserStatusTv.setText(mContext.getResources().getString(R.string.card_user_status4));
		}
		// The unit view is recolored above, but its text is never set here, so it comes from the
		// layout.
		holder.cardJiaxiTv.setText(String.valueOf(myCard.getTwo()));
		holder.cardUserInfoTv.setText(myCard.getTiaojian());
		holder.cardJiaxiTitleTv.setText(myCard.getTitle());
		// Both bounds are parsed with the full date-time pattern, scaled by 1000, then formatted
		// as a day only, giving 有效期：start至end.
		holder.cardJiaxiTimeTv.setText("有效期：" + TimerUtils.getSimpleDate(TimerUtils.convert2long(myCard.getFromtime(), "yyyy-MM-dd HH:mm:ss") * 1000L, "yyyy-MM-dd") + "至" + TimerUtils.getSimpleDate(TimerUtils.convert2long(myCard.getTotime(), "yyyy-MM-dd HH:mm:ss") * 1000L, "yyyy-MM-dd"));
		return convertView;
	}

	/**
	 * ListView Item视图
	 */
	private static class ViewHolder {
		private TextView cardJiaxiTv;
		private TextView cardJiaxiUnitTv;
		private TextView cardUserInfoTv;
		private TextView cardUserStatusTv;
		private TextView cardJiaxiTitleTv;
		private TextView cardJiaxiTimeTv;
		private LinearLayout cardUserStatusLy;
	}
}
