/*
 * Plain bean with no logic: text fields are stored exactly as set and may be null, and id stays 0
 * until setId is called.
 */
package com.selrenix.shop.model;

/**
 * 关于我们,本地只存一条(id 为 1)
 */
public class AboutUs {

	private int id;
	private String intro;//简介
	private String wx;//微信公众号
	private String qq;//客服QQ
	private String tel;//客服电话
	private String time;//客服工作时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getWx() {
		return wx;
	}

	public void setWx(String wx) {
		this.wx = wx;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
