/*
 * Bean for one bank card. bankId is the code looked up in BankCode.bankMap for the icon and name,
 * and isDefault is a string, so test it with "Y".equals(...) rather than as a flag.
 */
package com.selrenix.shop.model;

/**
 * 银行卡
 */
public class BankCar {

	private String bankId;//银行代码
	private String cardId;//卡号
	private String usrName;//持卡人
	private String isDefault;//默认卡:Y

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getUsrName() {
		return usrName;
	}

	public void setUsrName(String usrName) {
		this.usrName = usrName;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
