/*
 * Bean for one expected return; unlike the other beans here, time is already in milliseconds and
 * can go straight to DateUtil.format.
 */
package com.selrenix.shop.model;

/**
 * 预计收益
 */
public class TenderInvestProfit {

	private long time;//到期时间(毫秒)
	private String money;//收益

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
