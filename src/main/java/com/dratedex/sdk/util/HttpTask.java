package com.dratedex.sdk.util;

import android.content.Context;
import android.os.Handler;

import com.dratedex.middleware.Order;
import com.dratedex.middleware.YWLog;
import com.dratedex.sdk.MyHttpException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the pay-order request from the collected values, sends it and reads the server's reply.
 */
public class HttpTask {

    public interface HttpForNetListener {
        void onSuccess(String result);

        void onFailure(MyHttpException e);
    }

    /**
     * Adds the order's money and product name. False when the money is not a whole number, which
     * the channel's pay could not take.
     */
    public boolean addDataToMap(Order order, Map<String, String> map) {
        try {
            Integer.parseInt(order.getMoney());
        } catch (NumberFormatException e) {
            YWLog.d("order money is not an integer: " + order.getMoney());
            return false;
        }
        map.put("money", order.getMoney());
        map.put("product_name", order.getProductName());
        return true;
    }

    /**
     * The map as a URL-encoded query; values that were never set are left out.
     */
    public String montagingPayChar(Map<String, String> map) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    query.append(query.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /**
     * A GET on a background thread. The listener is called on the main looper.
     */
    public void httpForNet(final Context context, final String url, final HttpForNetListener listener) {
        new Thread(new Runnable() {
            public void run() {
                String result = null;
                MyHttpException failure = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            body.write(buffer, 0, n);
                        }
                        result = body.toString("UTF-8");
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    failure = new MyHttpException(e.toString(), e);
                }
                YWLog.d("GET " + url + " -> " + (failure == null ? result : failure.getMessage()));
                final String finalResult = result;
                final MyHttpException finalFailure = failure;
                new Handler(context.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (finalFailure == null) {
                            listener.onSuccess(finalResult);
                        } else {
                            listener.onFailure(finalFailure);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The order's id and notify address from a reply whose code is 0; null for any other reply.
     */
    public Map<String, String> handOrderByJson(JSONObject json) {
        if (json == null || json.optInt("code", -1) != 0) {
            return null;
        }
        Map<String, String> payInfo = new HashMap<String, String>();
        payInfo.put("order_id", json.optString("order_id"));
        payInfo.put("notify_url", json.optString("notify_url"));
        return payInfo;
    }
}
