package com.dratedex.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.dratedex.middleware.Response;
import com.dratedex.middleware.YWLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the game's settings and hands results back to the game.
 */
public class SDKTools {

    /** The channel-parameter file in the game's assets. */
    public static final String PARAMS_FILE = "channel_params.json";
    private static final long DIALOG_TIME_OUT = 15000;
    private static final String[] LOGIN_KEYS = {"sdk_appid", "puid", "sdk_channel_id", "pToken"};

    /**
     * A meta-data value of the app's manifest as a string, numbers included; null when it is not
     * there.
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The channel-parameter file parsed; null when it is missing or not JSON.
     */
    public static JSONObject getParamsJSONObject(Context context) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(PARAMS_FILE), "UTF-8"))) {
            StringBuilder text = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                text.append(line);
            }
            return new JSONObject(text.toString());
        } catch (Exception e) {
            YWLog.d("can't read " + PARAMS_FILE + ": " + e);
            return null;
        }
    }

    /**
     * Answers the login with the channel's login values of the map, as a JSON string.
     */
    public static void handleLoginResult(Context context, Map<String, String> map, Response<String> response) {
        JSONObject result = new JSONObject();
        try {
            for (String key : LOGIN_KEYS) {
                result.put(key, map.get(key));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        YWLog.d("login result: " + result);
        if (response != null) {
            response.onSuccess(result.toString());
        }
    }

    /**
     * Dismisses the dialog after the time-out if it still shows, so a request that never answers
     * does not block the game.
     */
    public static void timeTast(Context context, final ProgressDialog dialog) {
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, DIALOG_TIME_OUT);
    }
}
