/*
 * Exercises the vivo ad plug-in the way the game drives it. start() configures it, sets one
 * Recorder as every listener, initialises and preloads, and each test then compares the recorded
 * event strings. Timed behaviour runs on Robolectric's paused main looper: idle() runs what is due
 * now and advance() moves the clock. That is how retry intervals, reload delays and the reward
 * threshold are measured. Banners are inspected as the last child of the content root, and network
 * loss is simulated by clearing the active NetworkInfo.
 */
package com.brineria.gameworks_adsdk.gwadsdk_vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADBannerListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADPreloadListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADRewardListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;
import com.vivo.mobilead.util.VOpenLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The vivo ad plug-in as the game joins it, with the ad SDK stand-in answering its loads. */
@RunWith(RobolectricTestRunner.class)
public class GWADSDKVivoTest {

    /**
     * Event names in call order, shared by every Recorder a test creates.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private ViewGroup root;

    /**
     * One object implements all four listener interfaces so it can be passed to every setter. Only
     * show failures keep adsrv and the message, which tests match as "showFailed vivo: ...".
     */
    private class Recorder implements IGameworksADShowListener, IGameworksADRewardListener,
            IGameworksADBannerListener, IGameworksADPreloadListener {
        public void onShowSuccess(String adsrv) { events.add("show"); }
        public void onShowFailed(String adsrv, String msg) { events.add("showFailed " + adsrv + ": " + msg); }
        public void onADClick(String adsrv) { events.add("click"); }
        public void onADComplete(String adsrv) { events.add("complete"); }
        public void onADClose(String adsrv) { events.add("close"); }
        public void onADRewardSuccess(String adsrv) { events.add("reward"); }
        public void onBannerLoaded(String adsrv) { events.add("bannerLoaded"); }
        public void onBannerShow(String adsrv) { events.add("bannerShow"); }
        public void onBannerClose(String adsrv) { events.add("bannerClose"); }
        public void onBannerError(String msg) { events.add("bannerError " + msg); }
        public void onPreloadSuccess(String adsrv) { events.add("preloaded"); }
        public void onPreloadFailed(String adsrv, String msg) { events.add("preloadFailed " + msg); }
        public void onInstADLoaded(String adsrv) { events.add("instLoaded"); }
        public void onVideoADLoaded(String adsrv) { events.add("videoLoaded"); }
    }

