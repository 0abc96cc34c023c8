package com.belsanex.cn.ganga.helper;

/** The channel's sign-in answers; customParams are those given to login or logout. */
public interface SFOnlineLoginListener {
    void onLoginSuccess(SFOnlineUser user, Object customParams);

    void onLoginFailed(String msg, Object customParams);

    void onLogout(Object customParams);
}
