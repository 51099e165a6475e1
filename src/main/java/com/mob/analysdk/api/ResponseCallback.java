/*
 * Collects an HTTP reply into a shared StringBuilder: a 200 body is appended, and any other status
 * throws with the error body as its message.
 */
package com.mob.analysdk.api;

import com.mob.tools.network.HttpResponseCallback;

import java.io.InputStream;
import java.net.HttpURLConnection;

class ResponseCallback implements HttpResponseCallback {
	private StringBuilder sb;

	// replies are plain JSON: client and key are not needed to read them
	ResponseCallback(AnalyClient client, byte[] key, StringBuilder sb) {
		this.sb = sb;
	}

	public void onResponse(HttpURLConnection conn) throws Throwable {
		int code = conn.getResponseCode();
		// getErrorStream can return null; read then returns null, so the thrown message is null
		// too.
		String text = read(code == 200 ? conn.getInputStream() : conn.getErrorStream());
		if (code != 200) {
			throw new Throwable(text);
		}
		sb.append(text);
	}

	private static String read(InputStream is) throws Throwable {
		if (is == null) {
			return null;
		}
		try (InputStream in = is) {
			return new String(in.readAllBytes(), "utf-8");
		}
	}
}
