package com.belsanex.cn.ganga.helper;

/** The channel's init answer: tag "success" or "fail", with a message. */
public interface SFOnlineInitListener {
    void onResponse(String tag, String msg);
}
