/*
 * Holds one row of a repayment schedule as a plain bean: time, period numbers, amount, status
 * codes and the listing it belongs to, each behind an unchecked getter and setter.
 */
package com.selrenix.shop.model;

/**
 * 还款计划
 * 
 */
public class Payment {

    private int id;

    // 还款时间
    private long recover_time;

    // 还款期数
    private int recover_period;

    // 借款期数
    private int borrow_period;

    // 投标收益
    private double recover_account;

    /**
     * An int code here, while TenderRecord keeps recover_status as a String, so comparing the two
     * needs a conversion.
     */
    private int recover_status;

    private String borrow_style;

    private String borrow_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecover_period() {
        return recover_period;
    }

    /**
     * recover_period and borrow_period are independent ints; nothing checks one against the other.
     */
    public void setRecover_period(int recover_period) {
        this.recover_period = recover_period;
    }

    public int getBorrow_period() {
        return borrow_period;
    }

    public void setBorrow_period(int borrow_period) {
        this.borrow_period = borrow_period;
    }

    public long getRecover_time() {
        return recover_time;
    }

    /**
     * A raw long with no unit fixed here; it is returned exactly as set.
     */
    public void setRecover_time(long recover_time) {
        this.recover_time = recover_time;
    }

    public double getRecover_account() {
        return recover_account;
    }

    public void setRecover_account(double recover_account) {
        this.recover_account = recover_account;
    }

    public int getRecover_status() {
        return recover_status;
    }

    public void setRecover_status(int recover_status) {
        this.recover_status = recover_status;
    }

    public String getBorrow_style() {
        return borrow_style;
    }

    public void setBorrow_style(String borrow_style) {
        this.borrow_style = borrow_style;
    }

    public String getBorrow_name() {
        return borrow_name;
    }

    public void setBorrow_name(String borrow_name) {
        this.borrow_name = borrow_name;
    }

    /**
     * recover_type and borrow_nid default to 0 and null until set; borrow_nid is a String key, not
     * an int id.
     */
    private int recover_type;

    private String borrow_nid;

    public int getRecover_type() {
        return recover_type;
    }

    public void setRecover_type(int recover_type) {
        this.recover_type = recover_type;
    }

    public String getBorrow_nid() {
        return borrow_nid;
    }

    public void setBorrow_nid(String borrow_nid) {
        this.borrow_nid = borrow_nid;
    }

}
