/*
 * Static front of the channel package. Every method fetches the shared ChannelCore and either
 * calls a core method or calls the IChannel that channel() returns. pay, charge, exit and
 * onDestroy go through the core and are queued on the main looper. login, logout, role data, data,
 * pause, resume, restart and stop run at once in the caller's thread. onCreate is where the core
 * learns the activity that its release later compares against.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.a.ChannelCore;
import com.belsanex.cn.ganga.base.PayInfo;

/**
 * The channel SDK's entry for the game: each call reaches the channel through its core,
 * ChannelCore.
 */
public final class SFOnlineHelper {

    public static void onCreate(Activity activity, SFOnlineInitListener listener) {
        ChannelCore.getInstance().onCreate(activity, listener);
    }

    /**
     * The activity argument is ignored; the listener replaces any earlier one and is used by later
     * login and logout.
     */
    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        ChannelCore.getInstance().setLoginListener(listener);
    }

    public static void login(Activity activity, Object customParams) {
        ChannelCore.getInstance().login(activity, customParams);
    }

    public static void logout(Activity activity, Object customParams) {
        ChannelCore.getInstance().logout(activity, customParams);
    }

    /** price is in the smallest money unit; callBackInfo is the order id the channel reports. */
    public static void pay(Context context, int price, String productName, int count, String callBackInfo,
            String callBackUrl, SFOnlinePayResultListener listener) {
        // All values are packed into one PayInfo, so the result listener travels with the request
        // into the posted task.
        ChannelCore.getInstance().pay(context,
                new PayInfo(price, productName, count, callBackInfo, callBackUrl, listener));
    }

    public static void charge(Context context, int price, String productName, int count, String callBackInfo,
            String callBackUrl, SFOnlinePayResultListener listener) {
        ChannelCore.getInstance().charge(context,
                new PayInfo(price, productName, count, callBackInfo, callBackUrl, listener));
    }

    public static void setRoleData(Context context, String roleId, String roleName, String roleLevel,
            String zoneId, String zoneName) {
        // Goes to channel() directly, so it runs synchronously and creates the channel if none is
        // cached, for example after a release.
        ChannelCore.getInstance().channel().setRoleData(context, roleId, roleName, roleLevel, zoneId,
                zoneName);
    }

    public static void setData(Context context, String key, String value) {
        ChannelCore.getInstance().channel().setData(context, key, value);
    }

    public static void exit(Activity activity, SFOnlineExitListener listener) {
        ChannelCore.getInstance().exit(activity, listener);
    }

    public static void onPause(Activity activity) {
        // Pause, resume, restart and stop skip the core's posting and reach the channel
        // immediately.
        ChannelCore.getInstance().channel().onPause(activity);
    }

    public static void onResume(Activity activity) {
        ChannelCore.getInstance().channel().onResume(activity);
    }

    public static void onRestart(Activity activity) {
        ChannelCore.getInstance().channel().onRestart(activity);
    }

    public static void onStop(Activity activity) {
        ChannelCore.getInstance().channel().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        // Unlike the four lifecycle calls above, this one is queued on the main looper.
        ChannelCore.getInstance().onDestroy(activity);
    }
}
