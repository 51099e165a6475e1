// Stand-in for the HG6kwan channel SDK's result listener, as the plug-in implements it.
package com.hg6kwan.mergeSdk;

import com.hg6kwan.mergeSdk.merge.verify.SDKToken;

public interface HG6kwanListener {
    void onInit();

    void onResult(int code, String msg);

    void onLoginResult(SDKToken token);

    void onPayResult(String payResult);

    void onLogout();

    void onExit();
}
