/*
 * Singleton that always writes to the Android log under a fixed tag, with no on/off switch; i logs
 * a throwable with an empty message.
 */
package com.mob.analysdk.api;

import android.util.Log;

public class SdkLogger {
	private static final String TAG = "AnalySDK";
	private static final SdkLogger instance = new SdkLogger();

	public static SdkLogger getInstance() {
		return instance;
	}

	public void d(String msg) {
		Log.d(TAG, msg);
	}

	public void i(Throwable t) {
		Log.i(TAG, "", t);
	}
}
