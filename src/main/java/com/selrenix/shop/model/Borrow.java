/*
 * Carries the details of one listing as a serializable bean: amounts, rate, period, several
 * separate status fields, timing values, progress figures and per-bid limits, each behind a plain
 * getter and setter. No method validates, converts or derives anything, so related figures, such
 * as the two progress amounts or the minimum and maximum bid, must be kept consistent by whoever
 * fills the object. Fields left unset keep Java defaults: zero for numbers and null for strings.
 */
package com.selrenix.shop.model;

import java.io.Serializable;

public class Borrow implements Serializable {

    /**
     * The value is fixed, so Java serialization does not reject a stream written with a different
     * field set; fields missing from the stream keep their defaults and unknown ones are skipped.
     */
    private static final long serialVersionUID = 1L;

    private int id;

    private String name;

    // 标号
    private String borrow_nid;

    // 利率
    private double borrow_apr;

    /**
     * A double amount with no comment of its own; its setter stores any value, including a
     * negative one, without rounding.
     */
    private double account;

    // 期限
    private String borrow_period;

    // 标类型
    private String borrow_type;

    // 状态
    private int borrow_new_status;

    // 完成倒计时
    private long borrow_end_time;

    // 标状态
    private String borrow_status_nid;

    // 标状态
    private String status_type_name;

    // 状态
    private String status;

    // 期数
    private String borrow_period_name;

    // 系统时间
    private long system_time;

    // 已认购金额
    private double borrow_account_yes;
    // 待认购金额
    private double borrow_account_wait;

    // 待还
    private String repay_account_wait;
    // 认购进度
    private float borrow_account_scale;

    // 投标人数
    private String tender_times;

    // 信用标图片
    private String upfiles_pic;

    // 信用等级
    private String credit_rating;

    // 担保机构
    private String company_finc_status;

    // 风控措施
    private String risk_control;

    // 借款前缀
    private String style_title;

    // 借款信息
    private String borrow_contents;

    // 是否可用现金券
    private int cards_use;

    // 开始时间
    private long borrow_start_datetime;

    // 最低投标金额
    private int tender_account_min;
    // 单笔最高投标金额
    private int tender_account_max;

    private String borrow_style;

    // 借款的星等级
    private float star_level;

    // 借款补贴
    private float star_user_low;

    /**
     * 1:最低可投 0:起投金额
     */
    private int tender_style;

    // 最小投标份数
    private int tender_each_fs;

    // 最低可投份数
    private int tender_low_fs;

    /**
     * Unlike tender_each_fs and tender_low_fs it has no comment; the three counts are stored
     * independently, with no check that the low count is at most the high one.
     */
    private int tender_high_fs;

    // 描述
    private String borrow_describe;

    // 投标密码
    private String borrow_password;

    public String getBorrow_password() {
        return borrow_password;
    }

    /**
     * The password is stored and returned as the same String, with no transformation.
     */
    public void setBorrow_password(String borrow_password) {
        this.borrow_password = borrow_password;
    }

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

    public String getBorrow_nid() {
        return borrow_nid;
    }

