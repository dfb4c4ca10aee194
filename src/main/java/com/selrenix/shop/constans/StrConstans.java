/*
 * Holds shared constants: numeric payment-request and card-status codes, keys for member coupon
 * and red-packet counts and for webview URL, content, title and record, loan-type strings, and
 * Chinese labels for trade states and loan-detail sections. Some fields are static but not final,
 * so any code can reassign them and every later reader sees the new value.
 */
package com.selrenix.shop.constans;

public class StrConstans {

    public static final String APPID = "YOUR_APP_ID";//接口安全密钥
    /**
     * This field is not final, so it is mutable global state shared by every user of this class
     * rather than a compile-time constant.
     */
    public static String SHA = "";

    /**
     * The numeric suffix in these names is one higher than the stored value, so callers must
     * compare against the constant itself, not its suffix.
     */
    public static final int MEMBER_PAYMENT_TYPE1 = 0;//信托接口请求
    public static final int MEMBER_PAYMENT_TYPE2 = 1;//充值接口请求

    public static final String MEMBER_JIAXI_NUM = "member_jiaxi_num";//用户加息券数量
    public static final String MEMBER_HONGBAO_NUM = "member_hongbao_num";//用户红包数量

    /**
     * Unlike the neighbouring keys, these are not final, so the key strings can change at runtime.
     */
    public static String WEBVIEW_URL = "webview_url";//wevbview 网页地址
    public static String WEBVIEW_CONTENT = "webview_content";
    public static String WEBVIEW_TITLE = "webview_title";
    public static String WEBVIEW_RECORD="webview_record";
    public static final String CARD_DUIHUAN_CODE = "兑换码";

    public static final String MEMBER_TRADE_STANDARD = "未满标";
    public static final String MEMBER_TRADE_BACK = "回款中";
    public static final String MEMBER_TRADE_COMPLEMENT = "已完成";

    public static final String CARD_ER_CODE = "二维码";

    /**
     * The status values are not consecutive. Suffixes 2, 3 and 4 hold 5, 6 and 4, so an expired
     * card is 5 and an exchanged card is 4. Any check by range or order must follow the values,
     * not the order of the names.
     */
    public static final int CARDS_USE0 = 0;//未使用
    public static final int CARDS_USE1 = 1;//已使用
    public static final int CARDS_USE2 = 5;//已过期
    public static final int CARDS_USE3 = 6;//冻结
    public static final int CARDS_USE4 = 4;//已兑换

    public static final String CARD_USER_NO = "未使用";
    public static final String CARD_USER_YES = "已使用";
    public static final String CARD_USER_PAST = "已过期";

    public static final String BORROW_NID = "borrow_nid";

    /**
     * The stored strings differ from the constant names. For example, INVESTMENT is "loan" and
     * ZHIYA is "impawn", so matching against data depends on the values.
     */
    public static final String INVESTMENT = "loan";
    public static final String MORTGAGE = "pawn";//抵押标
    public static final String CREDIT = "credit";
    public static final String ZHIYA = "impawn";
    public static final String GUARANTEE = "vouch";//担保标
    public static final String FULL = "full";
    public static final String PRE_LOAN = "pre_loan";
    public static final String SIGN = "sign";//签到
    public static final String REPAYMENT = "repay";//还款中
    public static final String REPAYMENT_FINISH = "repay_yes";//已完成

    public static final String TENDER_BASE_INFO = "基本信息";
    public static final String TENDER_INVEST_INFO = "投资记录";
    public static final String TENDER_LOAN_INFO = "借款详情";
    public static final String FA_LI_S_M = "法律声明";


}
