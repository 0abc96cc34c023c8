package com.belsanex.cn.ganga.helper;

/** The channel's answer to pay or charge. */
public interface SFOnlinePayResultListener {
    void onFailed(String msg);

    void onOderNo(String msg);

    void onSuccess(String msg);
}
