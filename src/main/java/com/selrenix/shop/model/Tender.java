/*
 * Holds one bid's details, including its list of TenderRecord entries, as a plain bean. Its list
 * field is bound to a JSON key through a fastjson annotation.
 */
package com.selrenix.shop.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 投标详情
 * 
 */
public class Tender {

    private int id;

    /**
     * fastjson reads and writes this list under the key recover_list rather than list, so renaming
     * the Java field keeps the JSON mapping, but changing the annotation's name breaks it.
     */
    @JSONField(name = "recover_list")
    private List<TenderRecord> list;

    private String borrow_nid;

    private String borrow_type_name;

    /**
     * Returns the stored reference itself, so changes to the returned list are seen by this
     * object; it is null until set.
     */
    public List<TenderRecord> getList() {
        return list;
    }

    public void setList(List<TenderRecord> list) {
        this.list = list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBorrow_nid() {
        return borrow_nid;
    }

    public void setBorrow_nid(String borrow_nid) {
        this.borrow_nid = borrow_nid;
    }

    public String getBorrow_type_name() {
        return borrow_type_name;
    }

    public void setBorrow_type_name(String borrow_type_name) {
        this.borrow_type_name = borrow_type_name;
    }

    private String borrow_name;

    private double account;

    /**
     * addtime is a raw long with no unit fixed here.
     */
    private long addtime;

    public double getAccount() {
        return account;
    }

    private double recover_account_interest;

    public double getRecover_account_interest() {
        return recover_account_interest;
    }

    public void setRecover_account_interest(double recover_account_interest) {
        this.recover_account_interest = recover_account_interest;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getBorrow_name() {
        return borrow_name;
    }

    public void setBorrow_name(String borrow_name) {
        this.borrow_name = borrow_name;
    }

}
