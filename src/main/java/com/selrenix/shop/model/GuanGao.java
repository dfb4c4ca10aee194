/*
 * Bean for one home-page ad with an id, title, target link and picture address; no field is
 * checked, so a null url or picture address is passed on as is.
 */
package com.selrenix.shop.model;

/**
 * 首页广告
 */
public class GuanGao {

	private int id;
	private String name;//标题
	private String url;//链接
	private String scroll_pic_url;//图片地址

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getScroll_pic_url() {
		return scroll_pic_url;
	}

	public void setScroll_pic_url(String scroll_pic_url) {
		this.scroll_pic_url = scroll_pic_url;
	}
}
