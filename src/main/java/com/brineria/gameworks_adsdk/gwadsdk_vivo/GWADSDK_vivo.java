/*
 * Adapts the Vivo ad SDK to the Gameworks ad template, so the host can preload, show and hide
 * interstitial, rewarded video and banner ads through one object. initComponents must run first:
 * it records the activity and sets isInitialized, and the load and show paths check that flag or
 * the ad objects it leads to. preloadAd moves work to the UI thread, which builds and loads one
 * interstitial, one video and one hidden banner. SDK callbacks then set or clear the availability
 * flags and forward events to whichever preload, show, reward and banner listeners were last set.
 * Failed interstitial and video loads retry after a delay against a shared counter, and closed ads
 * are reloaded automatically.
 */
package com.brineria.gameworks_adsdk.gwadsdk_vivo;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brineria.gameworks_adsdk.gwadsdkcore.BaseGameworksAdTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.GWADBannerManager;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADBannerListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADPreloadListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADRewardListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADShowListener;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksADTemplate;
import com.brineria.gameworks_adsdk.gwadsdkcore.IGameworksAdEventTrackListener;
import com.brineria.gameworks_adsdk.utils.GLog;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

import java.util.Locale;

public class GWADSDK_vivo extends BaseGameworksAdTemplate implements IGameworksADTemplate {

    public static final String ADSRV_VERSION = "4.2.0.0";
    /**
     * Returned by getPluginName, so it is the key for every appid, slot id and priority lookup;
     * callbacks pass the same text as a literal.
     */
    public static final String ADSRV_MARK = "vivo";


    /**
     * Set by the SDK ready callbacks and cleared on failure, close or hide; the inst and video
     * flags count only together with a non-null ad object.
     */
    private boolean bannerAdAvaliable = false;
    private boolean instAdAvaliable = false;
    private boolean videoAdAvaliable = false;
    private IGameworksADPreloadListener preloadListener;
    private IGameworksADBannerListener bannerlistener;
    private IGameworksADShowListener showListener;
    private IGameworksADRewardListener rewardListener;
    private Activity currentActivity;
    private boolean isInitialized = false;
    /**
     * Shared by the interstitial and video retry loops: each delayed retry decrements it first and
     * reloads only while it stays above zero, and any successful interstitial or video load resets
     * it to 6.
     */
    private int retryTimes = 6;
    /**
     * Only Gravity.TOP or Gravity.BOTTOM is ever stored, because setBannerLayoutGravity maps
     * anything else to BOTTOM.
     */
    private int view_gravity = Gravity.BOTTOM;
    private boolean isBannerShowing = false;

    /**
     * Read only inside initComponents, so enableTestMode turns on SDK logging only when it is
     * called before initialization.
     */
    private boolean isTestMode = false;

    private VivoInterstitialAd mVivoInterstitialAd;

    private VivoVideoAd mVivoVideoAd;

    private VivoBannerAd mVivoBanner;


    /**
     * Holds the banner view and is attached to the activity root through GWADBannerManager; null
     * means no banner has been built or the last one was hidden, which makes showBanner build a
     * new one.
     */
    private FrameLayout mBannerContainer;


    @Override
    public void initComponents(Activity activity) {

        // Stored before the early returns, so later calls see a non-null activity even when
        // initialization is skipped; they still stop on isInitialized.
        currentActivity = activity;
        String appid = getAppid(getPluginName());
        GLog.Log(String.format("GWADSDK_vivo::initComponents: Init vivo using appid:%s", appid));

        // A priority of 1 or less disables a type; when all three are disabled the SDK is never
        // initialized and isInitialized stays false, so preload, showAd and every banner call
        // return early.
        if (getPriority("inst") <= 1 && getPriority("banner") <= 1 && getPriority("video") <= 1) {
            return;
        }
        if (TextUtils.isEmpty(appid)) {
            return;
        }

        // The SDK receives the application, not the activity, and isInitialized is set only after
        // this call returns.
        VivoAdManager.getInstance().init(activity.getApplication(), appid);
        isInitialized = true;
        if (isTestMode) {
            VOpenLog.setEnableLog(true);
        }
        Window window = activity.getWindow();
        // Applies hardware acceleration to the whole activity window, so it affects all of the
        // host's views, not only ad views.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

    }


