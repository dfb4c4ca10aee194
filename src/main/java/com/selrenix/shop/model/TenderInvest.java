/*
 * Bean for one investment entry; addtime is in seconds, account is a double amount, and phone is
 * kept as received.
 */
package com.selrenix.shop.model;

/**
 * 投资记录
 */
public class TenderInvest {

	private String no;//序号
	private String phone;//投资人手机
	private long addtime;//投资时间(秒)
	private double account;//投资金额

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public double getAccount() {
		return account;
	}

	public void setAccount(double account) {
		this.account = account;
	}
}
