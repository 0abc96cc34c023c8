/*
 * Plain holder for four feature flags that a middleware core reports through getConfig.
 */
package com.dratedex.middleware;

public class Config {

    /**
     * All flags start false until a setter runs; SDKCore.getConfig builds a new instance on each
     * call with float, login and pay on and account switching off.
     */
    private boolean isSupportFloat;
    private boolean isSupportLogin;
    private boolean isSupportPay;
    private boolean isSupportSwitchAccount;


    public boolean isSupportFloat() {
        return isSupportFloat;
    }

    public boolean isSupportLogin() {
        return isSupportLogin;
    }

    public boolean isSupportPay() {
        return isSupportPay;
    }

    public boolean isSupportSwitchAccount() {
        return isSupportSwitchAccount;
    }


    public void setSupportFloat(boolean supportFloat) {
        isSupportFloat = supportFloat;
    }

    public void setSupportLogin(boolean supportLogin) {
        isSupportLogin = supportLogin;
    }

    public void setSupportPay(boolean supportPay) {
        isSupportPay = supportPay;
    }

    public void setSupportSwitchAccount(boolean supportSwitchAccount) {
        isSupportSwitchAccount = supportSwitchAccount;
    }
}
