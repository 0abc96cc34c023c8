/*
 * Adapts the middleware interface to SFOnlineHelper: init reads meta-data into netMap and
 * registers the channel's init and login listeners, and most lifecycle calls are forwarded with
 * mContext. netMap is shared state: init stores the app and channel ids, the first successful
 * login adds the user fields, and pay adds the order fields and builds its query string from the
 * same map. Paying takes two steps: HttpTask requests an order from the server, then startPay
 * hands its order_id and notify_url to the channel on the main thread. init must run first, since
 * most later calls use mContext.
 */
package com.dratedex.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineInitListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.dratedex.middleware.Config;
import com.dratedex.middleware.IMiddleware;
import com.dratedex.middleware.Null;
import com.dratedex.middleware.Order;
import com.dratedex.middleware.PlayerInfo;
import com.dratedex.middleware.Response;
import com.dratedex.middleware.YW;
import com.dratedex.sdk.util.HttpTask;
import com.dratedex.sdk.util.SDKTools;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCore implements IMiddleware {

    /**
     * Set by each login call and read by the login listener; a later login call replaces the
     * earlier callback.
     */
    private Response<String> mLoginResponse;
    /**
     * Set by each pay call; startPay's listener reports to this field, so if a second pay starts
     * before the first finishes, both results go to the newer response.
     */
    private Response<Null> mPayResponse;
    /**
     * Lazily created by getInstance; every call after the first returns the same object.
     */
    private static SDKCore instance;
    /**
     * Assigned in init; helper calls, dialogs, toasts and app restarts all use it, so it must be
     * set before any of them.
     */
    Activity mContext;
    public String appid;
    private YW.IExitStrategy mIExitStrategy;
    private PlayerInfo mPlayerInfo;
    private boolean isInitSuc;
    /**
     * Becomes true on the first login success and false again in onActivityDestroy; while true,
     * any further login success is treated as an account switch.
     */
    private boolean isLogined;

    public static SDKCore getInstance(){
        if(instance==null){
            instance=new SDKCore();
        }
        return instance;
    }

    /**
     * Request parameters shared by login and pay: init adds appid, sdk_channel and channel_id,
     * login adds sdk_appid, puid, sdk_channel_id and pToken, and pay adds the order data.
     */
    private Map<String, String> netMap=new HashMap<String, String>();



    /**
     * Reads YW_APPID and YW_CHANNEL from the activity's meta-data; sdk_channel is a fixed value.
     * The toast uses mContext, which init assigns before calling this.
     */
    private void getChannelAndAppid(Activity activity){
        appid = SDKTools.getMetaData(activity, "YW_APPID");
        String channel = SDKTools.getMetaData(activity, "YW_CHANNEL");
        netMap.put("appid", appid);
        netMap.put("sdk_channel", "sdkyijie");
        netMap.put("channel_id", channel);
        JSONObject obj = SDKTools.getParamsJSONObject(activity);
        // The parsed object is only checked for null to warn the user; its contents are not kept.
        if(obj==null)
            Toast.makeText(mContext, "渠道参数读取出错！！！", Toast.LENGTH_LONG).show();
    }

    private void initSDK(Activity activity){
        SFOnlineHelper.onCreate(activity, new SFOnlineInitListener() {

            @Override
            public void onResponse(String tag, String msg) {
                // The init listener only logs; tags other than success and fail are ignored.
                if(tag.equalsIgnoreCase("success")){
                    Log.e("YUWAN_MIDDLEWARE", "=== 易接sdk 初始化成功===");
                }else if(tag.equalsIgnoreCase("fail")){
                    Log.e("YUWAN_MIDDLEWARE", "=== 易接sdk 初始化失败：tag:" + tag +" value:" + msg+"===");
                }
            }
        });
        // The first login success forwards user data to the login handler; later successes and
        // every logout restart the app.
        SFOnlineHelper.setLoginListener(activity, new SFOnlineLoginListener() {

            @Override
            public void onLoginSuccess(SFOnlineUser user, Object customParams){
                if(isLogined){
                    // A second login means the account was switched: restart the app
                    Log.e("YUWAN_MIDDLEWARE", "=== 易接sdk 账号切换的登录回调===");
                    // Restarts from the launch intent with CLEAR_TOP, finishes the current
                    // activity and then ends the process with System.exit(0), so nothing after
                    // this runs.
                    Intent intent = mContext.getBaseContext().getPackageManager().getLaunchIntentForPackage(mContext.getBaseContext().getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    mContext.finish();
                    System.exit(0);
                }else{
                    isLogined = true;
                    String sdk_appid = user.getProductCode();

                    String puid = user.getChannelUserId();

                    // 渠道 id
                    String sdk_channel_id = user.getChannelId();

                    String pToken = user.getToken();
                    // The four user fields go into netMap, so SDKTools.handleLoginResult and any
                    // later pay query see them alongside appid and channel_id.
                    netMap.put("sdk_appid", sdk_appid);
                    netMap.put("puid", puid);
                    netMap.put("sdk_channel_id", sdk_channel_id);
                    netMap.put("pToken", pToken);
                    SDKTools.handleLoginResult(mContext, netMap, mLoginResponse);
                }

            }

            @Override
            public void onLoginFailed(String msg, Object customParams) {
                // The channel's message is only logged; the game's response always gets the same
                // fixed failure text, and nothing is reported if login was never called.
                Log.e("YUWAN_MIDDLEWARE", "=== 易接sdk 登录失败，msg：" + msg+"===");
                if(mLoginResponse!=null){
                    mLoginResponse.onFailure("登录失败");
                }
            }

            @Override
            public void onLogout(Object customParams) {
                Log.e("YUWAN_MIDDLEWARE", "=== 易接sdk 登出===");
                // Logs out of the channel again before restarting the same way as an account
                // switch.
                SFOnlineHelper.logout(mContext, "LoginOut");
                // Restart the app from its launch activity
                Intent intent = mContext.getBaseContext().getPackageManager().getLaunchIntentForPackage(mContext.getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                mContext.finish();
                System.exit(0);
            }
        });
    }

    private void logout() {
        SFOnlineHelper.logout(mContext, "LoginOut");
    }



    @Override
    public Config getConfig() {
        // Builds a fresh Config on every call; account switching is reported off, which matches
        // switchAccount doing nothing.
        Config config = new Config();

        config.setSupportFloat(true);
        config.setSupportLogin(true);
        config.setSupportPay(true);
        config.setSupportSwitchAccount(false);

        return config;
    }

    @Override
    public void init(final Activity activity, String extra) {
        mContext = activity;

        getChannelAndAppid(activity);
        initSDK(activity);
    }

    @Override
    public void login(Response<String> response) {

        // The response is stored before the channel login starts so the listener can reach it when
        // the result arrives.
        mLoginResponse = response;
        SFOnlineHelper.login(mContext, "Login");
    }

    public interface IConfirmInterface {
        void onFnished();
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onActivityDestroy() {
        // Clearing the flag makes the next login success after re-creation count as a first login
        // instead of a switch.
        isLogined = false;
        SFOnlineHelper.onDestroy(mContext);
    }

    @Override
    public void onActivityPause() {
        SFOnlineHelper.onPause(mContext);
    }

    @Override
    public void onActivityReStart() {
        SFOnlineHelper.onRestart(mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityResume() {
        SFOnlineHelper.onResume(mContext);
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {
        SFOnlineHelper.onStop(mContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void pay(final Order order, final Response<Null> response) {
        System.out.println("order : " + order.toString());
        mPayResponse = response;
        HttpTask httpTask = new HttpTask();
        // When the order data is rejected, a toast is shown and the response gets the failure.
        if(!httpTask.addDataToMap(order, netMap)){
            Toast.makeText(mContext, "支付参数异常", Toast.LENGTH_LONG).show();
            if(response!=null){ response.onFailure("支付参数异常"); }
        }else{
            // The base address can be overridden by the yw.pay.url system property; the query
            // string is built from netMap, which by now also holds whatever init and login stored.
            String payUrl = System.getProperty("yw.pay.url", "https://api.sdk-vendor.example/1.0/pay/order/unifiedorder") + "?" + httpTask.montagingPayChar(netMap);
            System.out.println("payUrl = " + payUrl);
            // The user cannot cancel the dialog; it is dismissed in either callback, and
            // SDKTools.timeTast also receives it.
            final ProgressDialog loadDialog = ProgressDialog.show(mContext, "正在加载", "正在加载,请稍后", false, false);
            SDKTools.timeTast(mContext, loadDialog);
            httpTask.httpForNet(mContext, payUrl, new HttpTask.HttpForNetListener(){

                @Override
                public void onSuccess(String result) {
                    if(loadDialog!=null&&loadDialog.isShowing()){ loadDialog.dismiss(); }
                    JSONObject jsonObject = null;
                    try {
                        // On a parse error the stack trace is printed and jsonObject stays null,
                        // which is still passed to handOrderByJson.
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Map<String, String> payInfoMap = httpTask.handOrderByJson(jsonObject);
                    // A non-null map means the server returned order data; startPay is posted to
                    // the main looper so the channel payment starts on the UI thread whatever
                    // thread this callback uses.
                    if(payInfoMap != null){
                        final Handler handler = new Handler(mContext.getMainLooper());
                        handler.post(new Runnable(){
                            public void run() {
                                startPay(order, payInfoMap);
                            }
                        });
                    }else{
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        // This failure goes to the response passed into pay, not to mPayResponse.
                        if(response!=null){ response.onFailure("支付失败"); }

                    }

                }

                @Override
                public void onFailure(MyHttpException e) {
                    if(loadDialog!=null&&loadDialog.isShowing()){ loadDialog.dismiss();  }
                    // The exception message is both shown and forwarded as the failure text.
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    if(response!=null){ response.onFailure(e.getMessage()); }

                }
            });
        }
    }

    /**
     * order.getMoney() must be a decimal integer string within int range, or Integer.parseInt
     * throws; for example "600" passes 600. The count is fixed at 1, and order_id and notify_url
     * come from the server's order map, null when a key is absent.
     */
    final void startPay(Order order, Map<String, String> payInfoMap){
        SFOnlineHelper.pay(mContext,
                Integer.parseInt(order.getMoney()),
                (order.getProductName()),
                1,
                payInfoMap.get("order_id"),
                payInfoMap.get("notify_url"),
                new SFOnlinePayResultListener() {

                    @Override
                    public void onFailed(String msg) {
                        Log.e("YUWAN_MIDDLEWARE", "=== 易接sdk 支付失败，msg：" + msg+"===");
                        if(mPayResponse!=null){
                            mPayResponse.onFailure("支付失败");
                        }
                    }

                    @Override
                    public void onOderNo(String msg) {

                    }

                    @Override
                    public void onSuccess(String msg) {
                        if(mPayResponse!=null){
                            // Success carries a new Null instance rather than any payment data.
                            mPayResponse.onSuccess(new Null());
                        }
                    }
                });
    }

    /**
     * The pattern allows zero digits, so "" matches as well as "42"; "-3" and "4.5" do not.
     */
    private boolean isNum(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    @Override
    public void setExitStrategy(YW.IExitStrategy exitStrategy) {
        mIExitStrategy = exitStrategy;
    }

    @Override
    public void submitPlayerInfo(PlayerInfo userExtraData, Response<String> response) {
        System.out.println("submitPlayerInfo userExtraData:" + userExtraData);
        // The response is answered with success first, before any role data is sent and even when
        // userExtraData is null.
        if (response != null) {
            response.onSuccess("游戏信息提交成功");
        }

        if (userExtraData != null) {
            mPlayerInfo = userExtraData;

            if (TextUtils.isEmpty(userExtraData.getVip())) {
            }

            // The server id is turned into a string by concatenation, e.g. 7 becomes "7".
            SFOnlineHelper.setRoleData(mContext, userExtraData.getRoleID(), userExtraData.getRoleName(), userExtraData.getRoleLevel(),
                    ""+userExtraData.getServerID(), userExtraData.getServerName());
            try {
                JSONObject extendData = new JSONObject();
                // Non-numeric role ids become "0": "1024" stays, "r_1024" becomes "0"; an empty id
                // passes isNum and stays empty.
                String roleId = isNum(userExtraData.getRoleID()) ? ""
                        + userExtraData.getRoleID() : "0";
                extendData.put("roleId", roleId);
                extendData.put("roleName", userExtraData.getRoleName());

                // Level falls back to "1" when it is not all digits or is "0": "35" stays "35",
                // while "0" and "max" become "1".
                String roleLv = isNum(userExtraData.getRoleLevel())
                        && !"0".equals(userExtraData.getRoleLevel()) ? ""
                        + userExtraData.getRoleLevel() : "1";
                extendData.put("roleLevel", roleLv);

                // Server id 12 gives "12"; 0 or a negative number gives "1", since the minus sign
                // fails isNum.
                String serverId = isNum(String.valueOf(userExtraData.getServerID()))
                        && userExtraData.getServerID() != 0 ? ""
                        + userExtraData.getServerID() : "1";
                extendData.put("zoneId", serverId);
                extendData.put("zoneName", userExtraData.getServerName());
                extendData.put("balance", ""+userExtraData.getMoneyNum());
                // VIP uses the same rule as level: "3" stays, "0" or non-digits become "1".
                String vip = isNum(userExtraData.getVip())
                        && !"0".equals(userExtraData.getVip()) ? ""
                        + userExtraData.getVip() : "1";
                extendData.put("vip", vip);
                extendData.put("partyName", "无帮派");
                extendData.put("roleCTime", ""+userExtraData.getRoleCTime());
                // Default for every event; only the level-up branch replaces it with the current
                // time in whole seconds, e.g. 12345678 ms gives 12345.
                extendData.put("roleLevelMTime", "0");
                // Data type 2 reports role creation and 4 a level-up; every other value, including
                // 0, is sent as entering a server.
                if (2 == userExtraData.getDataType()){
                    SFOnlineHelper.setData(mContext, "createrole", extendData.toString());
                }else if (4 == userExtraData.getDataType()){
                    extendData.put("roleLevelMTime", ""+ System.currentTimeMillis()/1000);
                    SFOnlineHelper.setData(mContext, "levelup", extendData.toString());
                }else {
                    SFOnlineHelper.setData(mContext, "enterServer", extendData.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Does nothing and never calls the response.
     */
    @Override
    public void switchAccount(Response<String> response) {
    }

    @Override
    public void tryExit(final Activity activity) {
        // Posting to the main looper lets tryExit be called from any thread; the exit flow uses
        // mContext rather than the activity argument.
        final Handler handler = new Handler(mContext.getMainLooper());
        handler.post(new Runnable() {
                         public void run() {
                             SFOnlineHelper.exit(mContext, new SFOnlineExitListener() {
                                 @Override
                                 public void onNoExiterProvide() {
                                     if (mIExitStrategy != null) {
                                         mIExitStrategy.onShowExitDialog();
                                     }
                                 }

                                 @Override
                                 public void onSDKExit(boolean isChannelExit) {
                                     // Only a confirmed channel exit acts: the strategy decides if
                                     // one is set, otherwise the init activity is finished and the
                                     // process ends; false does nothing.
                                     if (isChannelExit) {
                                         if (mIExitStrategy != null) {
                                             mIExitStrategy.onExitDirectly();
                                         } else {
                                             mContext.finish();
                                             System.exit(0);
                                         }
                                     }
                                 }
                             });
                         }
                     });
    }

    @Override
    public void wxLoginCallBack(Intent intent) {

    }

    @Override
    public void wxLoginCallBack(Intent intent, Activity activity) {

    }
}
