package com.belsanex.cn.ganga.base;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

/**
 * The channel itself (the store's sign-in and billing service), created by class name in
 * ChannelCore.
 */
public interface IChannel {

    void init(Activity activity, SFOnlineInitListener listener);

    void login(Activity activity, Object customParams, SFOnlineLoginListener listener);

    /** Signs the account out and reports onLogout, if one is signed in. */
    void logout(Activity activity, Object customParams, SFOnlineLoginListener listener);

    void pay(Context context, PayInfo info);

    void charge(Context context, PayInfo info);

    void exit(Activity activity, SFOnlineExitListener listener);

    void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId,
            String zoneName);

    void setData(Context context, String key, String value);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
