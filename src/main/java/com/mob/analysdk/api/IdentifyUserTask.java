/*
 * Background thread that posts the log text, plus user fields when given, to the client's registry
 * address. It then passes either the reply map with code 1 or the thrown error with code 0 to
 * AnalyClient.dispatchResult, with no result handler.
 */
package com.mob.analysdk.api;

import java.util.HashMap;

class IdentifyUserTask extends Thread {
	private AnalyClient client;
	private String log;
	private UserData userData;

	IdentifyUserTask(AnalyClient client, String name, String log, UserData userData) {
		super(name);
		this.client = client;
		this.log = log;
		this.userData = userData;
	}

	public void run() {
		try {
			HashMap<String, Object> entity = new HashMap<String, Object>();
			entity.put("log", log);
			if (userData != null) {
				entity.put("user", userData.toMap());
			}
			HashMap<String, Object> res = client.postRequest(client.hashon.fromHashMap(entity), client.registryUrl(), false);
			AnalyClient.dispatchResult(1, res, null);
		} catch(Throwable t) {
			AnalyClient.dispatchResult(0, t, null);
		}
	}
}