    @Override
    public boolean isInstAdAvaliable() {
        // Returns false until loadInstSlot has created an ad object; afterwards it reflects the
        // last ready, failed or closed callback.
        if (mVivoInterstitialAd == null) {
            return false;
        }
        return instAdAvaliable;
    }

    @Override
    public boolean isVideoAdAvaliable() {
        if (mVivoVideoAd == null) {
            return false;
        }
        return videoAdAvaliable;
    }

    @Override
    public boolean isBannerAdAvaliable() {

        // Only the configuration is checked here, not whether a banner has actually loaded. The
        // threshold is "> 1", the same as loading.
        return getPriority("banner") > 1 && !TextUtils.isEmpty(getBannerSceneID(getPluginName()));
    }


    @Override
    public int getPriority(String adtype) {
        // Passes 10 as the default to each base-class priority lookup; an unknown adtype gives 0,
        // which every caller treats as disabled, and a null adtype throws.
        if (adtype.equals("inst"))
            return getInstAdPriority(getPluginName(), 10);

        else if (adtype.equals("video"))
            return getVideoAdPriority(getPluginName(), 10);

        else if (adtype.equals("banner"))
            return getBannerAdPriority(getPluginName(), 10);
        else
            return 0;
    }


    @Override
    public void enableTestMode() {
        isTestMode = true;
    }

