package com.mellerel.openapi;

import android.content.Context;

import com.hg6kwan.mergeSdk.HG6kwanApplication;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.util.MelleRelLog;

public class MelleRelApplication extends HG6kwanApplication {

	@Override
	public void attachBaseContext(Context base) {
		// The base context is attached first: the plugin launch opens its database, and SQLite
		// reaches the application's own context for that.
		super.attachBaseContext(base);
		 // Logging is switched on before the manager attaches so its startup messages print;
		 // onCreate switches it off again once applicationOnCreate has run.
		 MelleRelManager.getInstance().isOpenLog(true);
		 
		 MelleRelLog.d("MainApplication", "onCreate");
		 MelleRelManager.getInstance().attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		MelleRelLog.e("MainApplication", "onCreate");
        // 调用了ApplicationOnCreate相关的接口
	    MelleRelManager.getInstance().applicationOnCreate(this.getApplicationContext());
		MelleRelManager.getInstance().isOpenLog(false);
		
		super.onCreate();
	}

}
