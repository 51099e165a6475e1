/*
 * Callback for the reply of MelleRelHttpApi.send, parsed as a JSON object.
 */
package com.mellerel.framework;

import org.json.JSONObject;

public interface IHttpRequestJsonCallBack {
    /**
     * @param json 服务器返回的JSON，所有地址都失败时为null
     */
    void callBack(JSONObject json);
}
