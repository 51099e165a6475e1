// Stand-in for the outside com.mob.tools library (no registry serves it), written from its callers.
package com.mob.tools.network;

import java.net.HttpURLConnection;

public interface HttpResponseCallback {
	void onResponse(HttpURLConnection conn) throws Throwable;
}
