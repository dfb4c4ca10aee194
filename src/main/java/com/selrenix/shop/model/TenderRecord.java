/*
 * Holds one entry of a bid's recovery list as a plain bean with unchecked getters and setters.
 */
package com.selrenix.shop.model;

public class TenderRecord {

    private int id;

    /**
     * recover_time is returned exactly as set, with no unit or conversion applied.
     */
    private long recover_time;

    /**
     * recover_period and recover_status are Strings here, while Payment keeps them as ints, so
     * moving values between the two classes needs parsing; null is the default.
     */
    private String recover_period;

    private double recover_account;

    private String borrow_style;

    private String recover_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecover_period() {
        return recover_period;
    }

    public void setRecover_period(String recover_period) {
        this.recover_period = recover_period;
    }

    public long getRecover_time() {
        return recover_time;
    }

    public void setRecover_time(long recover_time) {
        this.recover_time = recover_time;
    }

    public double getRecover_account() {
        return recover_account;
    }

    public void setRecover_account(double recover_account) {
        this.recover_account = recover_account;
    }

    public String getRecover_status() {
        return recover_status;
    }

    public void setRecover_status(String recover_status) {
        this.recover_status = recover_status;
    }

    public String getBorrow_style() {
        return borrow_style;
    }

    public void setBorrow_style(String borrow_style) {
        this.borrow_style = borrow_style;
    }

}
