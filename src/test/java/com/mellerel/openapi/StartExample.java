/*
 * Runs the plug-in's startup path once and prints what happens; it asserts nothing. It first dumps
 * the log lines Robolectric captured while building the application. It then starts
 * PlatformServer, installs a listener that prints every result and releases a latch on login, and
 * calls init and then loginMode2. If login never arrives within about 10 seconds, the test still
 * passes; only the login line is missing from the output.
 */
package com.mellerel.openapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mellerel.forhg6kwan.PluginImpl;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.stubs.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;

/**
 * The start command (see README): Robolectric creates MelleRelApplication from the manifest, then a
 * plain Activity drives the channel plug-in through init and login against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("startup  " + item.tag + ": " + item.msg);
        }
        PlatformServer server = new PlatformServer(18321);
        final CountDownLatch login = new CountDownLatch(1);
        CallBackListenerManager.getInstance().setListener(new CallBackListenerManager.CallBackListener() {
            @Override
            public void onResult(String action, String msg, int code, int type) {
                System.out.println("result   " + action + " code=" + code + " type=" + type + " msg=" + msg);
                if (action.equals("login")) {
                    login.countDown();
                }
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginImpl.getInstance().init(activity);
        // Idling here runs anything init posted to the main looper before login is called.
        shadowOf(Looper.getMainLooper()).idle();
        PluginImpl.getInstance().loginMode2(new GameData().put("osdk_user_id", "u100"));
        // The loop stops when the latch reaches zero or after 500 rounds of 20 ms, and it idles
        // the looper each round so posted callbacks can run.
        for (int i = 0; i < 500 && login.getCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopping the server frees port 18321, which PluginImplTest binds again for each of its
        // tests.
        server.stop();
    }
}
