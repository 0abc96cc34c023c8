package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.a.b;
import com.belsanex.cn.ganga.base.PayInfo;

/**
 * The channel SDK's entry for the game: each call reaches the channel through the core b.
 */
public final class SFOnlineHelper {

    public static void onCreate(Activity activity, SFOnlineInitListener listener) {
        b.a().onCreate(activity, listener);
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        b.a().setLoginListener(listener);
    }

    public static void login(Activity activity, Object customParams) {
        b.a().login(activity, customParams);
    }

    public static void logout(Activity activity, Object customParams) {
        b.a().logout(activity, customParams);
    }

    /** price is in the smallest money unit; callBackInfo is the order id the channel reports. */
    public static void pay(Context context, int price, String productName, int count, String callBackInfo,
            String callBackUrl, SFOnlinePayResultListener listener) {
        b.a().pay(context, new PayInfo(price, productName, count, callBackInfo, callBackUrl, listener));
    }

    public static void charge(Context context, int price, String productName, int count, String callBackInfo,
            String callBackUrl, SFOnlinePayResultListener listener) {
        b.a().charge(context, new PayInfo(price, productName, count, callBackInfo, callBackUrl, listener));
    }

    public static void setRoleData(Context context, String roleId, String roleName, String roleLevel,
            String zoneId, String zoneName) {
        b.a().channel().setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
    }

    public static void setData(Context context, String key, String value) {
        b.a().channel().setData(context, key, value);
    }

    public static void exit(Activity activity, SFOnlineExitListener listener) {
        b.a().exit(activity, listener);
    }

    public static void onPause(Activity activity) {
        b.a().channel().onPause(activity);
    }

    public static void onResume(Activity activity) {
        b.a().channel().onResume(activity);
    }

    public static void onRestart(Activity activity) {
        b.a().channel().onRestart(activity);
    }

    public static void onStop(Activity activity) {
        b.a().channel().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        b.a().onDestroy(activity);
    }
}
