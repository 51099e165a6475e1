package com.mellerel.forhg6kwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.hg6kwan.mergeSdk.HG6kwanSDK;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.stubs.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PluginImplTest {
    /**
     * A CopyOnWriteArrayList iterates over a snapshot, so await can remove the matched entry while
     * looping, and callbacks can append from whatever thread delivers them.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final PluginImpl plugin = PluginImpl.getInstance();
    private final HG6kwanSDK sdk = HG6kwanSDK.getInstance();
    /**
     * JUnit builds a new test instance for each test method, so the later edits to game (level
     * "twelve", opSid) stay inside their own test.
     */
    private final GameData game = new GameData().put("osdk_user_id", "u100").put("server_id", "s1_007")
            .put("server_name", "S1").put("role_id", "r9").put("role_name", "Ann").put("level", "12")
            .put("roleCreateTime", "1700000000");
    private PlatformServer server;

    @Before
    public void startAndInit() throws Exception {
        // The fixed port matters because the expected payNotifyUrl names 18321. @After must stop
        // the server so the next test can bind the same port again.
        server = new PlatformServer(18321);
        CallBackListenerManager.getInstance().setListener(new CallBackListenerManager.CallBackListener() {
            @Override
            public void onResult(String action, String msg, int code, int type) {
                results.add(action + "|" + code + "|" + type + "|" + msg);
            }
        });
        plugin.init(Robolectric.buildActivity(Activity.class).setup().get());
        // Waiting for checkVersion makes sure both of init's reports have arrived. Clearing
        // afterwards keeps them from satisfying an await in a test that runs init again.
        await("checkVersion");
        results.clear();
    }

    @After
    public void stop() {
        server.stop();
        sdk.setPaid(false);
    }

    /** Runs the main looper until a result of the action arrives, and returns it. */
    private String await(String action) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String result : results) {
                // Matching on the action plus "|" keeps one action from matching another whose
                // name merely starts with it. Removing the match makes a second await for the same
                // action wait for a new result.
                if (result.startsWith(action + "|")) {
                    results.remove(result);
                    return result;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + action + " result in " + results);
    }

    private void pay(String productId) {
        // The product id must be one that PlatformServer's createOrder finds in its table (gem60,
        // gem300 or card30), or the order is refused. In the PayParams expected below, coinNum 60
        // is the price 6 times the ratio 10.
        plugin.pay(6, productId, "60 gems", "gems", "10", "gem", "title", "cp", 1, game);
    }

    @Test
    public void initReportsInitAndCheckVersion() throws Exception {
        plugin.init(Robolectric.buildActivity(Activity.class).setup().get());
        // This init comes on top of the one in @Before. It must still report init with code 1,
        // then checkVersion with code 1 and type 102.
        assertEquals("init|1|0|", await("init"));
        assertEquals("checkVersion|1|102|", await("checkVersion"));
    }

    @Test
    public void initWithEmptyAppIdFails() throws Exception {
        SdkConfig.getInstance().getMapByName("com.mellerel.forhg6kwan.PluginImpl").put("appid", "");
        plugin.init(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(await("init").startsWith("init|-10014|0|"));
    }

    @Test
    public void loginIsVerifiedByPlatform() throws Exception {
        plugin.loginMode2(game);
        String login = await("login");
        assertTrue(login, login.startsWith("login|1|0|") && login.contains("\"uid\":\"10086_"));
    }

    @Test
    public void payReachesSdkWithOrderParamsAndEndsUnpaid() throws Exception {
        pay("gem60");
        assertTrue(await("pay").startsWith("pay|-10204|0|支付失败|-50|"));
        // productID=601 is the relpid that PlatformServer's table holds for gem60, and createOrder
        // returns it. The order id is random, so the compared text stops at "orderID=".
        String params = sdk.getLastPayParams().toString();
        assertTrue(params, params.contains("coinNum=60, ratio=10, productID=601, productName=60 gems, productDesc=gems, price=6,"
                + " buyNum=1, roleID=r9, roleName=Ann, roleLevel=12, serverID=s1_007, serverName=S1, vip=0, extension=, orderID="));
        assertTrue(params.endsWith("payNotifyUrl=http://127.0.0.1:18321/Notify}"));
    }

    @Test
    public void paidPayReportsSuccess() throws Exception {
        sdk.setPaid(true);
        pay("gem60");
        // With setPaid(true), wdPay answers onPayResult with the params text, and the plug-in is
        // expected to report code 1.
        assertEquals("pay|1|0|支付成功!", await("pay"));
    }

    @Test
    public void refusedOrderFailsPay() throws Exception {
        // No scheme in PlatformServer lists "unknown", so createOrder answers status 0 with
        // "unknown product unknown". The plug-in must carry that text in its pay failure.
        pay("unknown");
        String pay = await("pay");
        assertTrue(pay, pay.startsWith("pay|-10204|0|下单失败|") && pay.contains("unknown product"));
    }

    @Test
    public void payCheckStatusOtherThanOneIsReported() throws Exception {
        // When payOpen is false, payCheck answers status 2 and puts the order id in data. The
        // expected message is 32 lowercase hex digits, the shape of a createOrder id: a UUID with
        // its dashes removed.
        server.payOpen = false;
        pay("gem60");
        assertTrue(await("pay").matches("pay\\|2\\|0\\|[0-9a-f]{32}"));
    }

    @Test
    public void payParamsThatFailToBuildFailPay() throws Exception {
        // PayParams.setRoleLevel takes an int, so a level of "twelve" cannot be set as one, and
        // pay is expected to fail with -10204.
        game.put("level", "twelve");
        pay("gem60");
        assertTrue(await("pay").startsWith("pay|-10204|0|"));
    }

    @Test
    public void logoutAndExit() throws Exception {
        plugin.logout(game);
        assertEquals("logout|1|110|注销成功", await("logout"));
        assertEquals(114, plugin.getLogoutType());
        plugin.exit(game);
        assertEquals("exit|103|0|", await("exit"));
    }

    @Test
    public void roleReportCarriesGameData() {
        // wdSubmitExtraData only stores the report and calls no listener, so there is no result to
        // await. One idle runs any posted work, and then the stored report is read back.
        plugin.onCreatRole(game);
        shadowOf(Looper.getMainLooper()).idle();
        // serverID 7 is expected from server_id "s1_007", its numeric tail. Below, the added opSid
        // 31 must take precedence over server_id.
        assertEquals("UserExtraData{dataType=2, userID=u100, roleID=r9, roleName=Ann, roleLevel=12, roleCTime=1700000000,"
                + " payLevel=0, serverID=7, serverName=S1, userName=Ann, extension=}", sdk.getLastExtraData().toString());
        // dataType 2 goes with onCreatRole and dataType 4 with onLevelUp.
        plugin.onLevelUp(game.put("opSid", "31"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sdk.getLastExtraData().toString().contains("dataType=4,") && sdk.getLastExtraData().toString().contains("serverID=31,"));
    }
}
