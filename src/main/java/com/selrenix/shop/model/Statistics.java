/*
 * Name and value pair for one home-page figure; value stays a string, so formatting is left to the
 * display.
 */
package com.selrenix.shop.model;

/**
 * 首页统计项
 */
public class Statistics {

	private String name;//名称
	private String value;//数值

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
