/*
 * Bean for an account summary whose amounts are kept as strings exactly as received. total,
 * balance and frost must be parsed before any arithmetic, and a null or non-numeric value fails at
 * that point.
 */
package com.selrenix.shop.model;

/**
 * 汇付账户
 */
public class Huifu {

	private String trust_userid;//汇付账号
	private String total;//总资产
	private String balance;//可用余额
	private String frost;//冻结金额

	public String getTrust_userid() {
		return trust_userid;
	}

	public void setTrust_userid(String trust_userid) {
		this.trust_userid = trust_userid;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getFrost() {
		return frost;
	}

	public void setFrost(String frost) {
		this.frost = frost;
	}
}
