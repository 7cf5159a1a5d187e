/*
 * Plays one scripted session against the vivo channel and ad plug-ins on a Robolectric Activity,
 * printing every callback with a "[game]" prefix. The channel part runs first: Initalize with a
 * store manager, register payment callbacks, log in through the login dialog, buy, ask for prices
 * and restore, then cancel the back-key exit dialog. The ad part then sets config and listeners
 * before initComponents and preloadAd, and shows an interstitial, a video and a banner. The
 * plug-ins post dialogs and callbacks to the main looper, so each step that waits on them runs
 * idle() first.
 */
package com.brineria.examplegame.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.brineria.channel_vivo.ChannelSDK_vivo;
import com.brineria.gameworks_adsdk.gwadsdk_vivo.GWADSDK_vivo;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADBannerListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADPreloadListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;
import com.brineria.gameworks_payment_java.ChannelStoreManager;
import com.brineria.gameworks_payment_java.ILoginCallback;
import com.brineria.gameworks_payment_java.IPaymentCallback;
import com.brineria.gameworks_payment_java.payment.BasePaymentController;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The game's part: starts both vivo plug-ins on its Activity, with Robolectric as the Android
 * host, plays the player in their dialogs and prints what the plug-ins hand back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /**
     * Ad config in the shape BaseGameworksAdTemplate reads. With priority 10 every slot loads; in
     * the plug-in's tests, a priority of 1 or 0 or an empty sceneid keeps a slot from loading.
     */
    static final String AD_CONFIG = "{\"vivo\": {\"appid\": \"a3f5c8e1d2b4\","
            + " \"inst\": {\"priority\": 10, \"sceneid\": \"inst-9001\"},"
            + " \"video\": {\"priority\": 10, \"sceneid\": \"video-9002\"},"
            + " \"banner\": {\"priority\": 10, \"sceneid\": \"banner-9003\"}}}";

    /**
     * Runs the test class through JUnitCore so the session can start as a plain program. It prints
     * each failure's trace and exits with 0 on success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleGame.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void print(String line) {
        System.out.println("[game] " + line);
    }

    /**
     * Runs what is queued on the paused main looper right now; without it, dialogs and callbacks
     * the plug-ins post would not exist yet when the next line looks for them.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() throws Exception {
        // setup() takes the Activity through create, start and resume, so it has a content root
        // the banner can be added to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ChannelSDK_vivo channel = new ChannelSDK_vivo();
        // Initalize must come first, because the channel takes its Activity from this store
        // manager; getPaymentController is used only after it.
        channel.Initalize(new ChannelStoreManager(activity));
        BasePaymentController payment = channel.getPaymentController();
        payment.Initalize(new IPaymentCallback() {
            public void OnProcessPurchaseCallback(String result) { print("purchase: " + result); }
            public void OnPurchaseFailedCallback(String result) { print("purchase failed: " + result); }
            public void OnRestoreCallback(String result) { print("restore: " + result); }
            public void OnRequestPurchaseCallback(String result) { print("request purchase: " + result); }
            public void OnPriceGetCallback(String result) { print("price table: " + result); }
        });
        // The login dialog is posted to the looper, so it is fetched only after idling.
        channel.login(new ILoginCallback() {
            public void onComplete(String result) { print("login: " + result); }
            public void onFailed(String result) { print("login failed"); }
        });
        idle();
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(android.R.id.edit)).setText("player_one");
        // The positive button submits the typed name, and onComplete then gets the account as JSON
        // text.
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Purchases report straight back through OnProcessPurchaseCallback, e.g.
        // "coins_100,9000,," in the channel tests.
        payment.PurchaseItem("coins_100", "100 coins", "1", true);
        payment.PurchaseItem("remove_ads", "no more ads", "1", false);
        payment.GetPriceTable();
        payment.RestorePurchase();
        // After Initalize the back key returns true and posts an exit dialog. Its positive button
        // would end the process, so the negative one is pressed to keep playing.
        print("back key handled: " + channel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        print("exit cancelled, still playing");

        GWADSDK_vivo ads = new GWADSDK_vivo();
        // Config and listeners go in before initComponents and preloadAd, so the preload's own
        // events reach the listeners; malformed config throws JSONException.
        ads.setADConfig(AD_CONFIG);
        ads.setAdListener(new IGameworksADShowListener() {
            public void onShowSuccess(String adsrv) { print("ad shown: " + adsrv); }
            public void onShowFailed(String adsrv, String msg) { print("ad show failed: " + adsrv + ", " + msg); }
            public void onADClick(String adsrv) { print("ad clicked: " + adsrv); }
            public void onADComplete(String adsrv) { print("ad complete: " + adsrv); }
            public void onADClose(String adsrv) { print("ad closed: " + adsrv); }
        });
        ads.setAdRewardListener(adsrv -> print("reward: " + adsrv));
        ads.setBannerListener(new IGameworksADBannerListener() {
            public void onBannerLoaded(String adsrv) { print("banner loaded: " + adsrv); }
            public void onBannerShow(String adsrv) { print("banner shown: " + adsrv); }
            public void onBannerClose(String adsrv) { print("banner closed: " + adsrv); }
            public void onBannerError(String msg) { print("banner error: " + msg); }
        });
        ads.initComponents(activity);
        // Each enabled slot reports preload success and its own loaded event, and the banner loads
        // hidden.
        ads.preloadAd(activity, new IGameworksADPreloadListener() {
            public void onPreloadSuccess(String adsrv) { print("preload success: " + adsrv); }
            public void onPreloadFailed(String adsrv, String msg) { print("preload failed: " + adsrv + ", " + msg); }
            public void onInstADLoaded(String adsrv) { print("inst loaded: " + adsrv); }
            public void onVideoADLoaded(String adsrv) { print("video loaded: " + adsrv); }
        });
        idle();
        ads.showAd(activity, "inst");
        idle();
        // Dismissing the interstitial's dialog closes it, which spends it and starts a reload.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        ads.showAd(activity, "video");
        // Six seconds of playback is past the five the plug-in's tests need for a reward, so
        // dismissing now yields complete, close and reward rather than a show failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        ads.showBanner(activity);
        idle();
        // Hiding takes the banner container off the content root.
        ads.hideBanner(activity);
        idle();
        print("banner hidden");
    }
}
