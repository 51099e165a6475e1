/*
 * Holds the single other_url value and the other_urls list from config; the list starts empty, so
 * callers see no addresses until the config loads.
 */
package com.mellerel.framework;

/**
 * 平台 "Other" 地址，由配置文件载入
 */
public class MelleRelUrlManager {
    private static final MelleRelUrlManager mInstance = new MelleRelUrlManager();
    private String mOtherUrl;
    private String[] mOtherUrls = new String[0];

    public static MelleRelUrlManager getInstance() {
        return mInstance;
    }

    public void setOtherUrls(String otherUrl, String[] otherUrls) {
        mOtherUrl = otherUrl;
        mOtherUrls = otherUrls;
    }

    public String getOtherUrl() {
        return mOtherUrl;
    }

    /**
     * 每次返回新数组，调用方可以改写
     */
    public String[] getOtherUrls() {
        return mOtherUrls.clone();
    }
}
