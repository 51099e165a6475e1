/*
 * Handler callback that sends a message to onSuccess when arg1 is 1, casting obj to the reply map,
 * and otherwise to onFailure, casting obj to Throwable; it always marks the message as handled.
 */
package com.mob.analysdk.webs;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

public abstract class ServiceResultSerlet implements Handler.Callback {
	@SuppressWarnings("unchecked")
	public boolean handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			onSuccess((HashMap<String, Object>) msg.obj);
		} else {
			onFailure((Throwable) msg.obj);
		}
		return true;
	}

	protected abstract void onSuccess(HashMap<String, Object> res);

	protected abstract void onFailure(Throwable t);
}
