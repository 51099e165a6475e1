/*
 * Both public methods build a parameter map and hand it to post, which turns each configured
 * "Other" address into the API address, adds osdk_conf_id and sends through MelleRelHttpApi. A
 * reply counts as success only when its status field equals 1; anything else, including no reply
 * at all, is reported through CallBackListenerManager with a negative code.
 */
package com.elvano.su.platform.utils;

import android.os.Handler;
import android.os.Looper;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.PlatformConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/* 平台服务器的下单和登录验证，结果在主线程回调 */
public class PluginDomain {

    public static void getOrderId(String jarname, int amount, int channelId, String productId, String productName,
                                  String customData, GameData gameData, final BaseTools.IOrderIdSuccessCallBack callBack) {
        // HashMap accepts null values, such as a role id that was never put into GameData; the
        // form encoder sends them as empty strings.
        Map<String, String> params = new HashMap<>();
        params.put("jarname", jarname);
        params.put("amount", String.valueOf(amount));
        params.put("channel_id", String.valueOf(channelId));
        params.put("product_id", productId);
        params.put("product_name", productName);
        params.put("custom_data", customData);
        params.put("user_id", gameData.getAccountId());
        params.put("server_id", gameData.getServerId());
        params.put("role_id", gameData.getRoleId());
        post("Api/createOrder", params, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject json) {
                try {
                    // When every address failed json is null, so getInt throws a
                    // NullPointerException that the catch below reports as a failed order.
                    if (json.getInt("status") != 1) {
                        throw new Exception(json.optString("msg"));
                    }
                    JSONObject data = json.getJSONObject("data");
                    // Success goes only to the caller's callback; nothing is sent to
                    // CallBackListenerManager on this path.
                    callBack.onSuccess(data.getString("relpid"), data.getString("orderId"));
                } catch (Exception e) {
                    CallBackListenerManager.getInstance().callPayResult("下单失败|" + e, -10204);
                }
            }
        });
    }

    public static void loginVerify(String userId, JSONObject param) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("params", param.toString());
        post("Api/loginVerify", params, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject json) {
                try {
                    if (json.getInt("status") != 1) {
                        throw new Exception(json.optString("msg"));
                    }
                    // The whole reply JSON, not just its data part, becomes the login message with
                    // code 1.
                    CallBackListenerManager.getInstance().callLoginResult(json.toString(), 1);
                } catch (Exception e) {
                    CallBackListenerManager.getInstance().callLoginResult("登录验证失败|" + e, -10104);
                }
            }
        });
    }

    /**
     * 由 "Other" 地址得到平台接口地址，回调转到主线程
     */
    private static void post(String api, Map<String, String> params, final IHttpRequestJsonCallBack callBack) {
        String[] urls = MelleRelUrlManager.getInstance().getOtherUrls();
        for (int i = 0; i < urls.length; i++) {
            // replace changes every occurrence, e.g. .../Other becomes .../Api/createOrder; urls
            // is a copy from getOtherUrls, so the stored addresses stay unchanged for later calls.
            urls[i] = urls[i].replace("Other", api);
        }
        // Added here so both requests carry it; an empty string is sent when the platform config
        // lacks the key.
        params.put("osdk_conf_id", PlatformConfig.getInstance().getData("osdk_conf_id", ""));
        new MelleRelHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST, urls, params, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(final JSONObject json) {
                // The HTTP callback runs on MelleRelHttpApi's worker thread; posting to the main
                // looper makes every result and listener run on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callBack(json);
                    }
                });
            }
        });
    }
}
