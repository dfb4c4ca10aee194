/*
 * Bean for one reward entry; time is in seconds and money stays a string as received.
 */
package com.selrenix.shop.model.hongbao;

/**
 * 我的奖励
 */
public class HongBao {

	private long time;//获得时间(秒)
	private String money;//金额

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
