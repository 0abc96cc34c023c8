/*
 * Keeps one shared channel core. The IChannel is built reflectively from a fixed class name on
 * first need and cached. login and logout go straight to it with the stored login listener, while
 * pay, charge, exit and onDestroy are wrapped in task objects posted to the main looper, so the
 * caller returns before they run. release drops the remembered activity and the channel, so the
 * next channel() builds a fresh one.
 */
package com.belsanex.cn.ganga.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belsanex.cn.ganga.base.IChannel;
import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;

/**
 * The channel SDK's core. It creates the channel by class name when first used, keeps the login
 * listener, and runs pay, charge, exit and onDestroy as tasks on the main thread.
 */
public final class ChannelCore {

    private static final String CHANNEL = "com.belsanex.cn.ganga.channel.StoreChannel";
    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls share one
     * core.
     */
    private static ChannelCore instance;
    final String tag = "ganga";
    /**
     * Null until channel() first runs, and null again after a matching release.
     */
    private IChannel channel;
    private Activity activity;
    /**
     * Passed on every login and logout; until setLoginListener is called the channel receives
     * null.
     */
    private SFOnlineLoginListener loginListener;

    public static synchronized ChannelCore getInstance() {
        if (instance == null) {
            instance = new ChannelCore();
        }
        return instance;
    }

    public IChannel channel() {
        if (channel == null) {
            try {
                // Needs an accessible no-argument constructor; any reflective failure is rethrown
                // unchecked with the class name attached.
                channel = (IChannel) Class.forName(CHANNEL).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't create " + CHANNEL, e);
            }
        }
        return channel;
    }

    public void onCreate(Activity activity, SFOnlineInitListener listener) {
        this.activity = activity;
        // Remembers the activity so that release can later tell whether it is the one being
        // destroyed.
        channel().init(activity, listener);
    }

    public void setLoginListener(SFOnlineLoginListener listener) {
        loginListener = listener;
    }

    public void login(Activity activity, Object customParams) {
        channel().login(activity, customParams, loginListener);
    }

    public void logout(Activity activity, Object customParams) {
        channel().logout(activity, customParams, loginListener);
    }

    public void pay(Context context, PayInfo info) {
        post(new PayTask(this, context, info));
    }

    public void charge(Context context, PayInfo info) {
        post(new ChargeTask(this, context, info));
    }

    public void exit(Activity activity, SFOnlineExitListener listener) {
        post(new ExitTask(this, activity, listener));
    }

    public void onDestroy(Activity activity) {
        post(new DestroyTask(this, activity));
    }

    /** After onDestroy: lets go of the activity and of the channel created while it lived. */
    void release(Activity activity) {
        // Identity comparison: a release for any other activity leaves both fields set.
        if (activity == this.activity) {
            this.activity = null;
            channel = null;
        }
    }

    private void post(Runnable task) {
        // The task waits in the main looper's queue, so under Robolectric it runs only when the
        // looper is idled.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
