// Stand-in for the HG6kwan channel SDK's pay parameters: it keeps what the plug-in sets and prints it.
package com.hg6kwan.mergeSdk.merge.param;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayParams {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setCoinNum(int coinNum) { values.put("coinNum", coinNum); }

    public void setRatio(int ratio) { values.put("ratio", ratio); }

    public void setProductID(String productID) { values.put("productID", productID); }

    public void setProductName(String productName) { values.put("productName", productName); }

    public void setProductDesc(String productDesc) { values.put("productDesc", productDesc); }

    public void setPrice(int price) { values.put("price", price); }

    public void setBuyNum(int buyNum) { values.put("buyNum", buyNum); }

    public void setRoleID(String roleID) { values.put("roleID", roleID); }

    public void setRoleName(String roleName) { values.put("roleName", roleName); }

    public void setRoleLevel(int roleLevel) { values.put("roleLevel", roleLevel); }

    public void setServerID(String serverID) { values.put("serverID", serverID); }

    public void setServerName(String serverName) { values.put("serverName", serverName); }

    public void setVip(String vip) { values.put("vip", vip); }

    public void setExtension(String extension) { values.put("extension", extension); }

    public void setOrderID(String orderID) { values.put("orderID", orderID); }

    public void setPayNotifyUrl(String payNotifyUrl) { values.put("payNotifyUrl", payNotifyUrl); }

    @Override
    public String toString() {
        return "PayParams" + values;
    }
}
