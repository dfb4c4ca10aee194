/*
 * Bean for the red-packet event state. status uses the codes 1 to 4 listed on its field and is 0
 * until set, which matches none of them, and time is in seconds.
 */
package com.selrenix.shop.model.hongbao;

/**
 * 红包活动状态与金额
 */
public class HongBaoMoney {

	private int status;//1未开始 2已结束 3已参与 4进行中
	private double money;//红包池金额
	private long time;//开始时间(秒)
	private String desc;//说明

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
