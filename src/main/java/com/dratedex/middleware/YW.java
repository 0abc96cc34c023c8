/*
 * Singleton front end that forwards middleware calls to a core object created on demand from the
 * class name in SDK_CORE through ComponentFactory. init or initSDK must run first, because most
 * other calls go through checkInit and throw IllegalArgumentException while no core exists. The
 * core is created only once; later init calls reuse it and just pass it the new activity and
 * extra.
 */
package com.dratedex.middleware;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public class YW implements IMiddleware {

    /**
     * Created once by getInstance with double-checked locking on YW.class; nothing here resets it.
     */
    private static IMiddleware mInstance;
    private static final String SDK_CORE = "com.dratedex.sdk.SDKCore";
    private IMiddleware mSDKCore;
    private Activity mContext;

    private YW() {
    }

    /**
     * Only tests that a core exists, so a core created by wxLoginCallBack(Intent, Activity) also
     * passes even if init never ran.
     */
    private void checkInit() {
        if (mSDKCore == null) {
            throw new IllegalArgumentException("please init first");
        }
    }

    /**
     * Static, so it can be called before getInstance; it only sets YWLog.debug.
     */
    public static void enableDebug(boolean enabled) {
        YWLog.debug = enabled;
    }

    public static IMiddleware getInstance() {
        if (mInstance == null) {
            synchronized (YW.class) {
                if (mInstance == null) {
                    mInstance = new YW();
                }
            }
        }
        return mInstance;
    }


    @Override
    public Config getConfig() {
        checkInit();
        return mSDKCore.getConfig();
    }

    @Override
    public void init(Activity activity, String extra) {
        this.mContext = activity;
        if (mSDKCore == null) {
            // The cast requires the object built for SDK_CORE to implement IMiddleware.
            mSDKCore = (IMiddleware) ComponentFactory
                    .getObjByClassName(SDK_CORE);
        }
        mSDKCore.init(mContext, extra);
    }


    /**
     * Does the same as init but is not part of the interface, so callers need a YW reference
     * rather than the IMiddleware that getInstance returns.
     */
    public void initSDK(Activity activity, String extra) {
        this.mContext = activity;
        if (mSDKCore == null) {
            mSDKCore = (IMiddleware) ComponentFactory
                    .getObjByClassName(SDK_CORE);
        }
        mSDKCore.init(mContext, extra);
    }

    @Override
    public void login(Response<String> response) {
        checkInit();

        mSDKCore.login(response);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        checkInit();

        mSDKCore.onActivityCreate(activity);
    }

    @Override
    public void onActivityDestroy() {
        checkInit();

        mSDKCore.onActivityDestroy();
    }

    @Override
    public void onActivityPause() {
        checkInit();

        mSDKCore.onActivityPause();
    }

    @Override
    public void onActivityReStart() {
        checkInit();

        mSDKCore.onActivityReStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        checkInit();

        mSDKCore.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResume() {
        checkInit();

        mSDKCore.onActivityResume();
    }

    @Override
    public void onActivityStart() {
        checkInit();

        mSDKCore.onActivityStart();
    }

    @Override
    public void onActivityStop() {
        checkInit();

        mSDKCore.onActivityStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        checkInit();

        mSDKCore.onConfigurationChanged(newConfig);
    }

    @Override
    public void pay(Order order, Response<Null> response) {
        checkInit();

        mSDKCore.pay(order, response);
    }

    @Override
    public void setExitStrategy(IExitStrategy exitStrategy) {
        // The core keeps the strategy and consults it when the channel reports an exit.
        checkInit();
        mSDKCore.setExitStrategy(exitStrategy);
    }

    @Override
    public void submitPlayerInfo(PlayerInfo userExtraData, Response<String> response) {
        checkInit();

        mSDKCore.submitPlayerInfo(userExtraData, response);
    }

    @Override
    public void switchAccount(Response<String> response) {
        checkInit();

        mSDKCore.switchAccount(response);
    }

    @Override
    public void tryExit(Activity activity) {
        checkInit();

        mSDKCore.tryExit(activity);
    }

    /**
     * This overload does nothing and does not require init.
     */
    @Override
    public void wxLoginCallBack(Intent intent) {

    }

    @Override
    public void wxLoginCallBack(Intent intent, Activity activity) {
        // Unlike the other forwarding methods this one skips checkInit and creates the core
        // itself, without calling init on it.
        if (mSDKCore == null) {
            mSDKCore = (IMiddleware) ComponentFactory
                    .getObjByClassName(SDK_CORE);
        }
        mSDKCore.wxLoginCallBack(intent, activity);
    }

    public interface IExitStrategy {
        void onShowExitDialog();

        void onExitDirectly();
    }
}
