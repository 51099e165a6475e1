/*
 * String map of account and role values that the game fills with chained put calls. The typed
 * getters read fixed XSDKConstant keys and return null for a key never put, while getData lets the
 * caller choose the default.
 */
package com.mellerel.framework.data;

import com.elvano.bcore.module.xsdk.XSDKConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏传入的帐号和角色数据，键名为 XSDKConstant 的 KEY_*
 */
public class GameData {
    private final Map<String, String> mData = new HashMap<>();

    public GameData put(String key, String value) {
        mData.put(key, value);
        return this;
    }

    public String getData(String key, String def) {
        String value = mData.get(key);
        // A value stored as null also yields the default, since null stands for absent here.
        return value == null ? def : value;
    }

    public String getAccountId() {
        return mData.get(XSDKConstant.KEY_USER_ID);
    }

    public String getServerId() {
        return mData.get(XSDKConstant.KEY_SERVER_ID);
    }

    public String getServerName() {
        return mData.get(XSDKConstant.KEY_SERVER_NAME);
    }

    public String getRoleId() {
        return mData.get(XSDKConstant.KEY_ROLE_ID);
    }

    public String getRoleName() {
        return mData.get(XSDKConstant.KEY_ROLE_NAME);
    }

    public String getRoleLevel() {
        return mData.get(XSDKConstant.KEY_LEVEL);
    }
}
