/*
 * Every send call starts its own thread, and the callback runs on that thread, not the caller's.
 * An address counts only when it answers HTTP 200 with a body that parses as a JSON object; any
 * failure at any step logs it and moves on to the next.
 */
package com.mellerel.framework;

import com.mellerel.framework.util.MelleRelLog;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 表单POST，后台线程发送，返回解析为JSON；多个地址时依次尝试，全部失败回调null
 */
public class MelleRelHttpApi {
    private static final String TAG = "MelleRelHttpApi";

    public enum MelleRelHttpMethod {
        POST
    }

    public void send(MelleRelHttpMethod method, String url, Map<String, String> params, IHttpRequestJsonCallBack callBack) {
        send(method, new String[]{url}, params, callBack);
    }

    public void send(final MelleRelHttpMethod method, final String[] urls, final Map<String, String> params, final IHttpRequestJsonCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                // json == null in the condition stops the loop at the first success; an empty
                // array skips the loop and delivers null.
                for (int i = 0; i < urls.length && json == null; i++) {
                    try {
                        json = new JSONObject(request(method, urls[i], params));
                    } catch (Exception e) {
                        MelleRelLog.e(TAG, urls[i] + " failed: " + e);
                    }
                }
                callBack.callBack(json);
            }
        }).start();
    }

    private static String request(MelleRelHttpMethod method, String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Pairs are joined with & in the map's iteration order, each key and value URL-encoded
            // as UTF-8, e.g. a=1 and b="x y" give a=1&b=x+y.
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method.name());
            // Connecting and reading each wait up to 10 seconds, which bounds how long a dead
            // address holds up the next one.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, counts as a failure for this
            // address.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }
}
