/*
 * Singleton that logs every result as action|code|type|msg and forwards it to one game listener,
 * if one is set. Each public method fixes the action name; only checkVersion and logout pass a
 * caller-supplied type, the others send 0.
 */
package com.mellerel.framework;

import com.mellerel.framework.util.MelleRelLog;

/**
 * 把渠道插件的各项结果交给游戏设置的监听
 */
public class CallBackListenerManager {
    private static final String TAG = "CallBackListenerManager";
    private static final CallBackListenerManager mInstance = new CallBackListenerManager();
    /**
     * Only one listener is kept: setListener replaces any previous one, and results that arrive
     * with none set are only logged.
     */
    private CallBackListener mListener;

    public interface CallBackListener {
        /**
         * @param action init, checkVersion, login, logout, pay 或 exit
         * @param type   检查版本和注销的类型，其它结果为0
         */
        void onResult(String action, String msg, int code, int type);
    }

    public static CallBackListenerManager getInstance() {
        return mInstance;
    }

    public void setListener(CallBackListener listener) {
        mListener = listener;
    }

    /**
     * MelleRelLog writes nothing unless logging was opened, so with logs off and no listener a
     * result is dropped entirely.
     */
    private void call(String action, String msg, int code, int type) {
        MelleRelLog.d(TAG, action + "|" + code + "|" + type + "|" + msg);
        if (mListener != null) {
            mListener.onResult(action, msg, code, type);
        }
    }

    public void callPlatformInitResult(String msg, int code) {
        call("init", msg, code, 0);
    }

    public void callCheckVersionResult(String msg, int code, int type) {
        call("checkVersion", msg, code, type);
    }

    public void callLoginResult(String msg, int code) {
        call("login", msg, code, 0);
    }

    public void callLogoutResult(String msg, int code, int type) {
        call("logout", msg, code, type);
    }

    public void callPayResult(String msg, int code) {
        call("pay", msg, code, 0);
    }

    public void callExitGameResult(String msg, int code) {
        call("exit", msg, code, 0);
    }
}
