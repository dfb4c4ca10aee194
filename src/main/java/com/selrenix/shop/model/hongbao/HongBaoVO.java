/*
 * Bean pairing one red packet's id with its money amount as a double.
 */
package com.selrenix.shop.model.hongbao;

/**
 * 单个红包
 */
public class HongBaoVO {

	private int id;
	private double money;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}
}
