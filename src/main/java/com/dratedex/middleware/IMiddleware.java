package com.dratedex.middleware;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * What a game calls on the middleware. YW implements it by forwarding, and the core it loads by
 * class name implements it for real.
 */
public interface IMiddleware {

    Config getConfig();

    void init(Activity activity, String extra);

    void login(Response<String> response);

    void onActivityCreate(Activity activity);

    void onActivityDestroy();

    void onActivityPause();

    void onActivityReStart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityResume();

    void onActivityStart();

    void onActivityStop();

    void onConfigurationChanged(Configuration newConfig);

    void pay(Order order, Response<Null> response);

    void setExitStrategy(YW.IExitStrategy exitStrategy);

    void submitPlayerInfo(PlayerInfo userExtraData, Response<String> response);

    void switchAccount(Response<String> response);

    void tryExit(Activity activity);

    void wxLoginCallBack(Intent intent);

    void wxLoginCallBack(Intent intent, Activity activity);
}
