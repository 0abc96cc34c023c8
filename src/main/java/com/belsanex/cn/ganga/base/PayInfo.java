package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

/** One pay or charge request as the channel gets it; price is in the smallest money unit. */
public class PayInfo {

    public final int price;
    public final String productName;
    public final int count;
    public final String callBackInfo;
    public final String callBackUrl;
    public final SFOnlinePayResultListener listener;

    public PayInfo(int price, String productName, int count, String callBackInfo, String callBackUrl,
            SFOnlinePayResultListener listener) {
        this.price = price;
        this.productName = productName;
        this.count = count;
        this.callBackInfo = callBackInfo;
        this.callBackUrl = callBackUrl;
        this.listener = listener;
    }
}
