/*
 * Background thread that posts the log, the analyContacts flag and optional user fields to the
 * client's track address. It then hands the reply map with code 1, or the error with code 0, to
 * AnalyClient.dispatchResult together with the given ServiceResultSerlet.
 */
package com.mob.analysdk.api;

import com.mob.analysdk.webs.ServiceResultSerlet;

import java.util.HashMap;

class UploadLogTask extends Thread {
	private AnalyClient client;
	private String log;
	private boolean analyContacts;
	private UserData userData;
	private ServiceResultSerlet serlet;

	UploadLogTask(AnalyClient client, String name, String log, boolean analyContacts, UserData userData, ServiceResultSerlet serlet) {
		super(name);
		this.client = client;
		this.log = log;
		this.analyContacts = analyContacts;
		this.userData = userData;
		this.serlet = serlet;
	}

	public void run() {
		try {
			HashMap<String, Object> entity = new HashMap<String, Object>();
			entity.put("log", log);
			entity.put("analyContacts", analyContacts);
			if (userData != null) {
				entity.put("user", userData.toMap());
			}
			HashMap<String, Object> res = client.postRequest(client.hashon.fromHashMap(entity), client.trackUrl(), false);
			AnalyClient.dispatchResult(1, res, serlet);
		} catch(Throwable t) {
			AnalyClient.dispatchResult(0, t, serlet);
		}
	}
}
