/*
 * Process-wide string map of platform settings; putData merges, so later loads overwrite matching
 * keys but keep the others, and getData returns the caller's default for absent keys.
 */
package com.mellerel.framework.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台参数，例如 osdk_conf_id
 */
public class PlatformConfig {
    private static final PlatformConfig mInstance = new PlatformConfig();
    private final Map<String, String> mData = new HashMap<>();

    public static PlatformConfig getInstance() {
        return mInstance;
    }

    public void putData(Map<String, String> data) {
        mData.putAll(data);
    }

    public String getData(String key, String def) {
        String value = mData.get(key);
        return value == null ? def : value;
    }
}