    @Override
    public void preloadAd(final Activity activity, final IGameworksADPreloadListener listener) {

        // Returns without storing the listener when every type is disabled, so no preload
        // callbacks are ever sent in that case.
        if(getPriority("inst") <= 1 && getPriority("video") <= 1 && getPriority("banner") <= 1) {
            return;
        }

        // Kept in a field because the SDK callbacks in loadInstSlot and loadVideoSlot call the
        // field, not the parameter; a later preloadAd replaces it for all pending loads.
        preloadListener = listener;
        // Loading is posted to the UI thread so the ad objects and banner views are created there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                preload_internal(activity, preloadListener);
            }
        });
    }

    private void preload_internal(Activity activity, IGameworksADPreloadListener listener) {

        // If preloadAd runs before initComponents succeeds, nothing loads and no callback fires.
        if(!isInitialized) {return;}
        GLog.LogWarning("GWADSDK_vivo::preloadAd");
        // Each slot checks its own slot id and priority, so an unconfigured or disabled type is
        // skipped without affecting the others; the banner is built hidden.
        loadInstSlot();
        loadVideoSlot();
        loadBannerAdSlot(false);
    }

    /**
     * Each call builds a fresh interstitial object, replacing the previous one, and starts its
     * load; the retry and close handlers call it again to reload.
     */
    private void loadInstSlot() {
        GLog.LogWarning("GWADSDK_vivo inst slot requesting");
        String SlotId = getInstSceneID(getPluginName());

        if (TextUtils.isEmpty(SlotId)) {
            return;
        }

        if(getPriority("inst") <= 1) { return;}

        InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(SlotId);

        // Ready sets availability and notifies the preload listener, failure schedules a counted
        // retry, and close reports completion and schedules an uncounted reload.
        mVivoInterstitialAd = new VivoInterstitialAd(currentActivity, builder.build(), new IAdListener() {
            @Override
            public void onAdShow() {
                if (showListener != null) {
                    showListener.onShowSuccess("vivo");
                }
            }

            @Override
            public void onAdFailed(final VivoAdError vivoAdError) {

                instAdAvaliable = false;
                GLog.LogError(String.format(Locale.getDefault(), "GWADSDK_vivo on inst load error:AD ID: %s, %s", vivoAdError.getADID(), vivoAdError.getErrorMsg()));
                // new Handler() binds to the looper of the thread running this callback, so the
                // delayed retry runs on that same thread.
                Handler handler=new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The decrement comes before the check: starting at 6, consecutive
                        // failures reload at 5, 4, 3, 2 and 1, and the sixth failure reaches 0 and
                        // stops retrying.
                        retryTimes--;
                        if (retryTimes > 0) {
                            loadInstSlot();
                        }
                    }
                }, 75000); // delay after 75 seconds

            }

            @Override
            public void onAdReady() {
                instAdAvaliable = true;
                // A success restores the full retry budget for both the interstitial and video
                // paths.
                retryTimes = 6;
                // Both calls go to the listener stored by preloadAd, one general success and one
                // type-specific event per ready interstitial.
                preloadListener.onPreloadSuccess("vivo");
                preloadListener.onInstADLoaded("vivo");
            }

            @Override
            public void onAdClick() {
                if (showListener != null) {
                    showListener.onADClick("vivo");
                }
            }

            @Override
            public void onAdClosed() {
                if (showListener != null) {
                    // A closed interstitial is reported as completed, since the interstitial has
                    // no separate completion event.
                    showListener.onADComplete("vivo");
                    showListener.onADClose("vivo");
                }
                instAdAvaliable = false;
                //reload again
                Handler handler=new Handler();
                // This reload after close leaves retryTimes untouched, so it runs regardless of
                // the retry budget.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInstSlot();
                    }
                }, 10000); // delay after 10 seconds
            }
        });

        mVivoInterstitialAd.load();


    }

    private void loadVideoSlot() {
        GLog.LogWarning("GWADSDK_vivo video slot requesting");
        String SlotId = getVideoSceneID(getPluginName());

        if (TextUtils.isEmpty(SlotId)) {
            return;
        }

        if(getPriority("video") <= 1) { return;}

        VideoAdParams.Builder builder = new VideoAdParams.Builder(SlotId);
        // Unlike the interstitial path, a load failure here is also reported to the preload
        // listener as onPreloadFailed.
        mVivoVideoAd = new VivoVideoAd(currentActivity, builder.build(), new VideoAdListener() {
            @Override
            public void onAdLoad() {
                GLog.LogWarning("GWADSDK_vivo onvideo loaded");
                videoAdAvaliable = true;
                retryTimes = 6;
                preloadListener.onPreloadSuccess("vivo");
                preloadListener.onVideoADLoaded("vivo");
            }

            /**
             * 广告缓存失败回调
             */
            @Override
            public void onAdFailed(final String s) {

                videoAdAvaliable = false;
                GLog.LogError(String.format("GWADSDK_vivo onvideo load error:%s", s));
                preloadListener.onPreloadFailed("vivo", s);
                Handler handler=new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Shares retryTimes with the interstitial path, so failures of either type
                        // use up the same budget.
                        retryTimes--;
                        if (retryTimes > 0) {
                            loadVideoSlot();
                        }
                    }
                }, 75000); // delay after 75 seconds
            }

            /**
             * 广告视频开始播放
             */
            @Override
            public void onVideoStart() {
            }

            /**
             * 广告视频播放完毕
             */
            @Override
            public void onVideoCompletion() {

            }

            /**
             * 广告视频关闭
             */
            @Override
            public void onVideoClose(int closePosition) {
                //视频未播放完成就退出了广告
                if (showListener != null) {
                    // Closing before the video finishes counts as a show failure and grants no
                    // reward; the video is still reloaded after 75 seconds.
                    showListener.onShowFailed("vivo", "视频没有播放完成就退出了广告。");
                }
                videoAdAvaliable = false;
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideoSlot();
                    }
                }, 75000); // delay after 75 seconds
            }

            /**
             * 视频播放完成后的关闭
             */
            @Override
            public void onVideoCloseAfterComplete() {
                /**
                 * 视频播放完毕，发放视频奖励
                 */
                if (showListener != null) {
                    // Only this path calls the reward listener; the show listener receives
                    // success, complete and close before the reward is sent.
                    showListener.onShowSuccess("vivo");
                    showListener.onADComplete("vivo");
                    showListener.onADClose("vivo");
                }
                if (rewardListener != null) {
                    rewardListener.onADRewardSuccess("vivo");
                }

                videoAdAvaliable = false;
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadVideoSlot();
                    }
                }, 75000); // delay after 75 seconds
            }

            /**
             * 错误回调
             */
            @Override
            public void onVideoError(String s) {
                // Show errors, frequency limits, network errors and request limits are only
                // logged; they neither clear videoAdAvaliable nor schedule a reload.
                GLog.LogError(String.format("GWADSDK_vivo onvideo show error:%s", s));
            }

            /**
             * 广告请求频繁回调
             */
            @Override
            public void onFrequency() {
                GLog.LogError(String.format("GWADSDK_vivo onvideo show error:%s", "广告请求过于频繁"));
            }

            /**
             * 网络错误
             */
            @Override
            public void onNetError(String s) {
                GLog.LogError(String.format("GWADSDK_vivo onvideo error:网络错误 %s", s));
            }

            /**
             * 请求限制回调, 达到请求限制会回调
             */
            @Override
            public void onRequestLimit() {
                GLog.LogError(String.format("GWADSDK_vivo onvideo error:%s", "达到请求限制"));
            }
        });

        mVivoVideoAd.loadAd();

    }

    /**
     * isShowDirectly decides whether the new container starts visible; preload and reloadBanner
     * pass false, while showBanner passes true when no loaded banner exists.
     */
    private void loadBannerAdSlot(final boolean isShowDirectly) {


        if(!isInitialized) {return;}

        final String SlotId = getBannerSceneID(getPluginName());

        if (TextUtils.isEmpty(SlotId)) {
            return;
        }

        if(getPriority("banner") <= 1) { return;}


        // The init, slot id and priority checks run on the caller's thread; only the view work is
        // posted to the UI thread.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Reloading replaces the banner: the previous Vivo banner is destroyed, no longer
                // counts as showing, and its container leaves the root before a new one is built.
                if (mBannerContainer != null) {
                    if (mVivoBanner != null) {
                        mVivoBanner.destroy();
                    }
                    isBannerShowing = false;
                    mBannerContainer.removeAllViews();
                    GWADBannerManager.GetInstance().removeViewFromRoot(currentActivity, mBannerContainer);
                }

                // Sizes the banner at a 600:100 ratio. Portrait uses the full screen width, so a
                // 1080 px wide screen gives 1080 x 180. Landscape takes the height as 100/1136 of
                // the screen width and the width as six times that height, so a 2340 px wide
                // screen gives 205 high and 1230 wide.
                int widthpx = 0, heightpx = 0;

                int gravity  = (view_gravity == Gravity.TOP)?Gravity.TOP:Gravity.BOTTOM;
                DisplayMetrics dm = currentActivity.getResources().getDisplayMetrics();

                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;

                int SELLER_DEFINE_HEIGHT = 100;

                if (screenWidth <= screenHeight) {
                    //Portrait
                    widthpx = screenWidth;
                    heightpx = (int) ((float) widthpx * SELLER_DEFINE_HEIGHT / 600);
                } else {
                    //Landscape
                    heightpx = (int) ((float) SELLER_DEFINE_HEIGHT / 1136 * screenWidth);
                    widthpx = (int) ((float) 600 / SELLER_DEFINE_HEIGHT * heightpx);
                }

                mBannerContainer = new FrameLayout(currentActivity);
                FrameLayout.LayoutParams flp =new FrameLayout.LayoutParams(widthpx, heightpx);
                flp.width = widthpx;
                flp.height = heightpx;
                flp.gravity = gravity;
                // Placed on the top or bottom edge and always centred horizontally.
                flp.gravity|= Gravity.CENTER_HORIZONTAL;

                GWADBannerManager.GetInstance().addViewToRoot(currentActivity, mBannerContainer, flp);


                BannerAdParams.Builder bannerBuilder = new BannerAdParams.Builder(SlotId);
                // Asks the SDK to refresh the banner every 15 seconds while it exists.
                bannerBuilder.setRefreshIntervalSeconds(15);
                mVivoBanner = new VivoBannerAd(currentActivity, bannerBuilder.build(), new IAdListener() {
                    @Override
                    public void onAdShow() {
                        // isBannerShowing becomes true only when the SDK reports a show, and it
                        // blocks any further showBanner calls until a failure, hideBanner or a
                        // reload clears it.
                        isBannerShowing = true;
                        if (bannerlistener != null) {
                            bannerlistener.onBannerShow("vivo");
                        }
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        // Clearing both flags means the next showBanner rebuilds the banner
                        // through loadBannerAdSlot(true).
                        isBannerShowing = false;
                        bannerAdAvaliable = false;
                        if (bannerlistener != null) {
                            bannerlistener.onBannerError(vivoAdError.getErrorMsg());
                        }
                        GLog.LogError(vivoAdError.getErrorMsg());
                    }

                    @Override
                    public void onAdReady() {
                        bannerAdAvaliable = true;
                        if (bannerlistener != null) {
                            bannerlistener.onBannerLoaded("vivo");

                        }
                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdClosed() {
                        if (bannerlistener != null) {
                            bannerlistener.onBannerClose("vivo");
                        }
                    }
                });
                // The view is added only if the SDK returns one; otherwise the container stays
                // attached but empty.
                View adView = mVivoBanner.getAdView();
                if (adView != null) {
                    mBannerContainer.addView(adView);
                }

                // GONE rather than INVISIBLE, so a hidden banner takes no layout space in the
                // root.
                if (!isShowDirectly) {
                    mBannerContainer.setVisibility(View.GONE);
                } else {
                    mBannerContainer.setVisibility(View.VISIBLE);
                    mBannerContainer.bringToFront();
                }
            }
        });
    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityDestroy(Activity activity) {

    }



    @Override
    public void reloadAd(final Activity activity) {

        // Does nothing beyond the initialization check; interstitial and video reload themselves
        // after close or failure.
        if(!isInitialized) {return;}


    }

    @Override
    public void showAd(final Activity activity, String adType) {

        if (currentActivity == null || !isInitialized) {return;}


        // Only "inst" and "video" are handled; any other adType, including "banner", is ignored,
        // and a null adType throws.
        if (adType.equals("inst")) {
            showInstAd(activity);
        } else if (adType.equals("video")) {
            showVideoAd(activity);
        }
    }

    @Override
    public void setBannerLayoutGravity(int gravity) {
        if (gravity == Gravity.BOTTOM || gravity == Gravity.TOP) {
            view_gravity = gravity;
        }
        else {
            view_gravity = Gravity.BOTTOM;
        }
    }

    @Override
    public void showBanner(final Activity activity) {
        // While a banner is reported showing, repeat calls do nothing.
        if (currentActivity == null || !isInitialized || isBannerShowing) {return;}

        // When no loaded banner exists, one is built to be visible at once; whether it counts as
        // showing then depends on the SDK's onAdShow callback.
        if (mBannerContainer == null || mVivoBanner == null || bannerAdAvaliable == false) {
            loadBannerAdSlot(true);

            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerContainer.setForegroundGravity(view_gravity);
                mBannerContainer.setVisibility(View.VISIBLE);
                mBannerContainer.bringToFront();
            }
        });
    }

    @Override
    public void hideBanner(final Activity activity) {

        if(currentActivity == null || !isInitialized) {return;}
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Hiding destroys the banner and detaches its container instead of only making it
                // invisible, so the next showBanner must load a new ad.
                isBannerShowing = false;
                bannerAdAvaliable = false;
                if (mVivoBanner != null) {
                    mVivoBanner.destroy();
                }
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                }

                if(mBannerContainer != null) {
                    GWADBannerManager.GetInstance().removeViewFromRoot(activity, mBannerContainer);
                    mBannerContainer = null;
                }

            }
        });

    }

    @Override
    public void reloadBanner(Activity activity) {
        if (currentActivity == null || !isInitialized) {return;}
        // Builds a fresh banner that stays hidden until showBanner is called.
        loadBannerAdSlot(false);
    }

    @Override
    public void showInstAd(final Activity activity) {

        // No isInitialized check: readiness is judged only by the ad object and its flag, and a
        // not-ready state goes to the show listener if one is set.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVivoInterstitialAd != null && instAdAvaliable) {
                    mVivoInterstitialAd.showAd();
                } else if (showListener != null) {
                    showListener.onShowFailed("vivo", "vivo inst ad not ready");
                }
            }
        });
    }

    @Override
    public void showVideoAd(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVivoVideoAd != null && videoAdAvaliable) {
                    // Shown with the activity passed to this call, while the ad object was built
                    // with currentActivity.
                    mVivoVideoAd.showAd(activity);
                } else if (showListener != null) {
                    showListener.onShowFailed("vivo", "vivo video ad not ready");
                }
            }
        });


    }

    @Override
    public void setBannerListener(IGameworksADBannerListener listener) {
        // Listeners are read when callbacks fire, so setting one later still affects ads that are
        // already loading.
        bannerlistener = listener;
    }

    @Override
    public void setAdListener(IGameworksADShowListener listener) {
        showListener = listener;
    }

    @Override
    public void setAdRewardListener(IGameworksADRewardListener listener) {
        rewardListener = listener;
    }

    @Override
    public String getPluginName() {
        return ADSRV_MARK;
    }

    @Override
    public String getVersionCode() {
        return ADSRV_VERSION;
    }

    @Override
    public void setAdEventTrackListener(IGameworksAdEventTrackListener listener) {

    }

}