    @Before
    public void setUp() {
        // Turns the SDK's log switch off before each test. The test-mode test then expects
        // VivoAdSDK lines, and the no-start test expects none.
        VOpenLog.setEnableLog(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The content root that bannerContainer() and the child-count checks read.
        root = activity.findViewById(android.R.id.content);
    }

    /**
     * Only the appid, the inst priority and scene, and the video and banner priorities vary. For
     * example, config("app-1", 1, "inst-1", 0, 1) keeps the ids but lowers every priority.
     */
    private static String config(String appid, int inst, String instScene, int video, int banner) {
        return String.format("{\"vivo\": {\"appid\": \"%s\", \"inst\": {\"priority\": %d, \"sceneid\": \"%s\"},"
                + " \"video\": {\"priority\": %d, \"sceneid\": \"video-2\"},"
                + " \"banner\": {\"priority\": %d, \"sceneid\": \"banner-3\"}}}", appid, inst, instScene, video, banner);
    }

    /** As the game does it: config, listeners, initComponents, preloadAd, then the looper runs. */
    private GWADSDK_vivo start(String config, boolean testMode) throws Exception {
        // Listeners are set before initComponents and preloadAd, so events from the preload itself
        // are recorded. The final idle lets the posted loads finish before the test body starts.
        GWADSDK_vivo ads = new GWADSDK_vivo();
        ads.setADConfig(config);
        Recorder recorder = new Recorder();
        ads.setAdListener(recorder);
        ads.setAdRewardListener(recorder);
        ads.setBannerListener(recorder);
        if (testMode) {
            ads.enableTestMode();
        }
        ads.initComponents(activity);
        ads.preloadAd(activity, recorder);
        idle();
        return ads;
    }

    private GWADSDK_vivo start() throws Exception {
        // Every slot has priority 10 and a scene id, so all three load.
        return start(config("app-1", 10, "inst-1", 10, 10), false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock forward and runs every task that falls due within that span.
     */
    private static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * null means no active network, under which loads fail.
     */
    private void network(NetworkInfo network) {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
    }

    private FrameLayout bannerContainer() {
        // The banner is the newest child of the root; the result is null when the root is empty,
        // e.g. after hideBanner.
        return root.getChildCount() > 0 ? (FrameLayout) root.getChildAt(root.getChildCount() - 1) : null;
    }

    @Test
    public void initialiseStartsSdkWithLogInTestMode() throws Exception {
        start(config("app-1", 10, "inst-1", 10, 10), true);
        // Test mode turns on SDK logging, and the inst slot still loads.
        assertFalse(ShadowLog.getLogsForTag("VivoAdSDK").isEmpty());
        assertTrue(events.contains("instLoaded"));
    }

    @Test
    public void nothingStartsWithoutAppIdOrEnabledSlot() throws Exception {
        // The first config has an empty appid; the second has priorities 1, 0 and 1. Because
        // events is shared, an empty list after both runs shows that neither run emitted anything.
        for (String config : new String[] {config("", 10, "inst-1", 10, 10), config("app-1", 1, "inst-1", 0, 1)}) {
            GWADSDK_vivo ads = start(config, true);
            ads.showAd(activity, "inst");
            ads.showAd(activity, "video");
            ads.showBanner(activity);
            ads.reloadBanner(activity);
            idle();
            assertEquals(Collections.emptyList(), events);
            // No banner container was added, and even in test mode the SDK logged nothing, so it
            // was never started.
            assertEquals(0, root.getChildCount());
            assertTrue(ShadowLog.getLogsForTag("VivoAdSDK").isEmpty());
        }
    }

    @Test
    public void preloadLoadsEveryEnabledSlotAndAHiddenBanner() throws Exception {
        start();
        // Inst and then video each report preloaded and their own loaded event. The banner reports
        // only bannerLoaded and stays GONE until it is shown.
        assertEquals(List.of("preloaded", "instLoaded", "preloaded", "videoLoaded", "bannerLoaded"), events);
        assertEquals(View.GONE, bannerContainer().getVisibility());
    }

    @Test
    public void slotWithEmptySceneOrLowPriorityIsNotLoaded() throws Exception {
        // Inst has an empty scene id and video has priority 1, so only the banner loads.
        start(config("app-1", 10, "", 1, 10), false);
        assertEquals(List.of("bannerLoaded"), events);
    }

    @Test
    public void failedLoadsRetryFromOneSharedBudget() throws Exception {
        // Kept so the test can restore a working network later.
        NetworkInfo connected = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network(null);
        // Only video is enabled here (inst has no scene and the banner has priority 1), so every
        // event below comes from the video slot.
        GWADSDK_vivo ads = start(config("app-1", 10, "", 10, 1), false);
        assertEquals(1, events.size());
        // The first failure is reported at once and retries run every 75 s. At 74 s there is still
        // one event, and at 75 s the second arrives.
        advance(74);
        assertEquals(1, events.size());
        advance(1);
        assertEquals(2, events.size());
        network(connected);
        // With the network back, the next retry, 75 s later at 150 s, succeeds and reports
        // preloaded and videoLoaded.
        advance(75);
        assertEquals(List.of("preloaded", "videoLoaded"), events.subList(2, 4));
        // a success resets the budget: after a spent video, 1 failure and 5 retries again
        network(null);
        ads.showAd(activity, "video");
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        events.clear();
        // Two failures came before the success, so without a reset only four would follow. 3600 s
        // has room for 48 retries at 75 s, so exactly six shows the count restarted and stopped
        // once five retries were spent.
        advance(3600);
        assertEquals(6, events.stream().filter(e -> e.startsWith("preloadFailed ")).count());
    }

    @Test
    public void interstitialShowsAndReloadsAfterClose() throws Exception {
        GWADSDK_vivo ads = start();
        events.clear();
        ads.showAd(activity, "inst");
        idle();
        // Clicking the ad view inside the dialog's content reports click; dismissing the dialog
        // then reports complete and close.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        idle();
        assertEquals(List.of("show", "click", "complete", "close"), events);
        // A closed interstitial stays spent until its reload lands.
        assertFalse(ads.isInstAdAvaliable());
        ads.showInstAd(activity);
        advance(10);
        // Showing while the ad is spent fails at once with a message; the reload completes within
        // 10 s.
        assertEquals(List.of("showFailed vivo: vivo inst ad not ready", "preloaded", "instLoaded"), events.subList(4, 7));
        assertTrue(ads.isInstAdAvaliable());
    }

    @Test
    public void videoWatchedToTheEndIsRewarded() throws Exception {
        GWADSDK_vivo ads = start();
        events.clear();
        ads.showAd(activity, "video");
        // Five seconds of playback is enough. Dismissing then reports show, complete and close,
        // with reward last, after close.
        advance(5);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(List.of("show", "complete", "close", "reward"), events);
        ads.showVideoAd(activity);
        advance(75);
        // Indices 4 to 6 follow the four playback events; the video reload arrives within 75 s.
        assertEquals(List.of("showFailed vivo: vivo video ad not ready", "preloaded", "videoLoaded"), events.subList(4, 7));
    }

    @Test
    public void videoClosedEarlyIsNotRewarded() throws Exception {
        GWADSDK_vivo ads = start();
        events.clear();
        ads.showAd(activity, "video");
        // Two seconds is too short. The only event is a show failure, with no show, close or
        // reward, and the video is still spent.
        advance(2);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(1, events.size());
        assertTrue(events.get(0).startsWith("showFailed vivo: "));
        assertFalse(ads.isVideoAdAvaliable());
    }

    @Test
    public void bannerShowsHidesAndReloads() throws Exception {
        GWADSDK_vivo ads = start();
        events.clear();
        ads.showBanner(activity);
        idle();
        assertEquals(View.VISIBLE, bannerContainer().getVisibility());
        // Hiding removes the container from the root outright rather than making it GONE.
        ads.hideBanner(activity);
        idle();
        assertNull(bannerContainer());
        ads.showBanner(activity);
        idle();
        assertEquals(View.VISIBLE, bannerContainer().getVisibility());
        ads.hideBanner(activity);
        // Hide followed by reload leaves exactly one hidden container, so the reload does not
        // stack a second banner on the root.
        ads.reloadBanner(activity);
        idle();
        assertEquals(View.GONE, bannerContainer().getVisibility());
        assertEquals(1, root.getChildCount());
        // Two show/load pairs, and no bannerClose for either hide.
        assertEquals(List.of("bannerShow", "bannerLoaded", "bannerShow", "bannerLoaded"), events);
        // A reload while a banner shows replaces it; the next showBanner shows the new one.
        ads.showBanner(activity);
        idle();
        ads.reloadBanner(activity);
        idle();
        ads.showBanner(activity);
        idle();
        assertEquals(View.VISIBLE, bannerContainer().getVisibility());
    }

    @Test
    public void bannerIsSixToOneCentredAtTopOrBottom() throws Exception {
        GWADSDK_vivo ads = start();
        // Portrait banners span the screen width at one sixth of that in height; e.g. a 720 px
        // width gives 720 by 120.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams portrait = (FrameLayout.LayoutParams) bannerContainer().getLayoutParams();
        assertEquals(dm.widthPixels, portrait.width);
        assertEquals(dm.widthPixels * 100 / 600, portrait.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, portrait.gravity);

        // Switches the device to landscape; reloadBanner rebuilds the layout with the new metrics.
        RuntimeEnvironment.setQualifiers("+land");
        ads.setBannerLayoutGravity(Gravity.TOP);
        ads.reloadBanner(activity);
        idle();
        dm = activity.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams landscape = (FrameLayout.LayoutParams) bannerContainer().getLayoutParams();
        assertTrue(dm.widthPixels > dm.heightPixels);
        // In landscape the height is the width times 100/1136, truncated, and the width is six
        // times the height. For example, a 1280 px width gives a height of 112 and a width of 672.
        assertEquals((int) (100f / 1136 * dm.widthPixels), landscape.height);
        assertEquals(6 * landscape.height, landscape.width);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, landscape.gravity);

        // LEFT is not accepted and falls back to BOTTOM; the banner stays horizontally centred
        // either way.
        ads.setBannerLayoutGravity(Gravity.LEFT);
        ads.reloadBanner(activity);
        idle();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) bannerContainer().getLayoutParams()).gravity);
    }

    @Test
    public void availabilityFollowsLoadsAndConfig() throws Exception {
        GWADSDK_vivo ads = new GWADSDK_vivo();
        // A plug-in that was never initialised reports no ad available.
        assertFalse(ads.isInstAdAvaliable());
        assertFalse(ads.isVideoAdAvaliable());
        ads = start();
        assertTrue(ads.isInstAdAvaliable());
        assertTrue(ads.isVideoAdAvaliable());
        assertTrue(ads.isBannerAdAvaliable());
        assertEquals(10, ads.getPriority("inst"));
        // An unknown ad type has priority 0.
        assertEquals(0, ads.getPriority("splash"));
        assertEquals("vivo", ads.getPluginName());
        assertEquals("4.2.0.0", ads.getVersionCode());
        ads.setADConfig(config("app-1", 10, "inst-1", 10, 1));
        // Availability reads the current config, so lowering the banner priority to 1 turns it off
        // without any reload.
        assertFalse(ads.isBannerAdAvaliable());
    }
}
