/*
 * Tests product lookups by scheme against local stub servers, and the move to a second address
 * when the first is down. lookup turns the asynchronous callback into a blocking call.
 */
package com.elvano.su.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.stubs.PlatformServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest {

    private static JSONObject lookup(String scheme) throws InterruptedException {
        // The callback puts its reply on a queue and poll waits up to 15 seconds; a timeout
        // returns null, which then fails the test with a NullPointerException.
        final LinkedBlockingQueue<JSONObject> replies = new LinkedBlockingQueue<>();
        RequestUtils.getProductId(scheme, new RequestUtils.IProductCallback() {
            @Override
            public void onFinish(JSONObject json) {
                replies.add(json);
            }
        });
        return replies.poll(15, TimeUnit.SECONDS);
    }

    @Test
    public void lookupReturnsEachSchemesProducts() throws Exception {
        PlatformServer server = new PlatformServer(18321);
        try {
            assertEquals("gem60", lookup("1").getJSONArray("data").getJSONObject(0).getString("product_id"));
            assertEquals(2, lookup("1").getJSONArray("data").length());
            assertEquals("card30", lookup("2").getJSONArray("data").getJSONObject(0).getString("product_id"));
            JSONObject refused = lookup("9");
            assertEquals(0, refused.getInt("status"));
            assertEquals("unknown scheme 9", refused.getString("msg"));
            // The configured Other addresses must be exactly these two local ports, matching the
            // ports the stub servers listen on.
            assertArrayEquals(new String[]{"http://127.0.0.1:18321/Other", "http://127.0.0.1:18322/Other"},
                    MelleRelUrlManager.getInstance().getOtherUrls());
        } finally {
            server.stop();
        }
    }

    @Test
    public void nextUrlAnswersWhenFirstIsDown() throws Exception {
        PlatformServer backup = new PlatformServer(18322);
        try {
            // Only the backup on 18322 is running, so status 1 shows the request reached the
            // second address after the first failed.
            assertEquals(1, lookup("2").getInt("status"));
        } finally {
            backup.stop();
        }
    }
}
