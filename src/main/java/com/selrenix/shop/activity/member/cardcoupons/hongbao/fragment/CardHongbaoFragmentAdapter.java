/*
 * Renders MyCard rows for one red-packet tab, reusing row views through a ViewHolder stored in
 * each view's tag. The status given at construction is the same for every row. So the colour and
 * status label depend on the tab, while the amount, condition, title and validity dates come from
 * each card.
 */
package com.selrenix.shop.activity.member.cardcoupons.hongbao.fragment;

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
 * <p>
 * Description:我的卡券->红包页->列表适配器</p>
 */
public class CardHongbaoFragmentAdapter extends ArrayAdapter<MyCard> {

	/**
	 * Caches a row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	private static class ViewHolder {
		private TextView cardHongbaoMoneyTv;
		private TextView cardHongbaoUnitTv;
		private TextView cardUserInfoTv;
		private TextView cardHongbaoTitleTv;
		private TextView cardHongbaoTimeTv;
		private TextView cardUserStatusTv;
		private LinearLayout cardUserStatusLy;
	}

	private static final int LAYOUT_ROW_ID = R.layout.card_coupons_hongbao_list_item;

	private LayoutInflater mInflater;
	private Context mContext;
	private String status;

	public CardHongbaoFragmentAdapter(Context context, LayoutInflater inflater, String status) {
		// The layout id passed to super is the same row layout that getView inflates. The fragment
		// fills the rows through the inherited add and clear methods.
		super(context, LAYOUT_ROW_ID);
		mContext = context;
		mInflater = inflater;
		this.status = status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyCard myCard = getItem(position);
		ViewHolder holder;

		// A new row is inflated without a parent and gets a fresh holder. A recycled row reuses
		// the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(LAYOUT_ROW_ID, null);

			holder.cardHongbaoMoneyTv = (TextView) convertView.findViewById(R.id.card_hongbao_money_tv); //钱
			holder.cardHongbaoUnitTv = (TextView) convertView.findViewById(R.id.card_hongbao_unit_tv); //单位
			holder.cardUserInfoTv = (TextView) convertView.findViewById(R.id.card_user_info_tv); //描述
			holder.cardHongbaoTitleTv = (TextView) convertView.findViewById(R.id.card_user_title_tv); //产品标题
			holder.cardHongbaoTimeTv = (TextView) convertView.findViewById(R.id.card_user_time_tv); //有效期
			holder.cardUserStatusTv = (TextView) convertView.findViewById(R.id.card_user_status_tv); //状态提示
			holder.cardUserStatusLy = (LinearLayout) convertView.findViewById(R.id.card_user_status_ly); //状态提示背景

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Unused rows get colour c5 and the status2 label. Used and expired rows both get c10 and
		// differ only in their label. Any other status leaves a recycled row with its previous
		// styling.
		if ("2".equals(this.status)) { //未使用
			holder.cardHongbaoMoneyTv.setTextColor(mContext.getResources().getColor(R.color.c5));
			holder.cardHongbaoUnitTv.setTextColor(mContext.getResources().getColor(R.color.c5));
			holder.cardUserStatusLy.setBackgroundResource(R.color.c5);
			holder.cardUserStatusTv.setText(mContext.getResources().getString(R.string.card_user_status2));
		} else if ("3".equals(this.status)) { //已使用
			holder.cardHongbaoMoneyTv.setTextColor(mContext.getResources().getColor(R.color.c10));
			holder.cardHongbaoUnitTv.setTextColor(mContext.getResources().getColor(R.color.c10));
			holder.cardUserStatusLy.setBackgroundResource(R.color.c10);
			holder.cardUserStatusTv.setText(mContext.getResources().getString(R.string.card_user_status3));
		} else if ("4".equals(this.status)) { //已过期
			holder.cardHongbaoMoneyTv.setTextColor(mContext.getResources().getColor(R.color.c10));
			holder.cardHongbaoUnitTv.setTextColor(mContext.getResources().getColor(R.color.c10));
			holder.cardUserStatusLy.setBackgroundResource(R.color.c10);
			holder.cardUserStatusTv.setText(mContext.getResources().getString(R.string.card_user_status4));
		}

		// The amount is shown as String.valueOf of getOne. The unit view is only coloured above,
		// and its text is never set here.
		holder.cardHongbaoMoneyTv.setText(String.valueOf(myCard.getOne())); //钱
		holder.cardUserInfoTv.setText(myCard.getTiaojian()); //条件描述
		holder.cardHongbaoTitleTv.setText(myCard.getTitle()); //产品标题
		// Both dates are parsed with yyyy-MM-dd HH:mm:ss, multiplied by 1000 and reformatted as
		// yyyy-MM-dd. The result is the text 有效期：from至to.
		holder.cardHongbaoTimeTv.setText("有效期：" + TimerUtils.getSimpleDate(
				TimerUtils.convert2long(myCard.getFromtime(), "yyyy-MM-dd HH:mm:ss") * 1000L, "yyyy-MM-dd") + "至"
				+ TimerUtils.getSimpleDate(TimerUtils.convert2long(myCard.getTotime(), "yyyy-MM-dd HH:mm:ss") * 1000L, "yyyy-MM-dd")); //有效期

		return convertView;
	}
}
