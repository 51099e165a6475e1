package com.mellerel.framework.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏传入的帐号和角色数据，键名见 XSDKConstant
 */
public class GameData {
    private final Map<String, String> mData = new HashMap<>();

    public GameData put(String key, String value) {
        mData.put(key, value);
        return this;
    }

    public String getData(String key, String def) {
        String value = mData.get(key);
        return value == null ? def : value;
    }

    public String getAccountId() {
        return mData.get("osdk_user_id");
    }

    public String getServerId() {
        return mData.get("server_id");
    }

    public String getServerName() {
        return mData.get("server_name");
    }

    public String getRoleId() {
        return mData.get("role_id");
    }

    public String getRoleName() {
        return mData.get("role_name");
    }

    public String getRoleLevel() {
        return mData.get("level");
    }
}
