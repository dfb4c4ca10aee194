/*
 * Bean for one coupon card. The value fields one and two, the condition and both times are strings
 * kept as received, with no parsing or date handling here. Which of one and two applies depends on
 * the card kind, and the bean has no field recording that kind.
 */
package com.selrenix.shop.model;

/**
 * 卡券:红包或加息券
 */
public class MyCard {

	private int id;
	private String one;//红包金额
	private String two;//加息利率
	private String tiaojian;//使用条件
	private String title;//名称
	private String fromtime;//生效时间
	private String totime;//过期时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOne() {
		return one;
	}

	public void setOne(String one) {
		this.one = one;
	}

	public String getTwo() {
		return two;
	}

	public void setTwo(String two) {
		this.two = two;
	}

	public String getTiaojian() {
		return tiaojian;
	}

	public void setTiaojian(String tiaojian) {
		this.tiaojian = tiaojian;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFromtime() {
		return fromtime;
	}

	public void setFromtime(String fromtime) {
		this.fromtime = fromtime;
	}

	public String getTotime() {
		return totime;
	}

	public void setTotime(String totime) {
		this.totime = totime;
	}
}
