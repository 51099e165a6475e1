// Test stand-in for the analytics server that AnalyClient names, reached through http.proxyHost/http.proxyPort.
package com.mellerel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AnalyServer {
	private static final int RSA_BLOCK = 64;
	private final HttpServer server;
	private final Map<String, String> secrets;
	// "<path> <status>" of each request answered
	public final List<String> hits = Collections.synchronizedList(new ArrayList<String>());

	public AnalyServer(Map<String, String> secrets) throws IOException {
		this.secrets = new HashMap<String, String>(secrets);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		String secret = secrets.get(ex.getRequestHeaders().getFirst("ak"));
		int payload = payloadLength(body);
		if (secret == null) {
			reply(ex, path, 403, "{\"code\":403,\"error\":\"unknown appkey\"}");
		} else if (!sign(body, secret).equals(ex.getRequestHeaders().getFirst("sign"))) {
			reply(ex, path, 403, "{\"code\":403,\"error\":\"bad sign\"}");
		} else if (payload < 0) {
			reply(ex, path, 400, "{\"code\":400,\"error\":\"bad body\"}");
		} else if (path.equals("/sdk/config")) {
			reply(ex, path, 200, "{\"code\":200,\"res\":{\"uploadInterval\":60,\"collectContacts\":false}}");
		} else if (payload == 0 && (path.equals("/sdk/event/track") || path.equals("/sdk/user/registry"))) {
			reply(ex, path, 400, "{\"code\":400,\"error\":\"empty payload\"}");
		} else if (path.equals("/sdk/event/track")) {
			reply(ex, path, 200, "{\"code\":200,\"res\":\"tracked\"}");
		} else if (path.equals("/sdk/user/registry")) {
			reply(ex, path, 200, "{\"code\":200,\"res\":\"registered\"}");
		} else {
			reply(ex, path, 404, "{\"code\":404,\"error\":\"not found\"}");
		}
	}

	// body: int length + RSA block, then optionally int length + AES block; -1 when malformed
	private static int payloadLength(byte[] body) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		if (body.length < 4 + RSA_BLOCK || in.readInt() != RSA_BLOCK) {
			return -1;
		}
		in.skipBytes(RSA_BLOCK);
		if (in.available() == 0) {
			return 0;
		}
		if (in.available() < 4) {
			return -1;
		}
		int len = in.readInt();
		return len > 0 && len % 16 == 0 && len == in.available() ? len : -1;
	}

	private static String sign(byte[] body, String secret) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
			StringBuilder sb = new StringBuilder();
			for (byte b : mac.doFinal(body)) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void reply(HttpExchange ex, String path, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
		hits.add(path + " " + status);
	}
}
