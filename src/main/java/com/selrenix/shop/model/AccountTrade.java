/*
 * Bean for one fund record. addtime is in seconds, so multiply it by 1000 before passing it to
 * DateUtil.format, which takes milliseconds.
 */
package com.selrenix.shop.model;

/**
 * 资金记录
 */
public class AccountTrade {

	private String type;//类型:cash 提现,其余为充值
	private double money;//金额
	private long addtime;//时间(秒)

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
}