    public void setBorrow_nid(String borrow_nid) {
        this.borrow_nid = borrow_nid;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public double getBorrow_apr() {
        return borrow_apr;
    }

    public void setBorrow_apr(double borrow_apr) {
        this.borrow_apr = borrow_apr;
    }

    public String getBorrow_period() {
        return borrow_period;
    }

    /**
     * borrow_period and borrow_period_name are separate strings; setting one does not change the
     * other, and neither is parsed here.
     */
    public void setBorrow_period(String borrow_period) {
        this.borrow_period = borrow_period;
    }

    public String getBorrow_type() {
        return borrow_type;
    }

    public void setBorrow_type(String borrow_type) {
        this.borrow_type = borrow_type;
    }

    public long getBorrow_end_time() {
        return borrow_end_time;
    }

    /**
     * borrow_end_time, system_time and borrow_start_datetime are raw longs with no unit or time
     * zone fixed here; subtracting one from another only makes sense if the caller stored them in
     * the same unit.
     */
    public void setBorrow_end_time(long borrow_end_time) {
        this.borrow_end_time = borrow_end_time;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status, borrow_status_nid, status_type_name and the int borrow_new_status are four
     * independent fields; updating one leaves the other three as they were, so a caller changing
     * state must set every one it relies on.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getRepay_account_wait() {
        return repay_account_wait;
    }

    /**
     * Stored as a String, unlike the double amounts, so a caller doing arithmetic must parse it
     * and handle null, the default.
     */
    public void setRepay_account_wait(String repay_account_wait) {
        this.repay_account_wait = repay_account_wait;
    }

    public float getBorrow_account_scale() {
        return borrow_account_scale;
    }

    /**
     * Progress is stored, not computed from borrow_account_yes and borrow_account_wait; as a float
     * it keeps only about seven significant digits.
     */
    public void setBorrow_account_scale(float borrow_account_scale) {
        this.borrow_account_scale = borrow_account_scale;
    }

    public String getBorrow_status_nid() {
        return borrow_status_nid;
    }

    public void setBorrow_status_nid(String borrow_status_nid) {
        this.borrow_status_nid = borrow_status_nid;
    }

    public String getStatus_type_name() {
        return status_type_name;
    }

    public void setStatus_type_name(String status_type_name) {
        this.status_type_name = status_type_name;
    }

    public long getSystem_time() {
        return system_time;
    }

    public void setSystem_time(long system_time) {
        this.system_time = system_time;
    }

    public String getBorrow_period_name() {
        return borrow_period_name;
    }

    public void setBorrow_period_name(String borrow_period_name) {
        this.borrow_period_name = borrow_period_name;
    }

    public double getBorrow_account_yes() {
        return borrow_account_yes;
    }

    /**
     * The two progress amounts are set independently: with account at 10000, setting
     * borrow_account_yes to 3000 leaves borrow_account_wait at its old value, not 7000.
     */
    public void setBorrow_account_yes(double borrow_account_yes) {
        this.borrow_account_yes = borrow_account_yes;
    }

    public double getBorrow_account_wait() {
        return borrow_account_wait;
    }

    public void setBorrow_account_wait(double borrow_account_wait) {
        this.borrow_account_wait = borrow_account_wait;
    }

    public String getTender_times() {
        return tender_times;
    }

    /**
     * A String, so a count must be parsed by the caller; null until set.
     */
    public void setTender_times(String tender_times) {
        this.tender_times = tender_times;
    }

    public String getBorrow_contents() {
        return borrow_contents;
    }

    public void setBorrow_contents(String borrow_contents) {
        this.borrow_contents = borrow_contents;
    }

    public String getCompany_finc_status() {
        return company_finc_status;
    }

    public void setCompany_finc_status(String company_finc_status) {
        this.company_finc_status = company_finc_status;
    }

    public String getCredit_rating() {
        return credit_rating;
    }

    public void setCredit_rating(String credit_rating) {
        this.credit_rating = credit_rating;
    }

    public String getRisk_control() {
        return risk_control;
    }

    public void setRisk_control(String risk_control) {
        this.risk_control = risk_control;
    }

    public String getUpfiles_pic() {
        return upfiles_pic;
    }

    public void setUpfiles_pic(String upfiles_pic) {
        this.upfiles_pic = upfiles_pic;
    }

    public String getStyle_title() {
        return style_title;
    }

    public void setStyle_title(String style_title) {
        this.style_title = style_title;
    }

    public int getCards_use() {
        return cards_use;
    }

    /**
     * An int flag, not a boolean; any int is stored, so a caller must decide which non-zero values
     * count as allowed.
     */
    public void setCards_use(int cards_use) {
        this.cards_use = cards_use;
    }

    public long getBorrow_start_datetime() {
        return borrow_start_datetime;
    }

    public void setBorrow_start_datetime(long borrow_start_datetime) {
        this.borrow_start_datetime = borrow_start_datetime;
    }

    public int getBorrow_new_status() {
        return borrow_new_status;
    }

    public void setBorrow_new_status(int borrow_new_status) {
        this.borrow_new_status = borrow_new_status;
    }

    public int getTender_account_min() {
        return tender_account_min;
    }

    /**
     * Whole-unit ints; nothing here checks that the minimum does not exceed the maximum or that
     * either lies within account.
     */
    public void setTender_account_min(int tender_account_min) {
        this.tender_account_min = tender_account_min;
    }

    public int getTender_account_max() {
        return tender_account_max;
    }

    public void setTender_account_max(int tender_account_max) {
        this.tender_account_max = tender_account_max;
    }

    public String getBorrow_style() {
        return borrow_style;
    }

    public void setBorrow_style(String borrow_style) {
        this.borrow_style = borrow_style;
    }

    public float getStar_level() {
        return star_level;
    }

    public void setStar_level(float star_level) {
        this.star_level = star_level;
    }

    public float getStar_user_low() {
        return star_user_low;
    }

    public void setStar_user_low(float star_user_low) {
        this.star_user_low = star_user_low;
    }

    public int getTender_style() {
        return tender_style;
    }

    /**
     * Any int is stored; values other than the 1 and 0 named in the field's comment are kept as
     * given.
     */
    public void setTender_style(int tender_style) {
        this.tender_style = tender_style;
    }

    public int getTender_each_fs() {
        return tender_each_fs;
    }

    public void setTender_each_fs(int tender_each_fs) {
        this.tender_each_fs = tender_each_fs;
    }

    public int getTender_low_fs() {
        return tender_low_fs;
    }

    public void setTender_low_fs(int tender_low_fs) {
        this.tender_low_fs = tender_low_fs;
    }

    public int getTender_high_fs() {
        return tender_high_fs;
    }

    public void setTender_high_fs(int tender_high_fs) {
        this.tender_high_fs = tender_high_fs;
    }

    public String getBorrow_describe() {
        return borrow_describe;
    }

    public void setBorrow_describe(String borrow_describe) {
        this.borrow_describe = borrow_describe;
    }

}
