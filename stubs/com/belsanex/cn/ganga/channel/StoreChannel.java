package com.belsanex.cn.ganga.channel;

import android.app.Activity;
import android.content.Context;

import com.belsanex.cn.ganga.base.IChannel;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * STAND-IN for the channel, the store's sign-in and billing service, which can't be had here.
 * It signs in the account its caller gives it with a fresh token, answers pay and charge unpaid
 * unless a test's own call set paid, and keeps the role data, data and calls it got for a run to
 * read. Its state is static, since the core creates it by class name.
 */
public class StoreChannel implements IChannel {

    /** The account the next login signs in; none or empty makes login fail. */
    public static String account;
    /** Only a test's own call sets it: pay and charge then answer paid. */
    public static boolean paid;
    /** The channel has its own exit dialog, and the user chose to exit there. */
    public static boolean ownExitDialog;
    public static String roleData;
    public static String data;
    public static final List<String> calls = new ArrayList<String>();
    private static JSONObject params;
    private static SFOnlineUser user;

    public void init(Activity activity, SFOnlineInitListener listener) {
        try (InputStream in = activity.getAssets().open("channel_params.json")) {
            params = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            listener.onResponse("success", "channel " + params.getString("channel_id"));
        } catch (Exception e) {
            listener.onResponse("fail", e.toString());
        }
    }

    public void login(Activity activity, Object customParams, SFOnlineLoginListener listener) {
        if (account == null || account.isEmpty()) {
            listener.onLoginFailed("no account to sign in", customParams);
            return;
        }
        user = new SFOnlineUser(params.optString("product_code"), account, params.optString("channel_id"),
                UUID.randomUUID().toString());
        listener.onLoginSuccess(user, customParams);
    }

    public void logout(Activity activity, Object customParams, SFOnlineLoginListener listener) {
        if (user != null) {
            user = null;
            listener.onLogout(customParams);
        }
    }

    public void pay(Context context, PayInfo info) {
        answer("pay", info);
    }

    public void charge(Context context, PayInfo info) {
        answer("charge", info);
    }

    private void answer(String call, PayInfo info) {
        calls.add(call + " " + info.price + " " + info.productName + " x" + info.count + " " + info.callBackInfo);
        if (paid) {
            info.listener.onSuccess(info.callBackInfo);
        } else {
            info.listener.onFailed("unpaid");
        }
    }

    public void exit(Activity activity, SFOnlineExitListener listener) {
        if (ownExitDialog) {
            listener.onSDKExit(true);
        } else {
            listener.onNoExiterProvide();
        }
    }

    public void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId,
            String zoneName) {
        roleData = String.join(",", roleId, roleName, roleLevel, zoneId, zoneName);
    }

    public void setData(Context context, String key, String value) {
        data = key + " " + value;
    }

    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }
}
