package com.belsanex.cn.ganga.helper;

/** The channel's answer to exit: it has no exit dialog, or its own dialog chose to exit or not. */
public interface SFOnlineExitListener {
    void onNoExiterProvide();

    void onSDKExit(boolean isChannelExit);
}
