// Stand-in for the HG6kwan channel SDK's role report: it keeps what the plug-in sets and prints it.
package com.hg6kwan.mergeSdk.merge.param;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserExtraData {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setDataType(int dataType) { values.put("dataType", dataType); }

    public void setUserID(String userID) { values.put("userID", userID); }

    public void setRoleID(String roleID) { values.put("roleID", roleID); }

    public void setRoleName(String roleName) { values.put("roleName", roleName); }

    public void setRoleLevel(String roleLevel) { values.put("roleLevel", roleLevel); }

    public void setRoleCTime(long roleCTime) { values.put("roleCTime", roleCTime); }

    public void setPayLevel(String payLevel) { values.put("payLevel", payLevel); }

    public void setServerID(int serverID) { values.put("serverID", serverID); }

    public void setServerName(String serverName) { values.put("serverName", serverName); }

    public void setUserName(String userName) { values.put("userName", userName); }

    public void setExtension(String extension) { values.put("extension", extension); }

    @Override
    public String toString() {
        return "UserExtraData" + values;
    }
}
