/*
 * Builds the request bodies this channel plugin sends to its own server. For payment it makes a
 * flat string map that wraps a config id and an encoded payload. For payment and login fields it
 * makes JSON objects, replacing null strings with empty strings so every key is always present.
 */
package com.mellerel.forhg6kwan;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBase {
	
	public static Map<String,String> assemblePayPlatformData(String conf_id ,String data){
		Map<String,String> map = new HashMap<String,String>();
		try {
			map.put("osdk_conf_id", conf_id);
			map.put("params", data);
		} catch (Exception e) {
		      e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Integer amounts are stored exactly as given, so callers must scale them first: localPay
	 * passes amount * 100 for both money and total, so 6 is stored as 600. The order id goes under
	 * the key "extension", not under an order key.
	 */
	public static JSONObject assemblePayPlatformParam(int money,String notifyurl,String nums,String product_id,String product_name,
			String role_id,String role_name,String server_id,String server_name,int total,String uid,String orderId){
		JSONObject data= new JSONObject(); 
		try {
			data.put("money",money);
			data.put("notify_url",notifyurl == null ? "" :notifyurl);
			data.put("nums", nums == null ? "" : nums);
			data.put("product_id",product_id == null ? "" :product_id);
			data.put("product_name",product_name == null ? "" :product_name);
			data.put("role_id",role_id == null ? "" :role_id);
			data.put("role_name",role_name == null ? "" :role_name);
			data.put("server_id",server_id == null ? "" :server_id);
			data.put("server_name",server_name == null ? "" :server_name);
			data.put("total",total);	
			data.put("uid", uid == null ? "" :uid);
			data.put("extension", orderId == null ? "":orderId);   //保存平台返回的orderid
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	public static final JSONObject assembleLoginPlatformParam(String session) {
		  // 组装登录需需要第三方平台参数
		JSONObject data = new JSONObject();
		try {
			data.put("token", session == null ? "" : session);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}	

}
