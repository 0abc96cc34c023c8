/*
 * Drives the example in one test. It first calls login before anything is initialized, then builds
 * GameActivity so that its onCreate does the init. Next it logs in, submits a role and pays twice:
 * once with money that is not a whole number and once with a whole number that goes out over HTTP.
 * Every answer is printed and stored, and the second pay is awaited before the back key is pressed
 * and the server is stopped.
 */
package com.dratedex.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belsanex.cn.ganga.channel.StoreChannel;
import com.dratedex.middleware.Order;
import com.dratedex.middleware.PlayerInfo;
import com.dratedex.middleware.Response;
import com.dratedex.middleware.YW;
import com.dratedex.server.PayOrderServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the example game under Robolectric, the host (README's start command): starts the
 * pay-order stand-in, points yw.pay.url at it, gives the channel stand-in an account, and prints
 * what each call answers.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    /**
     * Grows by one entry per Response answer; the second pay's wait compares its size to a count
     * taken just before that call.
     */
    private final List<String> answers = new ArrayList<String>();

    /**
     * Prefixes each answer with the call's name, so output from several calls can be told apart.
     */
    private <T> Response<T> print(final String call) {
        return new Response<T>() {
            public void onSuccess(T result) {
                answer(call + " onSuccess: " + result);
            }

            public void onFailure(String msg) {
                answer(call + " onFailure: " + msg);
            }
        };
    }

    private void answer(String text) {
        System.out.println(text);
        answers.add(text);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        YW.enableDebug(true);
        PayOrderServer server = new PayOrderServer();
        // Points the yw.pay.url property at this run's local server before any pay happens.
        System.setProperty("yw.pay.url", server.url());
        StoreChannel.account = "player-42";
        // Nothing is initialized yet, so this login is expected to throw IllegalArgumentException,
        // whose message is printed.
        try {
            YW.getInstance().login(print("login"));
        } catch (IllegalArgumentException e) {
            System.out.println("login before init: " + e.getMessage());
        }

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        System.out.println("config: float " + YW.getInstance().getConfig().isSupportFloat() + ", switch account "
                + YW.getInstance().getConfig().isSupportSwitchAccount());
        YW.getInstance().login(print("login"));

        PlayerInfo info = new PlayerInfo();
        info.setRoleID("1001");
        info.setRoleName("Hero");
        info.setRoleLevel("7");
        info.setServerID(3);
        info.setServerName("S3");
        info.setVip("2");
        info.setDataType(2);
        YW.getInstance().submitPlayerInfo(info, print("submitPlayerInfo"));
        System.out.println("channel got role data: " + StoreChannel.roleData);
        System.out.println("channel got data: " + StoreChannel.data);

        Order order = new Order();
        order.setProductName("60 gems");
        order.setMoney("6.00");
        YW.getInstance().pay(order, print("pay"));
        // Money "6.00" is not a whole number, so this pay is inspected through the latest toast.
        System.out.println("pay with money 6.00, toast: " + ShadowToast.getTextOfLatestToast());
        order.setMoney("600");
        // The HTTP request runs on a background thread and its answer is posted to the main
        // looper. The loop therefore idles that looper and sleeps 10 ms per round, giving up after
        // 500 rounds (about 5 seconds of sleep) if answers has not grown.
        int before = answers.size();
        YW.getInstance().pay(order, print("pay"));
        for (int i = 0; i < 500 && answers.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("channel calls: " + StoreChannel.calls);

        game.onBackPressed();
        // Runs any task that the back key queued on the main looper before the server is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }
}
