/*
 * Binds AccountTrade records to the trade-row layout for the account list. Row views are recycled,
 * with their three text views cached in a ViewHolder stored as the view's tag. A type of "cash" is
 * shown as a withdrawal with a minus sign, and every other type as a recharge with a plus. addtime
 * is treated as seconds and converted to milliseconds for formatting.
 */
package com.selrenix.shop.activity.member.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.model.AccountTrade;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.TimerUtils;

/**
 * 我的账户交易信息适配器
 * 
 * @package com.selrenix.shop.activity.member.account
 * 
 */
public class MemberAccountTradeAdpater extends ArrayAdapter<AccountTrade> {
	private static final int LAYOUT_ROW_ID = R.layout.member_account_trade_row;
	private LayoutInflater mInflater;

	public MemberAccountTradeAdpater(Context context, LayoutInflater inflater) {
		super(context, LAYOUT_ROW_ID);
		mInflater = inflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		AccountTrade entity = getItem(position);
		// A new row is inflated and its views looked up only when there is no recycled view;
		// otherwise the cached holder is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(LAYOUT_ROW_ID, null);
			viewHolder.tradeTypeTv = (TextView) convertView
					.findViewById(R.id.account_trade_type);
			viewHolder.tradeTimeTv = (TextView) convertView
					.findViewById(R.id.account_trade_time);
			viewHolder.tradeMoneyTv = (TextView) convertView
					.findViewById(R.id.account_trade_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// getType must be non-null, because equals is called on it; any value other than "cash",
		// unknown ones included, falls into the recharge branch.
		if (entity.getType().equals("cash")) {
			viewHolder.tradeTypeTv.setText("提现");
			viewHolder.tradeMoneyTv.setText("-"
					+ StringUtils.saveTwoNumber(entity.getMoney()));
		} else {
			viewHolder.tradeTypeTv.setText("充值");
			viewHolder.tradeMoneyTv.setText("+"
					+ StringUtils.saveTwoNumber(entity.getMoney()));
		}
		// For example, an addtime of 1,000 seconds becomes 1,000,000 ms; the 1000L factor keeps
		// the product a long even if getAddtime returns an int.
		viewHolder.tradeTimeTv.setText(TimerUtils.getSimpleDate(
				entity.getAddtime() * 1000L, "yyyy-MM-dd HH:mm"));
		return convertView;
	}

	private static class ViewHolder {
		private TextView tradeTypeTv;
		private TextView tradeTimeTv;
		private TextView tradeMoneyTv;
	}
}
