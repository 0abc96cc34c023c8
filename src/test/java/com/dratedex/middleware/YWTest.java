/*
 * Robolectric tests for the game-facing calls. Each test starts with YW's static instance cleared,
 * StoreChannel's static state reset and a fresh local pay-order server whose address goes into
 * yw.pay.url. Calls are then driven through IMiddleware, and the tests check what reaches Response
 * objects, StoreChannel's recorded calls and data, the log, toasts, started activities and
 * System.exit. Posted and background work is observed by idling the main looper, and process exit
 * by trapping System.exit with a temporary SecurityManager. The first group covers each call once;
 * the second covers failures, argument rules and ordering.
 */
package com.dratedex.middleware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belsanex.cn.ganga.channel.StoreChannel;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.dratedex.example.GameActivity;
import com.dratedex.server.PayOrderServer;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each call of the game through YW, with the stand-ins of stubs/ as the channel and the
 * pay-order server; then the rules that the calls rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class YWTest {

    /**
     * Tests compare this list whole, so helpers clear it after setup calls.
     */
    private final List<String> answers = new ArrayList<String>();
    private final List<String> strategyCalls = new ArrayList<String>();
    /**
     * Replaced mid-test in payRejectsFailsAndSucceeds; tearDown stops whichever server is current.
     */
    private PayOrderServer server;
    private IMiddleware yw;
    private Activity activity;
    /**
     * Null until trappingExit catches a System.exit call, so null means no exit was attempted
     * inside a trap.
     */
    private Integer exitStatus;

    @Before
    public void setUp() throws Exception {
        // Clears the private static mInstance by reflection, so each test starts with no instance.
        Field instance = YW.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // These fields are static and outlive a test, so each one is reset: an account is present,
        // paid is false, there is no own exit dialog and no recorded calls.
        StoreChannel.account = "player-42";
        StoreChannel.paid = false;
        StoreChannel.ownExitDialog = false;
        StoreChannel.calls.clear();
        server = new PayOrderServer();
        System.setProperty("yw.pay.url", server.url());
        yw = YW.getInstance();
        // A plain Activity rather than GameActivity, so no onCreate calls init behind the test's
        // back.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T> Response<T> record() {
        return new Response<T>() {
            public void onSuccess(T result) {
                // A Null result is written as the word Null, since Object's default toString
                // varies per instance.
                answers.add("onSuccess " + (result instanceof Null ? "Null" : result));
            }

            public void onFailure(String msg) {
                answers.add("onFailure " + msg);
            }
        };
    }

    private final YW.IExitStrategy strategy = new YW.IExitStrategy() {
        public void onShowExitDialog() {
            strategyCalls.add("onShowExitDialog");
        }

        public void onExitDirectly() {
            strategyCalls.add("onExitDirectly");
        }
    };

    /**
     * Polls up to 500 times, idling the main looper so posted answers run and sleeping 10 ms so
     * background threads can progress. A missing answer then fails after roughly 5 seconds instead
     * of hanging.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** Runs the call with System.exit trapped; exitStatus gets the status it was called with. */
    private void trappingExit(Runnable call) {
        // The previous manager is restored in finally, so the trap lasts only for this call.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Permits every other permission, so only exit is blocked.
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                exitStatus = status;
                // Throwing keeps System.exit from ending the test JVM; the exception unwinds out
                // of call.run and is swallowed below.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            call.run();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(old);
        }
    }

    private void initAndLogin() {
        yw.init(activity, "");
        yw.login(record());
        answers.clear();
    }

    private Order order(String money) {
        Order order = new Order();
        order.setMoney(money);
        order.setProductName("60 gems");
        return order;
    }

    private PlayerInfo player(int dataType, String roleId, String level, int serverId, String vip) {
        PlayerInfo info = new PlayerInfo();
        info.setDataType(dataType);
        info.setRoleID(roleId);
        info.setRoleName("Hero");
        info.setRoleLevel(level);
        info.setServerID(serverId);
        info.setServerName("S3");
        info.setVip(vip);
        return info;
    }

    /** The JSON that the channel last got by setData, under the expected key. */
    private JSONObject channelData(String key) throws Exception {
        // data holds the key, a space and the JSON, so for key levelup the JSON starts at index 8;
        // the data itself is the failure message.
        assertTrue(StoreChannel.data, StoreChannel.data.startsWith(key + " {"));
        return new JSONObject(StoreChannel.data.substring(key.length() + 1));
    }

    // Each call of the game

    @Test
    public void startUpInitsTheChannelAndRegistersLogin() {
        ((YW) yw).initSDK(activity, "");
        // After initSDK alone, the first entry under this log tag must be exactly this text, and
        // no toast may have been shown.
        assertEquals("=== 易接sdk 初始化成功===", ShadowLog.getLogsForTag("YUWAN_MIDDLEWARE").get(0).msg);
        assertNull(ShadowToast.getTextOfLatestToast());
        yw.login(record());
        // Exactly one answer shows that login responded after initSDK alone instead of throwing.
        assertEquals(1, answers.size());
    }

    @Test
    public void debugSwitchTurnsTheLogOnAndOff() {
        yw.init(activity, "");
        YW.enableDebug(false);
        yw.pay(order("6.00"), record());
        assertTrue(ShadowLog.getLogsForTag("YWLog").isEmpty());
        YW.enableDebug(true);
        yw.pay(order("6.00"), record());
        // Turned off again at once, because YWLog.debug is static and would stay on for later
        // tests.
        YW.enableDebug(false);
        // The first pay ran with logging off, so the only entry is the second pay's not-an-integer
        // message from HttpTask.addDataToMap.
        assertEquals("order money is not an integer: 6.00", ShadowLog.getLogsForTag("YWLog").get(0).msg);
    }

    @Test
    public void configReportsCapabilities() {
        yw.init(activity, "");
        Config config = yw.getConfig();
        assertTrue(config.isSupportFloat() && config.isSupportLogin() && config.isSupportPay());
        // Switching account is the one capability expected to be off.
        assertFalse(config.isSupportSwitchAccount());
    }

    @Test
    public void loginAnswersTheSignedInAccount() throws Exception {
        yw.init(activity, "");
        yw.login(record());
        // Strips the 10-character "onSuccess " prefix to parse the JSON answer.
        JSONObject result = new JSONObject(answers.get(0).substring("onSuccess ".length()));
        assertEquals("player-42", result.getString("puid"));
        assertEquals("P10086", result.getString("sdk_appid"));
        assertEquals("store", result.getString("sdk_channel_id"));
        // The token has no fixed value, so only non-emptiness is checked.
        assertFalse(result.getString("pToken").isEmpty());
    }

    @Test
    public void logoutFromTheChannelRestartsTheGame() {
        initAndLogin();
        // Signing out from the channel side is expected to restart GameActivity, finish this
        // activity and call System.exit(0).
        trappingExit(() -> SFOnlineHelper.logout(activity, "menu"));
        assertEquals(Integer.valueOf(0), exitStatus);
        assertEquals(GameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payAnswersWhatTheChannelAnswers() throws Exception {
        initAndLogin();
        yw.pay(order("600"), record());
        await(() -> !answers.isEmpty());
        // paid is false, so the order fails at the channel; the recorded call shows money 600 as
        // price 600, count 1 and callBackInfo 1.
        assertEquals(Arrays.asList("onFailure 支付失败"), answers);
        assertEquals(Arrays.asList("pay 600 60 gems x1 1"), StoreChannel.calls);
    }

    @Test
    public void chargeReachesTheChannel() {
        yw.init(activity, "");
        SFOnlineHelper.charge(activity, 600, "60 gems", 1, "o-7", "http://notify", new SFOnlinePayResultListener() {
            public void onFailed(String msg) {
                answers.add("onFailed " + msg);
            }

            public void onOderNo(String msg) {
            }

            public void onSuccess(String msg) {
                answers.add("onSuccess " + msg);
            }
        });
        // One idle is enough for the posted charge and its onFailed answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onFailed unpaid"), answers);
        assertEquals(Arrays.asList("charge 600 60 gems x1 o-7"), StoreChannel.calls);
    }

    @Test
    public void roleDataReachesTheChannel() throws Exception {
        yw.init(activity, "");
        yw.submitPlayerInfo(player(2, "1001", "7", 3, "2"), record());
        // Asserted at once, so submitPlayerInfo must answer without looper idling.
        assertEquals(Arrays.asList("onSuccess 游戏信息提交成功"), answers);
        // setRoleData receives role id, name, level, server id and server name, in that order.
        assertEquals("1001,Hero,7,3,S3", StoreChannel.roleData);
        JSONObject data = channelData("createrole");
        // roleLevelMTime is expected to be 0 for a new role, while the levelup test expects it to
        // be nonzero.
        assertEquals("1001|7|3|2|0", data.getString("roleId") + "|" + data.getString("roleLevel") + "|"
                + data.getString("zoneId") + "|" + data.getString("vip") + "|" + data.getString("roleLevelMTime"));
    }

    @Test
    public void exitShowsTheStrategysDialog() {
        yw.init(activity, "");
        yw.setExitStrategy(strategy);
        yw.tryExit(activity);
        // The exit runs as a posted task, so strategyCalls stays empty until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onShowExitDialog"), strategyCalls);
    }

    @Test
    public void lifecycleReachesTheChannel() {
        yw.init(activity, "");
        yw.onActivityPause();
        yw.onActivityResume();
        yw.onActivityReStart();
        yw.onActivityStop();
        yw.onActivityDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Only onDestroy is posted, so idling before the check places it after the four direct
        // calls.
        assertEquals(Arrays.asList("onPause", "onResume", "onRestart", "onStop", "onDestroy"), StoreChannel.calls);
    }

    // The rules that the calls rest on

    @Test
    public void callsBeforeInitThrowButWxLoginCallBackWorks() {
        List<Runnable> calls = Arrays.asList(() -> yw.getConfig(), () -> yw.login(record()),
                () -> yw.onActivityCreate(activity), () -> yw.onActivityDestroy(), () -> yw.onActivityPause(),
                () -> yw.onActivityReStart(), () -> yw.onActivityResult(1, 2, null), () -> yw.onActivityResume(),
                () -> yw.onActivityStart(), () -> yw.onActivityStop(), () -> yw.onConfigurationChanged(null),
                () -> yw.pay(order("600"), record()), () -> yw.setExitStrategy(strategy),
                () -> yw.submitPlayerInfo(player(2, "1", "1", 1, "1"), record()),
                () -> yw.switchAccount(record()), () -> yw.tryExit(activity));
        // fail throws AssertionError, which the IllegalArgumentException catch does not take, so a
        // call that does not throw still fails the test.
        for (Runnable call : calls) {
            try {
                call.run();
                fail("a call before init did not throw");
            } catch (IllegalArgumentException e) {
                assertEquals("please init first", e.getMessage());
            }
        }
        // wxLoginCallBack with an activity must not throw, even before init.
        yw.wxLoginCallBack(new Intent(), activity);
    }

    @Test
    public void loginFailsWithoutAccountAndASecondSuccessRestarts() {
        yw.init(activity, "");
        StoreChannel.account = "";
        yw.login(record());
        assertEquals(Arrays.asList("onFailure 登录失败"), answers);
        StoreChannel.account = "player-42";
        yw.login(record());
        // The first successful login must answer without exiting.
        assertNull(exitStatus);
        // A second success in the same session is expected to restart: exit status 0 and a
        // GameActivity intent with FLAG_ACTIVITY_CLEAR_TOP set.
        trappingExit(() -> yw.login(record()));
        assertEquals(Integer.valueOf(0), exitStatus);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void payRejectsFailsAndSucceeds() throws Exception {
        yw.init(activity, "");
        yw.pay(order("6.00"), record());
        assertEquals("支付参数异常", ShadowToast.getTextOfLatestToast());
        yw.pay(order("600"), record());
        // The refused "6.00" order gives the first answer; the unpaid 600 order gives the second.
        await(() -> answers.size() == 2);
        assertEquals(Arrays.asList("onFailure 支付参数异常", "onFailure 支付失败"), answers);

        yw.login(record());
        answers.clear();
        // With the server stopped, the GET fails and its exception text is expected to name
        // ConnectException.
        server.stop();
        yw.pay(order("600"), record());
        await(() -> !answers.isEmpty());
        assertTrue(answers.get(0).startsWith("onFailure ") && answers.get(0).contains("ConnectException"));
        answers.clear();

        // The new server gets a new address, so yw.pay.url is set again; paid true makes the pay
        // answer success as Null.
        server = new PayOrderServer();
        System.setProperty("yw.pay.url", server.url());
        StoreChannel.paid = true;
        yw.pay(order("600"), record());
        await(() -> !answers.isEmpty());
        assertEquals(Arrays.asList("onSuccess Null"), answers);
    }

    @Test
    public void roleDataRulesAndDataTypes() throws Exception {
        yw.init(activity, "");
        // The response is null, so only the channel's data is checked.
        yw.submitPlayerInfo(player(4, "abc", "0", -5, "x"), null);
        JSONObject data = channelData("levelup");
        assertEquals("0|1|1|1", data.getString("roleId") + "|" + data.getString("roleLevel") + "|"
                + data.getString("zoneId") + "|" + data.getString("vip"));
        // For a level-up, roleLevelMTime is expected to be filled in rather than 0.
        assertFalse("0".equals(data.getString("roleLevelMTime")));
        yw.submitPlayerInfo(player(7, "", "", 0, "0"), null);
        data = channelData("enterServer");
        // The leading bar keeps empty fields visible: the empty roleId and level stay empty, while
        // server 0 and vip "0" become 1.
        assertEquals("|||1|1", "|" + data.getString("roleId") + "|" + data.getString("roleLevel") + "|"
                + data.getString("zoneId") + "|" + data.getString("vip"));
    }

    @Test
    public void channelExitDialogExitsThroughTheStrategyOrEndsTheProcess() {
        StoreChannel.ownExitDialog = true;
        yw.init(activity, "");
        yw.setExitStrategy(strategy);
        yw.tryExit(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // With the channel's own exit dialog, onExitDirectly is expected instead of
        // onShowExitDialog.
        assertEquals(Arrays.asList("onExitDirectly"), strategyCalls);
        yw.setExitStrategy(null);
        // Idling happens inside the trap because the exit runs in the posted task; without a
        // strategy, the process is expected to exit with status 0.
        trappingExit(() -> {
            yw.tryExit(activity);
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertEquals(Integer.valueOf(0), exitStatus);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyMakesTheNextLoginSuccessAFirstLogin() {
        initAndLogin();
        yw.onActivityDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After the destroy has run, a login is expected to count as a first one again: no exit
        // and a JSON success answer.
        trappingExit(() -> yw.login(record()));
        assertNull(exitStatus);
        assertTrue(answers.get(0), answers.get(0).startsWith("onSuccess {"));
    }
}
