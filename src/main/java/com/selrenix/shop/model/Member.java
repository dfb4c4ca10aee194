/*
 * Maps one user profile to the local database table named Member through xUtils annotations, with
 * each field bound to the column named in its @Column or @Id. The bean itself only stores and
 * returns values; reading and writing the table is left to xUtils, which uses these mappings.
 */
package com.selrenix.shop.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "Member")
public class Member {

    /**
     * The Java field user_id is stored in column id, so database queries must use id; with no
     * auto-increment, the key is whatever setUser_id stored, and an instance never given one
     * carries the default 0 as its key.
     */
    @Id(column = "id")
    @NoAutoIncrement
    private int user_id;

    @Column(column = "username")
    private String username;

    @Column(column = "email")
    private String email;

    @Column(column = "avatar_url")
    private String avatar_url;

    @Column(column = "phone")
    private String phone;

    /**
     * The column name keeps the camelCase spelling checkCode, unlike the snake_case columns around
     * it.
     */
    @Column(column = "checkCode")
    private String checkCode;

    /**
     * Both boolean flags default to false until set, and each is stored in its own column.
     */
    @Column(column = "bind_bank")
    private boolean bind_bank;

    @Column(column = "open_chinapnr")
    private boolean open_chinapnr;

    @Column(column = "assess_time")
    private String assess_time;

    @Column(column = "assess_grade_name")
    private String assess_grade_name;

    /**
     * assess_grade and assess_grade_name are separate columns; setting the int grade does not
     * update the name, and assess_time is kept as a String, not a date.
     */
    @Column(column = "assess_grade")
    private int assess_grade;

    @Column(column = "assess_num")
    private int assess_num;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public boolean isBind_bank() {
        return bind_bank;
    }

    public void setBind_bank(boolean bind_bank) {
        this.bind_bank = bind_bank;
    }

    public boolean isOpen_chinapnr() {
        return open_chinapnr;
    }

    public void setOpen_chinapnr(boolean open_chinapnr) {
        this.open_chinapnr = open_chinapnr;
    }

    public String getAssess_time() {
        return assess_time;
    }

    public void setAssess_time(String assess_time) {
        this.assess_time = assess_time;
    }

    public String getAssess_grade_name() {
        return assess_grade_name;
    }

    public void setAssess_grade_name(String assess_grade_name) {
        this.assess_grade_name = assess_grade_name;
    }

    public int getAssess_grade() {
        return assess_grade;
    }

    public void setAssess_grade(int assess_grade) {
        this.assess_grade = assess_grade;
    }

    public int getAssess_num() {
        return assess_num;
    }

    public void setAssess_num(int assess_num) {
        this.assess_num = assess_num;
    }

}
