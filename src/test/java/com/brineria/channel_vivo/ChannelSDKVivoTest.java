/*
 * Checks the vivo channel's contract against a Robolectric Activity. Each test starts from a fresh
 * channel and a reset payment flag, records every callback as a string in events, and compares
 * whole lists, so both order and the absence of extra calls matter. start() makes the two
 * initialisation calls in the order the game uses. Work the channel posts to the main looper, such
 * as the login and exit dialogs, runs only when a test idles, and log output is checked per tag
 * through ShadowLog.
 */
package com.brineria.channel_vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.EditText;

import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The vivo channel as the game joins it: the game's Activity, its store manager, vivo's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSDKVivoTest {

    /**
     * Shared by both callback objects; lists are compared whole, so a single extra callback fails
     * a test.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private ChannelSDK_vivo channel;

    /**
     * Each kind gets a prefix so one list can show the order across kinds; e.g. a failed coins_100
     * purchase is stored as "failed coins_100,user cancelled".
     */
    private final IPaymentCallback payment = new IPaymentCallback() {
        public void OnProcessPurchaseCallback(String result) { events.add("purchase " + result); }
        public void OnPurchaseFailedCallback(String result) { events.add("failed " + result); }
        public void OnRestoreCallback(String result) { events.add("restore " + result); }
        public void OnRequestPurchaseCallback(String result) { events.add("request " + result); }
        public void OnPriceGetCallback(String result) { events.add("price " + result); }
    };

    private final ILoginCallback login = new ILoginCallback() {
        // Stored without a prefix, because the login test parses events.get(0) as JSON.
        public void onComplete(String result) { events.add(result); }
        public void onFailed(String result) { events.add("login failed"); }
    };

    @Before
    public void setUp() throws Exception {
        // Only the first PaymentController of a process takes a callback; each test is a new game.
        Field isInit = PaymentController.class.getDeclaredField("isInit");
        // The flag is static, so set takes a null receiver; setAccessible allows writing it from
        // outside its class whatever its access.
        isInit.setAccessible(true);
        isInit.set(null, false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = new ChannelSDK_vivo();
    }

    /**
     * Channel Initalize comes first, then the controller's Initalize with the recorder. The cast
     * gives tests the vivo controller's own members, such as _cachedpriceTable and
     * getCurrentTradeNo.
     */
    private PaymentController start() {
        channel.Initalize(new ChannelStoreManager(activity));
        channel.getPaymentController().Initalize(payment);
        return (PaymentController) channel.getPaymentController();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses a button on the newest dialog and idles, so whatever the click posts has run before
     * the next assertion.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Messages logged under the tag, oldest first.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(log -> messages.add(log.msg));
        return messages;
    }

    @Test
    public void initialiseStartsUnionSdkWithManifestAppId() {
        start();
        // Exactly one union SDK line and no payment log lines: with app_id present, nothing is
        // warned about.
        assertEquals(List.of("initSdk appId=105512345"), logs("VivoUnionSDK"));
        assertTrue(logs("GameWorksPayment").isEmpty());
    }

    @Test
    public void initialiseWithoutAppIdStartsWithZeroAndLogsIt() throws Exception {
        // Removes app_id from the installed package's meta-data and reinstalls the package info,
        // so the lookup during Initalize finds nothing.
        PackageManager pm = activity.getPackageManager();
        PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        info.applicationInfo.metaData.remove("app_id");
        shadowOf(pm).installPackage(info);
        start();
        // A missing app_id starts the SDK with 0 and leaves two payment log lines that mention
        // app_id.
        assertEquals(List.of("initSdk appId=0"), logs("VivoUnionSDK"));
        assertEquals(2, logs("GameWorksPayment").stream().filter(msg -> msg.contains("app_id")).count());
    }

    @Test
    public void loginGivesAccountJsonAndReportsRole() throws Exception {
        start();
        channel.login(login);
        // The login dialog exists only after the posted work runs.
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.edit)).setText("player_one");
        press(AlertDialog.BUTTON_POSITIVE);
        // events.get(0) is the onComplete text. It carries msg, username, a non-empty userid and
        // token, and ret "0".
        JSONObject json = new JSONObject(events.get(0));
        assertEquals("login complete", json.getString("msg"));
        assertEquals("player_one", json.getString("username"));
        assertFalse(json.getString("userid").isEmpty());
        assertFalse(json.getString("token").isEmpty());
        assertEquals("0", json.getString("ret"));
        // Index 0 is the initSdk line, so the role report is the next union SDK line after login.
        assertTrue(logs("VivoUnionSDK").get(1).startsWith("reportRoleInfo role "));
    }

    @Test
    public void loginCancelFails() {
        start();
        channel.login(login);
        idle();
        press(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling delivers onFailed only, and nothing from onComplete.
        assertEquals(List.of("login failed"), events);
    }

    @Test
    public void purchaseIsDeliveredToPaymentCallback() {
        start().PurchaseItem("coins_100", "100 coins", "1", true);
        // Delivered without idling; the text joins the product id, 9000 and two empty fields.
        assertEquals(List.of("purchase coins_100,9000,,"), events);
    }

    @Test
    public void purchaseWithoutPaymentCallbackIsLoggedNotDelivered() {
        channel.Initalize(new ChannelStoreManager(activity));
        channel.getPaymentController().PurchaseItem("coins_100", "100 coins", "1", true);
        // Without the payment Initalize, the controller logs under its own tag and no callback
        // runs.
        assertEquals(List.of("IPaymentCallback is null, can't execute OnProcessPurchaseCallback"), logs("PaymentController"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void restoreGivesChannelTables() {
        start().RestorePurchase();
        // Nothing has been bought, so restore reports an empty JSON object.
        assertEquals(List.of("restore {}"), events);
    }

    @Test
    public void priceTableIsRequestedThenCached() {
        PaymentController controller = start();
        controller.GetPriceTable();
        // Writing the cache field directly shows that GetPriceTable returns a filled cache
        // verbatim instead of the first call's empty table.
        controller._cachedpriceTable = "{\"coins_100\":\"6.00\"}";
        controller.GetPriceTable();
        assertEquals(List.of("price {}", "price {\"coins_100\":\"6.00\"}"), events);
    }

    @Test
    public void purchaseStateIsReported() {
        PaymentController controller = start();
        controller.SendPurchaseFailed("coins_100", "user cancelled");
        // The arguments come back comma-joined, and the trade number is kept as the current one.
        controller.SendRequestPurchase("T20261218001", "coins_100", "consumable", "{}");
        assertEquals(List.of("failed coins_100,user cancelled", "request T20261218001,coins_100,consumable,{}"), events);
        assertEquals("T20261218001", controller.getCurrentTradeNo());
    }

    @Test
    public void backKeyAsksVivoToConfirmExit() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        start();
        // Keys other than back are not consumed, even with a null event.
        assertFalse(channel.onKeyDown(KeyEvent.KEYCODE_MENU, null));
        // Back is consumed and the confirm dialog is posted, so the test idles before pressing.
        assertTrue(channel.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        idle();
        press(AlertDialog.BUTTON_NEGATIVE);
        // ShadowProcess records killProcess instead of ending the test JVM, so wasKilled can be
        // checked.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        channel.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backKeyBeforeInitialiseQuitsAtOnce() {
        // Before Initalize, back returns true and the process is killed at once, and no dialog is
        // ever shown.
        assertTrue(channel.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void channelFacts() {
        ChannelStoreManager store = new ChannelStoreManager(activity);
        channel.Initalize(store);
        PaymentController controller = (PaymentController) channel.getPaymentController();
        controller.PurchaseItem("coins_100", "100 coins", "1", true);
        assertEquals("vivo", channel.getChannelName());
        assertEquals("4.4.2.0", channel.getChannelVersion());
        assertFalse(channel.isSandboxEnabled());
        assertSame(controller, channel.getPaymentController());
        // PurchaseItem records its product id even before any payment callback is set.
        assertEquals("coins_100", controller.getCurrentPurchaseID());
        // The device number is all decimal digits and repeats across calls, so it is not
        // regenerated on each call.
        assertTrue(controller.GetFakeDeviceCRC().matches("\\d+"));
        assertEquals(controller.GetFakeDeviceCRC(), controller.GetFakeDeviceCRC());
        // The store manager and the Activity come back as the same objects that were handed in.
        assertSame(store, channel.getStoreManager());
        assertSame(activity, channel.getCurrentActivity());
    }
}
