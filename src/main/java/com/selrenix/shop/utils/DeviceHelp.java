/*
 * Static helpers that read device, SIM, package and display details through TelephonyManager,
 * PackageManager and WindowManager. Telephony methods return what the platform reports, which can
 * be null. getPackageInfo returns null when the lookup fails, and the version getters turn that
 * into null or 0. Screen size and status bar height feed layout code such as the share popup, and
 * getStatusHeight falls back to -1.
 */
package com.selrenix.shop.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * 手机信息管理类 功能：1、获取IMSI，IMEI信息 2、获取单个或多个手机信息
 */
public class DeviceHelp {

    public DeviceHelp() {
    }

    /**
     * 获取设备userAgent属性的值
     *
     * @return
     */
    public static String getUserAgent() {
        // Stays empty only if reading the property throws; a missing property yields null instead.
        String userAgent = "";

        try {
            userAgent = System.getProperty("http.agent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgent;
    }

    /**
     * 得到IMSI
     *
     * @return
     */
    public static String getIMSI(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getSubscriberId();
    }

    /**
     * 判断是否有SIM卡
     *
     * @return
     */
    public static boolean haveSIMCard(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String SubscriberId = mTelephonyMgr.getSubscriberId();
        // A null or empty subscriber id counts as no SIM.
        if (TextUtils.isEmpty(SubscriberId)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 得到所有的手机信息
     *
     */
    public static ArrayList<String> getPhoneInfo(Context context) {
        // Builds fifteen "label = value" lines; a null value from the manager shows up as the text
        // null.
        ArrayList<String> arraylist = new ArrayList<String>();
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        arraylist.add("DeviceId(IMEI) = " + telephonyManager.getDeviceId());
        arraylist.add("DeviceSoftwareVersion = "
                + telephonyManager.getDeviceSoftwareVersion());
        arraylist.add("Line1Number = " + telephonyManager.getLine1Number());
        arraylist.add("NetworkCountryIso = "
                + telephonyManager.getNetworkCountryIso());
        arraylist.add("NetworkOperator = "
                + telephonyManager.getNetworkOperator());
        arraylist.add("NetworkOperatorName = "
                + telephonyManager.getNetworkOperatorName());
        arraylist.add("NetworkType = " + telephonyManager.getNetworkType());
        arraylist.add("PhoneType = " + telephonyManager.getPhoneType());
        arraylist.add("SimCountryIso = " + telephonyManager.getSimCountryIso());
        arraylist.add("SimOperator = " + telephonyManager.getSimOperator());
        arraylist.add("SimOperatorName = "
                + telephonyManager.getSimOperatorName());
        arraylist.add("SimSerialNumber = "
                + telephonyManager.getSimSerialNumber());
        arraylist.add("SimState = " + telephonyManager.getSimState());
        arraylist.add("SubscriberId(IMSI) = "
                + telephonyManager.getSubscriberId());
        arraylist.add("VoiceMailNumber = " + telephonyManager.getVoiceMailNumber());
        return arraylist;
    }

    /**
     * 得到运营商信息
     *
     * @return
     */
    public static String getProvidersName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String ProvidersName = "N/A";
        try {
            String IMSI = telephonyManager.getSubscriberId();
            System.out.println(IMSI);
            // Subscriber ids are matched on their first five digits. A null id throws into the
            // catch and, like an unmatched prefix, leaves N/A.
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                ProvidersName = "中国移动";
            } else if (IMSI.startsWith("46001")) {
                ProvidersName = "中国联通";
            } else if (IMSI.startsWith("46003")) {
                ProvidersName = "中国电信";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ProvidersName;
    }

    /**
     * 得到本机号码
     *
     * @return
     */
    public String getNativePhoneNumber(Context context) {
        // Unlike the other helpers this is an instance method, so callers need a DeviceHelp
        // object; it returns the line number as the platform reports it, which may be null or
        // empty.
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String NativePhoneNumber = telephonyManager.getLine1Number();
        return NativePhoneNumber;
    }

    /**
     * 返回手机的包名
     *
     * @param context
     * @return
     */
    public static String getPackage(Context context) {
        return context.getPackageName();
    }


    /**
     * 返回手机安装包信息
     *
     * @param context
     * @return
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers treat null as a failed lookup; getVersionName and getVersionCode map it to
            // null and 0.
            return null;
        }
    }

    /**
     * 返回手机版本名
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        final PackageInfo pi = getPackageInfo(context);
        return (pi != null) ? pi.versionName : null;
    }

    /**
     * 返回手机版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        final PackageInfo pi = getPackageInfo(context);
        return (pi != null) ? pi.versionCode : 0;
    }

    /**
     * 返回手机的设备号
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Prefers the subscriber id and falls back to the device id only when the subscriber id is
        // null or empty, so what the value means depends on whether a SIM is present.
        String IMSI = telephonyManager.getSubscriberId();
        if (TextUtils.isEmpty(IMSI)) {
            IMSI = telephonyManager.getDeviceId();
        }
        return IMSI;
    }

    /**
     * 返回屏幕宽
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 返回屏幕高
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    public static String getSignSHA(Context context) {
        String str_SHA = null;
        try {
            String packName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packName, PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed: its char string goes to SHADigest.encode. The
            // method returns null if the package lookup fails.
            Signature sign = packageInfo.signatures[0];
            str_SHA = SHADigest.encode(sign.toCharsString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return str_SHA;
    }

    public static int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            // Looks up status_bar_height by reflection on the platform's internal R$dimen class;
            // any failure is printed and the result stays -1.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The field holds a resource id rather than a size, so the next line resolves it to
            // pixels with getDimensionPixelSize.
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
