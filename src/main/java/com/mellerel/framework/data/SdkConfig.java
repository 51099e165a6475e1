/*
 * Process-wide table of per-plugin parameter maps keyed by class name, filled from the config's
 * sdk section; putMap replaces a whole map, and an unknown name yields null, not an empty map.
 */
package com.mellerel.framework.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 各渠道插件的参数（appid、appkey、notifyurl），按插件类名存放
 */
public class SdkConfig {
    private static final SdkConfig mInstance = new SdkConfig();
    private final Map<String, Map<String, String>> mMaps = new HashMap<>();

    public static SdkConfig getInstance() {
        return mInstance;
    }

    public void putMap(String className, Map<String, String> params) {
        mMaps.put(className, params);
    }

    public Map<String, String> getMapByName(String className) {
        return mMaps.get(className);
    }
}
