/*
 * Connects the game framework's plugin calls to the channel SDK and reports the results back
 * through a shared callback manager. init registers mListener and starts the SDK on the SDK's main
 * thread. Login, logout, exit and lifecycle calls are passed straight to the SDK, and the listener
 * turns the SDK's codes into framework results. Payment takes three steps: the framework issues an
 * order id, localPay posts it to the server with the encoded parameters, and only a status of 1
 * opens the SDK's pay flow. Role events become typed extra-data submissions.
 */
package com.mellerel.forhg6kwan;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.hg6kwan.mergeSdk.HG6kwanListener;
import com.hg6kwan.mergeSdk.HG6kwanSDK;
import com.hg6kwan.mergeSdk.merge.param.PayParams;
import com.hg6kwan.mergeSdk.merge.param.UserExtraData;
import com.hg6kwan.mergeSdk.merge.verify.SDKToken;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.StringUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.su.platform.utils.BasePlugin;
import com.elvano.su.platform.utils.BaseTools;
import com.elvano.su.platform.utils.PluginDomain;

import java.util.Map;

import org.json.JSONObject;

/* 渠道jar包业务逻辑实现类*/
public class PluginImpl extends BasePlugin {

    /**
     * Set by init or setActivity. It is used only as the context for the toast shown when the
     * product id is not numeric.
     */
    private Activity act_;
    // 当前渠道jar包的类路径
    private String jarname = "com.mellerel.forhg6kwan.PluginImpl";
    /**
     * Fetched once when the instance is built, so every method works with this same SDK object.
     */
    private HG6kwanSDK sdk = HG6kwanSDK.getInstance();
    private static String TAG = PluginImpl.class.getSimpleName();
    private static PluginImpl mImpl = null;
    private static CallBackListenerManager callBack;// CALLBACK对象

    /**
     * Creates the singleton lazily and fetches the callback manager only on that first call.
     * callBack is assigned only here, so every path that reports a result depends on getInstance
     * having run first.
     */
    public static PluginImpl getInstance() {
        if (mImpl == null) {
            mImpl = new PluginImpl();
            callBack = CallBackListenerManager.getInstance();
        }
        return mImpl;
    }

