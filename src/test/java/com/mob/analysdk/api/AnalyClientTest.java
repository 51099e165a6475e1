/*
 * Exercises AnalyClient against an AnalyServer on a free local port that knows one key, key1 with
 * secret secret1. setUp points http.proxyHost and http.proxyPort at that server, so plain-HTTP
 * requests made through HttpURLConnection reach it whatever host they name. tearDown removes both
 * properties again. fetchConfig answers synchronously. uploadLog reports through a
 * ServiceResultSerlet, which Recorder captures and await polls while idling the main looper.
 * identifyUser takes no callback, so its test watches the server's hits list instead.
 */
package com.mob.analysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.mellerel.stubs.AnalyServer;
import com.mob.analysdk.webs.ServiceResultSerlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyClientTest {
	private AnalyServer server;
	private AnalyClient client;

	static class Recorder extends ServiceResultSerlet {
		/**
		 * arg1 starts at -1 so await can tell "nothing delivered yet" from the 1 and 0 the tests
		 * expect for success and failure.
		 */
		int arg1 = -1;
		Object obj;

		public boolean handleMessage(Message msg) {
			arg1 = msg.arg1;
			return super.handleMessage(msg);
		}

		protected void onSuccess(HashMap<String, Object> res) {
			obj = res;
		}

		protected void onFailure(Throwable t) {
			obj = t;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = new AnalyServer(Collections.singletonMap("key1", "secret1"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		client = new AnalyClient(RuntimeEnvironment.getApplication());
		client.setCredentials("key1", "secret1");
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static UserData user() {
		UserData user = new UserData();
		user.uid = "u1";
		user.nickname = "Ann";
		return user;
	}

	private static void await(Recorder r) throws InterruptedException {
		// The loop runs up to 1000 rounds of 10 ms and returns quietly on timeout, so the
		// assertions then fail on arg1 still being -1.
		for (int i = 0; i < 1000 && r.arg1 < 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void fetchConfigReturnsServerConfig() {
		HashMap<String, Object> res = client.fetchConfig();
		assertEquals(200, res.get("code"));
		assertEquals(60, ((Map<?, ?>) res.get("res")).get("uploadInterval"));
	}

	@Test
	public void wrongSecretReturnsServerError() {
		// AnalyServer compares the sign header with an HMAC-MD5 of the body under the secret
		// registered for the ak header. A wrong secret therefore gets a 403 with "bad sign", which
		// the client is expected to return as its result map.
		client.setCredentials("key1", "wrong");
		HashMap<String, Object> res = client.fetchConfig();
		assertEquals(403, res.get("code"));
		assertEquals("bad sign", res.get("error"));
	}

	@Test
	public void uploadLogResultReachesSerlet() throws Exception {
		Recorder r = new Recorder();
		client.uploadLog("{\"event\":\"start\"}", false, user(), r);
		await(r);
		assertEquals(1, r.arg1);
		assertEquals("tracked", ((Map<?, ?>) r.obj).get("res"));
		// hits gets one "path status" entry after each reply, so this list proves exactly one
		// track request was answered, with 200.
		assertEquals(Collections.singletonList("/sdk/event/track 200"), server.hits);
	}

	@Test
	public void serverDownGivesThrowable() throws Exception {
		// With the server stopped, the proxied connection fails. This is expected to arrive as
		// arg1 0 with an IOException as the result.
		server.stop();
		Recorder r = new Recorder();
		client.uploadLog("{\"event\":\"start\"}", false, user(), r);
		await(r);
		assertEquals(0, r.arg1);
		assertTrue(r.obj instanceof IOException);
	}

	@Test
	public void identifyUserReachesRegistry() throws Exception {
		client.identifyUser("{\"event\":\"login\"}", user());
		// Without a callback to wait on, the test polls until the server records a hit, without
		// idling the looper.
		for (int i = 0; i < 1000 && server.hits.isEmpty(); i++) {
			Thread.sleep(10);
		}
		assertEquals(Collections.singletonList("/sdk/user/registry 200"), server.hits);
	}
}
