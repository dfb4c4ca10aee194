/*
 * Holds one user's fund figures as a plain mutable bean. Each private field is read and written
 * only through its matching getter and setter, with no checks, rounding or cross-field updates.
 * Amounts are doubles and the two counts are ints, so a new instance reports zero for every field
 * until setters fill it.
 */
package com.selrenix.shop.model;

public class Account {
    
    private int id;
    // 用户ID
    private int user_id;
    // 总金额
    private double total;
    // 冻结资金
    private double frost;
    // 可用余额
    private double balance;
    // 待收总利息
    private double tender_wait_interest;
    // 待收总本金
    private double tender_wait_capital;
    // 累计收益
    private double recover_yes_profit;
    //可用红包
    private int hongbao;
    // 可用加息券
    private int jiaxi;
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    /**
     * user_id is kept apart from id; no setter ties the two together or checks that either is
     * positive.
     */
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public double getTotal() {
        return total;
    }

    /**
     * Each amount setter stores its value as given, so total is not recomputed from frost and
     * balance; for example, raising balance by 100 leaves total unchanged unless the caller also
     * sets it.
     */
    public void setTotal(double total) {
        this.total = total;
    }

    public double getFrost() {
        return frost;
    }

    public void setFrost(double frost) {
        this.frost = frost;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getTender_wait_interest() {
        return tender_wait_interest;
    }

    public void setTender_wait_interest(double tender_wait_interest) {
        this.tender_wait_interest = tender_wait_interest;
    }

    public double getTender_wait_capital() {
        return tender_wait_capital;
    }

    public void setTender_wait_capital(double tender_wait_capital) {
        this.tender_wait_capital = tender_wait_capital;
    }

    public double getRecover_yes_profit() {
        return recover_yes_profit;
    }

    public void setRecover_yes_profit(double recover_yes_profit) {
        this.recover_yes_profit = recover_yes_profit;
    }

    public int getHongbao() {
        return hongbao;
    }

    public void setHongbao(int hongbao) {
        this.hongbao = hongbao;
    }

    public int getJiaxi() {
        return jiaxi;
    }

    public void setJiaxi(int jiaxi) {
        this.jiaxi = jiaxi;
    }
    
}
