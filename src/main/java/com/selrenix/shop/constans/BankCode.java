/*
 * Static lookup from a bank code string to its icon resource and display name, filled once when
 * the class loads. Each value is a two-element Object array: index 0 holds the drawable id boxed
 * as an Integer and index 1 holds the name as a String, so callers must cast by position. A code
 * that is not in the table makes get return null.
 */
package com.selrenix.shop.constans;

import com.selrenix.shop.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行代码 → {图标, 银行名称}
 */
public class BankCode {

	/**
	 * Keys are case-sensitive plain strings, so "icbc" finds nothing while "ICBC" does.
	 */
	public static Map<String, Object[]> bankMap = new HashMap<>();

	static {
		bankMap.put("ABC", new Object[]{R.drawable.abc, "中国农业银行"});
		bankMap.put("BCCB", new Object[]{R.drawable.bccb, "北京银行"});
		bankMap.put("BJRCB", new Object[]{R.drawable.bjrcb, "北京农村商业银行"});
		bankMap.put("BOC", new Object[]{R.drawable.boc, "中国银行"});
		bankMap.put("BOCOM", new Object[]{R.drawable.bocom, "交通银行"});
		bankMap.put("BOS", new Object[]{R.drawable.bos, "上海银行"});
		bankMap.put("CBHB", new Object[]{R.drawable.cbhb, "渤海银行"});
		bankMap.put("CCB", new Object[]{R.drawable.ccb, "中国建设银行"});
		bankMap.put("CEB", new Object[]{R.drawable.ceb, "中国光大银行"});
		bankMap.put("CIB", new Object[]{R.drawable.cib, "兴业银行"});
		bankMap.put("CITIC", new Object[]{R.drawable.citic, "中信银行"});
		bankMap.put("CMB", new Object[]{R.drawable.cmb, "招商银行"});
		bankMap.put("CMBC", new Object[]{R.drawable.cmbc, "中国民生银行"});
		bankMap.put("CZB", new Object[]{R.drawable.czb, "浙商银行"});
		bankMap.put("GDB", new Object[]{R.drawable.gdb, "广发银行"});
		bankMap.put("HKBEA", new Object[]{R.drawable.hkbea, "东亚银行"});
		bankMap.put("HXB", new Object[]{R.drawable.hxb, "华夏银行"});
		bankMap.put("HZCB", new Object[]{R.drawable.hzcb, "杭州银行"});
		bankMap.put("ICBC", new Object[]{R.drawable.icbc, "中国工商银行"});
		bankMap.put("NJCB", new Object[]{R.drawable.njcb, "南京银行"});
		bankMap.put("PINGAN", new Object[]{R.drawable.pingan, "平安银行"});
		bankMap.put("PSBC", new Object[]{R.drawable.psbc, "中国邮政储蓄银行"});
		bankMap.put("SDB", new Object[]{R.drawable.sdb, "深圳发展银行"});
		bankMap.put("SPDB", new Object[]{R.drawable.spdb, "浦发银行"});
		bankMap.put("SRCB", new Object[]{R.drawable.srcb, "上海农商银行"});
	}
}
