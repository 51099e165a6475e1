/*
 * Startup entry for the host application: isOpenLog switches both log classes together,
 * attachBaseContext launches the plugin system, and applicationOnCreate fills SdkConfig,
 * PlatformConfig and MelleRelUrlManager from the bundled JSON. PluginDomain reads addresses and
 * osdk_conf_id from those singletons, so applicationOnCreate must run before any platform request.
 */
package com.mellerel.framework;

import android.content.Context;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.plugin.PluginApi;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.MelleRelLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 应用启动入口：日志开关、插件启动、载入配置文件
 */
public class MelleRelManager {
    private static final String TAG = "MelleRelManager";
    private static final String CONFIG = "mellerel_config.json";
    private static final MelleRelManager mInstance = new MelleRelManager();

    public static MelleRelManager getInstance() {
        return mInstance;
    }

    public void isOpenLog(boolean open) {
        MelleRelLog.open = open;
        BCoreLog.open = open;
    }

    public void attachBaseContext(Context base) {
        MelleRelLog.d(TAG, "attachBaseContext: plugin launch");
        PluginApi.launch(base);
    }

    /**
     * 载入 assets/mellerel_config.json：sdk 按插件类名的参数，platform 平台参数，other_url(s) 平台地址
     */
    public void applicationOnCreate(Context context) {
        // A missing asset, bad JSON or missing key is logged and swallowed, so the app still
        // starts with whatever was stored before the failing step.
        try (InputStream in = context.getAssets().open(CONFIG)) {
            JSONObject config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject sdk = config.getJSONObject("sdk");
            for (Iterator<String> it = sdk.keys(); it.hasNext(); ) {
                String name = it.next();
                // Each key under sdk becomes one SdkConfig entry, e.g. {"sdk":{"A":{"appid":"1"}}}
                // stores the map {appid=1} under A.
                SdkConfig.getInstance().putMap(name, toMap(sdk.getJSONObject(name)));
            }
            PlatformConfig.getInstance().putData(toMap(config.getJSONObject("platform")));
            // other_urls is required: without it getJSONArray throws after sdk and platform were
            // already stored, and the url manager keeps its earlier list.
            JSONArray array = config.getJSONArray("other_urls");
            String[] urls = new String[array.length()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = array.getString(i);
            }
            // other_url is optional and is stored as null when absent.
            MelleRelUrlManager.getInstance().setOtherUrls(config.optString("other_url", null), urls);
            MelleRelLog.d(TAG, "settings loaded: " + config);
        } catch (Exception e) {
            MelleRelLog.e(TAG, "settings not loaded: " + e);
        }
    }

    private static Map<String, String> toMap(JSONObject json) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, json.getString(key));
        }
        return map;
    }
}
