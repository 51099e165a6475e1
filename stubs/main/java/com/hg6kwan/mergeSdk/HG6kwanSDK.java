// Stand-in for the HG6kwan channel SDK, a sign-in and billing service that is not rebuilt here. It answers
// the plug-in through its listener: init checks appid and appkey, login hands out a fresh token, pay answers
// unpaid (-50) unless a test's own setPaid(true) call says otherwise, logout and exit answer their callbacks.
package com.hg6kwan.mergeSdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hg6kwan.mergeSdk.merge.param.PayParams;
import com.hg6kwan.mergeSdk.merge.param.UserExtraData;
import com.hg6kwan.mergeSdk.merge.verify.SDKToken;

import java.util.UUID;

public class HG6kwanSDK {
    private static final HG6kwanSDK mInstance = new HG6kwanSDK();
    private HG6kwanListener mListener;
    private String mAppId;
    private boolean mPaid;
    private PayParams mLastPayParams;
    private UserExtraData mLastExtraData;

    public static HG6kwanSDK getInstance() {
        return mInstance;
    }

    /** For tests only: whether the next payments succeed. */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    public PayParams getLastPayParams() {
        return mLastPayParams;
    }

    public UserExtraData getLastExtraData() {
        return mLastExtraData;
    }

    public void wdRunOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void wdSetSdkListener(HG6kwanListener listener) {
        mListener = listener;
    }

    public void wdInital(Activity activity, boolean landscape, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            mAppId = null;
            mListener.onResult(-10, "appid or appkey is empty");
        } else {
            mAppId = appId;
            mListener.onInit();
        }
    }

    public void wdLogin() {
        if (mAppId == null) {
            mListener.onResult(-30, "sdk is not initialised");
        } else {
            String token = UUID.randomUUID().toString();
            mListener.onLoginResult(new SDKToken(mAppId + "_" + token.substring(0, 8), token));
        }
    }

    public void wdPay(PayParams params, boolean landscape) {
        mLastPayParams = params;
        if (mPaid) {
            mListener.onPayResult(params.toString());
        } else {
            mListener.onResult(-50, "unpaid");
        }
    }

    public void wdSubmitExtraData(UserExtraData data) {
        mLastExtraData = data;
    }

    public void wdLogout() {
        mListener.onLogout();
    }

    public boolean wdIsSupportExit() {
        return true;
    }

    public void wdExit() {
        mListener.onExit();
    }

    public void wdonStop() {
    }

    public void wdonStart() {
    }

    public void wdonNewIntent(Intent intent) {
    }

    public void wdonRestart() {
    }

    public void wdonDestroy() {
    }

    public void wdonPause() {
    }

    public void wdonResume() {
    }

    public void wdonActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
