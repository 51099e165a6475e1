/*
 * Lazily created singleton; synchronized makes concurrent first calls share one instance.
 */
package com.mob.analysdk.info;

import android.content.Context;

public class InfoManager {
	private static InfoManager instance;

	public static synchronized InfoManager getInstance(Context context) {
		if (instance == null) {
			instance = new InfoManager();
		}
		return instance;
	}
}