    /**
     * 渠道初始化
     */
    @Override
    public void init(Activity act) {
        // Stored before the runnable is posted, because the runnable reads act_ when it runs, not
        // when it is posted.
        this.act_ = act;
        BCoreLog.d("init");
        sdk.wdRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                // appid and appkey are looked up in the per-plugin config map, which is keyed by
                // this class's path held in jarname.
                String appId = SdkConfig.getInstance().getMapByName(jarname).get("appid");
                String appKey = SdkConfig.getInstance().getMapByName(jarname).get("appkey");
                // The listener is set before wdInital is called, so the init outcome has somewhere
                // to go: onInit on success, or onResult with -10 on failure.
                sdk.wdSetSdkListener(mListener);

                BCoreLog.d("doInit in");
                sdk.wdInital(act_, false, appId, appKey);
            }
        });
        // Logged right after posting, so this line can appear before the runnable has actually
        // run.
        BCoreLog.d("doInitDone");
    }

    /**
     * 渠道登录
     */
    @Override
    public void loginMode2(GameData gameData) {
        MelleRelLog.d(TAG, "login");
        // This only starts the SDK login, and gameData is not used. The outcome arrives later
        // through onLoginResult, or through onResult with code -40, -30 or 40.
        sdk.wdLogin();

    }

    /**
     * 回调版本检查结果
     */
    @Override
    public void checkVersion() {
        MelleRelLog.d(TAG, "checkVersion");
        // Reports a fixed result without contacting anything: an empty message, 1 and 102. onInit
        // calls this right after reporting a successful init.
        callBack.callCheckVersionResult("", 1, 102);
    }

    /**
     * 渠道退出游戏
     */
    @Override
    public void exit(GameData gameData) {
        MelleRelLog.d(TAG, "exit");
        // If the SDK has its own exit flow, it runs on the main thread and its result arrives
        // later through onExit as 103. Otherwise 105 is reported immediately.
        if (sdk.wdIsSupportExit()) {
            sdk.wdRunOnMainThread(new Runnable() {
                @Override
                public void run() {
                    sdk.wdExit();
                }
            });
        } else {
            callBack.callExitGameResult("", 105);
        }
    }

    @Override
    public void logout(GameData mgameData) {
        MelleRelLog.d(TAG, "logout");
        // The result arrives through the listener's onLogout, which reports 1 and 110.
        sdk.wdLogout();
    }

    @Override
    public int getLogoutType() {
        // A fixed logout type handed to the framework.
        return 114;
    }

    @Override
    public void pay(final int amount, final String productId, final String productName, final String productDesc, final String pointRate,
                    String pointName, String orderTitle, String customData, int channelId, final GameData gameData) {
        // The account, server and role values are read now and kept as finals, because the
        // order-id callback runs later and still needs them.
        final String userId = gameData.getAccountId();
        final String serverId = gameData.getServerId();
        final String serverName = gameData.getServerName();
        final String roleId = gameData.getRoleId();
        final String roleName = gameData.getRoleName();
        final String roleLv = gameData.getRoleLevel();
        PluginDomain.getOrderId(jarname, amount, channelId, productId, productName, customData, gameData, new BaseTools.IOrderIdSuccessCallBack() {
            @Override
            public void onSuccess(String relpid, String orderId) {
                try {
                    // relpid must parse as an int. For "1001" the check passes. For a text id the
                    // toast appears, -10204 is reported and no payment starts. The parsed value is
                    // thrown away, and localPay still receives the string.
                    Integer.valueOf(relpid);

                } catch (Exception e) {
                    Toast.makeText(act_, "productId 不是int！", Toast.LENGTH_SHORT).show();
                    callBack.callPayResult("productId 不是int！", -10204);
                    return;
                }
                // The framework's relpid replaces the productId passed into pay, and orderId is
                // the id the framework just issued.
                localPay(amount, pointRate, relpid, productName, userId, orderId, productDesc, roleId, roleName, serverId, serverName, roleLv);
            }
        });

    }

    private void localPay(final int amount, final String pointRate, final String productId, final String productName, String userId, String orderId, final String productDesc,
                          final String roleId, final String roleName, final String serverId, final String serverName, final String roleLv) {
        // The notify URL from the plugin config goes into both the server request and the SDK's
        // PayParams.
        String notifyurl = SdkConfig.getInstance().getMapByName(jarname).get("notifyurl");
        String url = MelleRelUrlManager.getInstance().getOtherUrl();
        String[] urls = MelleRelUrlManager.getInstance().getOtherUrls();
        // amount is scaled by 100 for money and total, so 6 becomes 600, while nums is always "1".
        // The SDK call further down receives the unscaled amount.
        JSONObject payParam = PluginBase.assemblePayPlatformParam(amount * 100, notifyurl, "1", productId, productName, roleId, roleName, serverId, serverName,
                amount * 100, userId, orderId);
        // The whole JSON text is Base64-encoded and stored under "params", together with
        // osdk_conf_id from the platform config.
        String data = StringUtil.toBase64fromString(payParam.toString());
        Map<String, String> payData = PluginBase.assemblePayPlatformData(PlatformConfig.getInstance().getData("osdk_conf_id", ""), data);
        MelleRelLog.d(TAG, "url:" + url + " , Data" + payData);
        IHttpRequestJsonCallBack mhttpcallback = new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject json) {
                // The server response is handled on the SDK's main thread, which is the same
                // thread used for init, exit and role submissions.
                sdk.wdRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // ret starts at -1, so a response without a readable status is reported as
                        // -1 from the catch. If status was 1 but a later step throws, the catch
                        // reports -10204 instead.
                        int ret = -1;
                        try {
                            BCoreLog.d("json====>" + json);
                            ret = json.getInt("status");
                            // The order id is read before the status is checked. A failure
                            // response without data.orderId therefore lands in the catch, which
                            // reports the status already stored in ret.
                            String morderId = json.getJSONObject("data").getString("orderId");// 获得orderId
                            if (ret != 1) {// 返回失败，不要走下面流程了。
                                callBack.callPayResult(morderId, ret);
                            } else {
                                MelleRelLog.d(TAG, "pay ordermsg " + morderId);
                                PayParams params = new PayParams();
                                // pointRate must be an integer string: amount 6 with pointRate
                                // "10" gives 60 coins and a ratio of 10. A non-numeric rate
                                // reaches the catch and is reported as -10204.
                                params.setCoinNum(amount * Integer.valueOf(pointRate));
                                params.setRatio(Integer.valueOf(pointRate));
                                params.setProductID(productId);// 设置购买商品的ID 必接
                                params.setProductName(productName);// 设置购买商品的名称
                                params.setProductDesc(productDesc);// 设置购买商品的描述
                                params.setPrice(amount);// 设置购买商品的价格(元)
                                params.setBuyNum(1); // 设置此处写死为1 购买商品的数量 必接
                                params.setRoleID(roleId);// 设置角色id
                                params.setRoleName(roleName);// 设置角色name
                                // roleLv must also parse as an int, or the payment ends in the
                                // catch with -10204.
                                params.setRoleLevel(Integer.valueOf(roleLv));// 设置角色的等级
                                params.setServerID(serverId);// 设置服务器id
                                params.setServerName(serverName);// 设置服务器name
                                params.setVip("0"); // 设置VIP等级
                                params.setExtension("");
                                // The SDK gets the framework's order id. The server's morderId is
                                // only logged on this success path.
                                params.setOrderID(orderId);
                                params.setPayNotifyUrl(notifyurl);// 设置回调游戏通知地址
                                MelleRelLog.d(TAG, "pay params = = " + params.toString());
                                // The outcome arrives through onPayResult as 1, or through
                                // onResult with -50 (reported as -10204) or 60 (reported as
                                // -10206).
                                sdk.wdPay(params, true);// 调用支付
                            }
                        } catch (Exception e) {
                            callBack.callPayResult(StringUtil.getStackMsg(e), ret == 1 ? -10204 : ret);
                        }
                    }
                });
            }
        };
        if (url != null) {
            new MelleRelHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST, url, payData, mhttpcallback);
        } else if (urls != null) {
            new MelleRelHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST, urls, payData, mhttpcallback);
        }
    }

    @Override
    public void onStopGame(GameData mgameData) {
        // Each lifecycle hook passes straight to the matching SDK method. The null check only
        // skips the call and reports nothing.
        if (sdk != null) {
            sdk.wdonStop();
        }
    }

    @Override
    public void onStartGame(GameData mgameData) {
        if (sdk != null) {
            sdk.wdonStart();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (sdk != null) {
            sdk.wdonNewIntent(intent);
        }
    }

    @Override
    public void onRestartGame() {
        if (sdk != null) {
            sdk.wdonRestart();
        }
    }

    @Override
    public void onDestroy() {
        MelleRelLog.d(TAG, "onDestroy");
        if (sdk != null) {
            sdk.wdonDestroy();
        }
    }

    @Override
    public void onPauseGame(GameData mgameData) {
        MelleRelLog.d(TAG, "onPauseGame");
        if (sdk != null) {
            sdk.wdonPause();
        }
    }

    @Override
    public void onResumeGame(GameData mgameData) {
        MelleRelLog.d(TAG, "onResumeGame");
        if (sdk != null) {
            sdk.wdonResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, GameData mgameData) {
        if (sdk != null) {
            sdk.wdonActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setActivity(Activity activity) {
        MelleRelLog.d(TAG, "setActivity");
        // Only act_ is updated here; the SDK is not told about the new activity.
        this.act_ = activity;
    }

    /**
     * Created when the instance is built, so it already exists when init passes it to the SDK.
     */
    private HG6kwanListener mListener = new HG6kwanListener() {

        @Override
        public void onInit() {
            // On a successful init the framework receives two results in order: the init result,
            // then the version-check result.
            callBack.callPlatformInitResult("", 1);
            checkVersion();// 刚好在初始化后，紧接着调用checkversion
        }


        @Override
        public void onResult(int code, String msg) {
            // Failures and cancels that matter to the framework become login, pay or init results,
            // while share, register and logout-failure codes are only logged. For example, -30
            // becomes a login result of -10104 with the message "登录失败|-30|msg".
            switch (code) {
                case -80:// 分享成功
                    MelleRelLog.d(TAG, "分享成功: " + msg);
                    break;
                case -70:// 注销失败
                    MelleRelLog.d(TAG, "注销失败: " + msg);
                    break;
                case -60:// 验证失败
                    MelleRelLog.d(TAG, "验证失败: " + msg);
                    break;
                case -50:// 支付失败
                    MelleRelLog.d(TAG, "支付失败: " + msg);
                    callBack.callPayResult("支付失败|" + code + "|" + msg, -10204);
                    break;
                case -40:// 未登录
                    MelleRelLog.d(TAG, "未登录: " + msg);
                    callBack.callLoginResult("未登录|" + code + "|" + msg, -10105);
                    break;
                case -30:// 登录失败
                    MelleRelLog.d(TAG, "登录失败: " + msg);
                    callBack.callLoginResult("登录失败|" + code + "|" + msg, -10104);
                    break;
                case -20:// 注册失败
                    MelleRelLog.d(TAG, "注册失败: " + msg);
                    break;
                case -10:// 初始化失败
                    MelleRelLog.d(TAG, "初始化失败: " + msg);
                    callBack.callPlatformInitResult("初始化失败|" + code + "|" + msg, -10014);
                    break;
                case 20:// 注册成功
                    MelleRelLog.d(TAG, "注册成功: " + msg);
                    break;
                case 40:// 登录取消
                    MelleRelLog.d(TAG, "登录取消: " + msg);
                    callBack.callLoginResult("登录取消|" + code + "|" + msg, -10105);
                    break;
                case 60:// 支付取消
                    MelleRelLog.d(TAG, "支付取消: " + msg);
                    // The cancel message reuses the "支付失败" text but carries its own code, -10206,
                    // unlike the -10204 used for code -50.
                    callBack.callPayResult("支付失败|" + code + "|" + msg, -10206);
                    break;
                case 80:// 分享失败
                    MelleRelLog.d(TAG, "分享失败: " + msg);
                    break;
                default:
                    MelleRelLog.d(TAG, msg);
                    break;
            }
        }

        @Override
        public void onLoginResult(SDKToken token) {

            MelleRelLog.d(TAG, "SDK 登录成功,token : " + token.get6kToken());
            // The SDK token is sent as "token", along with the SDK user id, to the framework's
            // login verification. This method reports no login result itself.
            JSONObject loginParam = PluginBase.assembleLoginPlatformParam(token.get6kToken());
            PluginDomain.loginVerify(token.getUserID(), loginParam);// 登录验证
        }


        @Override
        public void onPayResult(String payResult) {
            MelleRelLog.d(TAG, "支付成功");
            // The payResult string is ignored, so every call is reported as a success with code 1.
            callBack.callPayResult("支付成功!", 1);
        }


        @Override
        public void onLogout() {
            MelleRelLog.d(TAG, "退出帐号成功");
            callBack.callLogoutResult("注销成功", 1, 110);
        }


        @Override
        public void onExit() {// 退出游戏
            // An exit driven by the SDK is reported as 103, while 105 is the code exit() uses when
            // the SDK has no exit flow.
            callBack.callExitGameResult("", 103);
        }

    };

    @Override
    public void onEnterGame(GameData mgameData) {
        MelleRelLog.d(TAG, "onEnterGame");
        // Entering the game submits two events in order, type 1 and then type 3. The other types
        // are 2 for role creation, 4 for level-up and 5 for leaving the game.
        submitInfo(mgameData, 1);
        submitInfo(mgameData, 3);
    }

    @Override
    public void onCreatRole(GameData mgameData) {
        MelleRelLog.d(TAG, "onCreatRole");
        submitInfo(mgameData, 2);
    }

    @Override
    public void onLevelUp(GameData mgameData) {
        MelleRelLog.d(TAG, "onLevelUp");
        submitInfo(mgameData, 4);
    }

    @Override
    public void onExitGame(GameData mgameData) {
        MelleRelLog.d(TAG, "onExitGame");
        submitInfo(mgameData, 5);
    }

    private void submitInfo(final GameData gameData, final int type) {
        sdk.wdRunOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserExtraData mData = new UserExtraData();
                mData.setDataType(type);
                mData.setUserID(gameData.getAccountId());
                mData.setRoleID(gameData.getRoleId());// 设置角色id
                mData.setRoleName(gameData.getRoleName());// 设置角色name
                mData.setRoleLevel(gameData.getRoleLevel());// 设置角色的等级
                // roleCreateTime defaults to "0". A non-numeric value throws inside the runnable,
                // and the submission is then not sent.
                mData.setRoleCTime(Long.valueOf(gameData.getData("roleCreateTime", "0")));// 角色创建时间，
                mData.setPayLevel("0"); // 设置VIP等级
                // The value comes from "opSid" when it is present, otherwise from getServerId.
                // Either way it must parse as an int: "1005" is used unchanged, and "srv_12"
                // becomes 12.
                mData.setServerID(Integer.valueOf(gameData.getData("opSid", getServerId(gameData.getServerId()))));// 设置服务器id
                mData.setServerName(gameData.getServerName());// 设置服务器name
                mData.setUserName(gameData.getRoleName());// 用户名。
                mData.setExtension("");
                sdk.wdSubmitExtraData(mData);
            }
        });
    }

    /**
     * A numeric id is returned unchanged, and any other id loses its first four characters. A
     * non-numeric id shorter than four characters makes substring throw.
     */
    private String getServerId(String serverId) {
        String mServerId = "";
        try {
            Integer.valueOf(serverId);
            mServerId = serverId;
        } catch (Exception e) {
            mServerId = serverId.substring(4);
        }
        return mServerId;
    }
}
