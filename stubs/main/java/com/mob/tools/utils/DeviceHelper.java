// Stand-in for the outside com.mob.tools library (no registry serves it), written from its callers.
package com.mob.tools.utils;

import android.content.Context;
import android.os.Build;

public class DeviceHelper {
	private static DeviceHelper instance;
	private Context context;

	private DeviceHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized DeviceHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceHelper(context);
		}
		return instance;
	}

	public String getOSVersionName() {
		return Build.VERSION.RELEASE;
	}

	public int getOSVersionInt() {
		return Build.VERSION.SDK_INT;
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getAppName() {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	public String getAppVersionName() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch(Throwable t) {
			return null;
		}
	}
}
