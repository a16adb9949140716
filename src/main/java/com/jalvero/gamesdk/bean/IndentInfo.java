/*
 * Plain record of one recharge order as stored in the local indent table. Money and
 * transactionDate are kept as text, matching the TEXT columns that IndentDao writes and reads
 * back.
 */
package com.jalvero.gamesdk.bean;

/**
 * 一条充值订单记录
 */
public class IndentInfo {
	private String indentNum;
	private String money;
	/**
	 * Saved as an integer. IndentDao uses it as an optional query filter.
	 */
	private int status;
	private String transactionDate;
	private String uid;

	public String getIndentNum() {
		return indentNum;
	}

	public void setIndentNum(String indentNum) {
		this.indentNum = indentNum;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
