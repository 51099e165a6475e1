// Stand-in for the outside com.mob.tools library (no registry serves it), written from its callers.
package com.mob.tools.network;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class NetworkHelper {
	public static class NetworkTimeOut {
		public int readTimout;
		public int connectionTimeout;
	}

	public void httpPost(String url, ArrayList<KVPair<String>> values, byte[] body, ArrayList<KVPair<String>> headers, int chunk, HttpResponseCallback callback, NetworkTimeOut timeout) throws Throwable {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			if (timeout != null) {
				conn.setConnectTimeout(timeout.connectionTimeout);
				conn.setReadTimeout(timeout.readTimout);
			}
			if (headers != null) {
				for (KVPair<String> h : headers) {
					conn.setRequestProperty(h.name, h.value);
				}
			}
			if (chunk > 0) {
				conn.setChunkedStreamingMode(chunk);
			}
			OutputStream os = conn.getOutputStream();
			if (body != null) {
				os.write(body);
			}
			os.close();
			callback.onResponse(conn);
		} finally {
			conn.disconnect();
		}
	}
}
