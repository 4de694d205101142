/*
 * Connects the app's ad framework to the ByteDance open ad SDK, serving splash, interstitial,
 * banner and rewarded video ads through the load, open and close hooks of BaseAdAgent. init
 * records the screen and banner sizes and asks for the phone-state and storage permissions. Each
 * load path first calls initSdk, which configures the shared TTAdManager once per app id and only
 * when the checked permissions are held. Loaded ad objects are kept on the IAdParamInternal as
 * user params ("interstitialAd", "bannerAd", "bannerAdView", "rewardVideoAd") between the load and
 * open calls, and are removed on close, dismissal or failure. SDK callbacks are turned into the
 * listener's load, show, click, close and reward events.
 */
package com.brirator.plugins.ads;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.brirator.framework.ads.AdError;
import com.brirator.framework.ads.BaseAdAgent;
import com.brirator.framework.ads.internal.IAdParamInternal;
import com.brirator.framework.ads.internal.IAdSourceParamInternal;
import com.brirator.framework.ads.internal.IShowSplashCallback;
import com.brirator.framework.ads.internal.SplashAdActivity;
import com.brirator.framework.utils.AppUtils;
import com.brirator.framework.utils.SysConfig;
import com.brirator.framework.utils.ToastUtil;
import com.brirator.plugins.ads.ttads.AppDownloadStatusListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Reached through getInstance, so the screen sizes, app id and SDK handles stored here are shared
 * by every ad type and every placement that uses this agent.
 */
public class TouTiaoAdsAgent extends BaseAdAgent {
    final public static String TAG = "TouTiaoAdsAgent";
    final public static String AGENTNAME = "TouTiao";

    /**
     * Request code sent with the runtime permission dialog, so the activity's permission result
     * callback can tell this request apart from others.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 101;

    private static TouTiaoAdsAgent mInstance = null;
    /**
     * Replaced on each successful initSdk and again at every interstitial load; every load and
     * open path requests ads through it, so it stays null until initSdk has succeeded once.
     */
    public TTAdNative mTTAdNative = null;
    /**
     * Static, so the manager configured by the last initSdk is shared across the whole process.
     */
    public static TTAdManager mTTAdManager = null;

    /**
     * Filled by init from the activity's display metrics and zero until then, so every AdSlot size
     * built later depends on init having run first.
     */
    int screenWidth;
    int screenHeight;
    int bannerWidth;
    int bannerHeight;
    /**
     * App id of the last successful initSdk; null until then, and compared on each initSdk call to
     * skip configuring the SDK again for the same id.
     */
    private String mCurrentInitedSdkAppid;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static TouTiaoAdsAgent getInstance() {
        if (mInstance == null) {
            mInstance = new TouTiaoAdsAgent();
        }
        return mInstance;
    }

    //dp转换为px
    public static int dpToPx (float dp){
        // Uses the system resources rather than an activity's, so the result follows the device
        // density. Example: 57 dp at density 2.75 gives 156.75, which rounds to 157 px.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        //1dp乘以像素密度
        float px = dp * displayMetrics.density;
        return Math.round(px);
    }

    @Override
    public boolean init(Activity activity) {
        // Both screen sizes are taken from the activity passed in; the banner spans the full
        // screen width and is 57 dp tall.
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        bannerWidth = screenWidth;
        bannerHeight = dpToPx(57);

        // The runtime permission request is made only when both the device and the app's target
        // SDK are at API 23 or higher; below that, permissions are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (SysConfig.getTargetSdkVersion() >= Build.VERSION_CODES.M) {
                // 比如获取设备ID或者存储空间，需要READ_PHONE_STATE权限
                checkAndRequestPermission(activity);
            }
        }

        // Init finishes at once without waiting for the user's answer to the permission dialog;
        // until both permissions are granted, initSdk keeps returning false and loads fail with
        // 1001.
        this.onInitFinish();
        return true;
    }

    // 加载SDK
    @Override
    protected void loadAdSource(final Activity activity, final IAdSourceParamInternal sourceParamInternal) {
        // The boolean from initSdk is not used here; each load method calls initSdk again and
        // reports 1001 itself if it still fails.
        initSdk(activity, sourceParamInternal.getAppId());
    }

    // 初始化SDK
    protected  boolean initSdk(final Activity activity, final String appid) {
        // Returns early when this id is already configured, so repeated loads do not reset the
        // SDK. Trace: first call with "A" configures and records "A"; a second "A" returns true
        // here; a later "B" configures again. appid is dereferenced here once an id has been
        // recorded, so callers must pass a non-null id.
        if (!TextUtils.isEmpty(mCurrentInitedSdkAppid) && appid.equals(mCurrentInitedSdkAppid)) {
            return true;
        }

        //step3:必须是Activity的context，否则在弹出dialog的时候会看到异常：Unable to add window
        if (!TextUtils.isEmpty(appid) && !appid.equals(mCurrentInitedSdkAppid)) {
            //为了保证toutiao sdk能够拿到必要权限，加了下面这个最基本的权限判断
            if (checkPermission(activity).isEmpty()) {
                // The permission list is always empty below API 23 or below target 23, so the SDK
                // is configured there; otherwise both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE
                // must be granted, or false is returned.
                mTTAdManager = TTAdManagerFactory.getInstance(activity);
                if (SysConfig.isDebug())
                    mTTAdManager.openDebugMode();

                // The global download listener receives the application context, so it does not
                // hold on to the activity that started the SDK.
                mTTAdManager.setAppId(appid)
                        .setName(SysConfig.getAppName())
                        .setTitleBarTheme(0)
                        .setAllowShowNotifiFromSDK(true)  //是否允许SDK展示通知栏提示
                        .setAllowLandingPageShowWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .setGlobalAppDownloadListener(new AppDownloadStatusListener(activity.getApplicationContext()))
                        .setDirectDownloadNetworkType(4, 3, 5); //允许直接下载的网络状态集合

                mTTAdNative = mTTAdManager.createAdNative(activity);
                // Recorded last, so the early return at the top of this method applies only once
                // the manager and the native handle are both ready.
                mCurrentInitedSdkAppid = appid;
                return true;
            } else {
                return false;
            }
        }

        // Reached only for an empty or null appid, because a non-empty id equal to the recorded
        // one already returned true above; such ids never configure the SDK.
        return false;
    }

    //step1:检测危险权限状态并处理
    private void checkAndRequestPermission(Activity activity) {
        // Asks only for the permissions that checkPermission found missing, so permissions already
        // granted are not requested again.
        List<String> lackedPermission = checkPermission(activity);
        requestPermission(activity, lackedPermission);
    }

    // step1.1:检测当前app拥有的权限
    private List<String> checkPermission(Activity activity) {
        //这里演示了2个权限的检查过程
        List<String> lackedPermission = new ArrayList<>();
        // Uses the same API and target gate as init. Example: with only READ_PHONE_STATE granted,
        // the returned list is [WRITE_EXTERNAL_STORAGE].
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && SysConfig.getTargetSdkVersion() >= Build.VERSION_CODES.M) {
            // 读取手机状态权限
            if (!(ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
            }

            // 写存储卡权限
            if (!(ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        return lackedPermission;
    }

    // step1.2:申请权限
    private void requestPermission(Activity activity, List<String> lackedPermission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && SysConfig.getTargetSdkVersion() >= Build.VERSION_CODES.M) {
            // An empty list shows no dialog.
            if (lackedPermission.size() > 0) {
                // The list is copied into an array of its exact size because requestPermissions
                // takes a String array.
                String[] requestPermission = new String[lackedPermission.size()];
                lackedPermission.toArray(requestPermission);
                ActivityCompat.requestPermissions(activity, requestPermission, REQUEST_PERMISSIONS_CODE);
            }
        }
    }

    @Override
    protected void loadSplash(Activity activity, IAdParamInternal adParamInternal) {
        // For splash ads, loading only configures the SDK and reports success; the ad itself is
        // requested in openSplash.
        if (!initSdk(activity, adParamInternal.getAppId())) {
            adParamInternal.getAdListener().onLoadFail(new AdError(1001));
            return;
        }
        adParamInternal.getAdListener().onLoadSuccess();
    }

    /**
     * Because the request is made here, request errors and the 3000 ms load timeout reach the
     * listener as show failures with code 3001 rather than as load failures.
     */
    @Override
    protected void openSplash(Activity activity, IAdParamInternal adParamInternal) {
        // 开屏广告位，加载超时时间为3000毫秒
        AdSlot splashAdSlot = new AdSlot.Builder().setCodeId(adParamInternal.getAdPlacementId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .build();
        // Uses mTTAdNative from the earlier initSdk call made in loadSplash, so openSplash should
        // follow a successful loadSplash.
        mTTAdNative.loadSplashAd(splashAdSlot, new TTAdNative.SplashAdListener() {
            @Override //请求广告错误
            public void onError(int code, String message) {
                Log.i(TAG, "SplashAd onError, code:" + code + ", message:"+ message);
                AdError adError = new AdError(3001);
                adError.setSdkCode(code);
                adError.setSdkMsg(message);
                adParamInternal.getAdListener().onShowFailed(adError);
            }

            @Override //加载的时候发生超时
            public void onTimeout() {
                Log.i(TAG, "SplashAd onTimeout");
                // A timeout carries no SDK code or message, so only 3001 is reported.
                AdError adError = new AdError(3001);
                adParamInternal.getAdListener().onShowFailed(adError);
            }

            @Override
            public void onSplashAdLoad(final TTSplashAd ttSplashAd) {
                Log.i(TAG, "SplashAd onSplashAdLoad");
                // showSplash supplies a SplashAdActivity through the callback; the callback
                // attaches the interaction listener and then puts the splash view into that
                // activity's root layout.
                showSplash(activity, adParamInternal, new IShowSplashCallback() {
                    @Override
                    public void show(SplashAdActivity splashActivity) {
                        // IAdListener的回调以及SplashActivity的关闭由SplashListener负责
                        ttSplashAd.setSplashInteractionListener(new SplashListener(adParamInternal, splashActivity));
                        new SplashListener(adParamInternal, splashActivity).bindSplashAd(ttSplashAd);
                        splashActivity.getRootLayout().addView(ttSplashAd.getSplashView());
                    }
                });
            }
        }, 3000);
    }

    /**
     * Turns the splash ad's click, show, skip and time-over events into listener events, and
     * closes the splash activity when the ad ends.
     */
    class SplashListener implements  TTSplashAd.AdInteractionListener {
        TTSplashAd splashAd;
        IAdParamInternal adParamInternal;
        /**
         * Held weakly so the SDK's listener does not keep the splash activity alive; each use
         * checks whether it still exists.
         */
        WeakReference<SplashAdActivity> weakSplashAdActivity;

        public SplashListener(IAdParamInternal adParamInternal, SplashAdActivity activity) {
            this.adParamInternal = adParamInternal;
            weakSplashAdActivity = new WeakReference<>(activity);
        }
        public void bindSplashAd(TTSplashAd splashAd) {
            this.splashAd = splashAd;
        }

        /**
         * Does nothing if the splash activity has already been collected.
         */
        void close() {
            if (weakSplashAdActivity.get() != null) {
                weakSplashAdActivity.get().close();
            }
        }

        @Override
        public void onAdClicked(View view, int type) {
            Log.d(TAG, "SplashAd onADClicked" );
            adParamInternal.getAdListener().onClicked();
        }

        @Override
        public void onAdShow(View view, int type) {
            Log.d(TAG, "SplashAd onAdShow" );
            adParamInternal.getAdListener().onShowSuccess();
            // Tells the splash activity that the ad is visible, after the listener has been told
            // the same.
            if (weakSplashAdActivity.get() != null) {
                weakSplashAdActivity.get().onShowSuccess();
            }
        }
        @Override
        public void onAdSkip() {
            Log.d(TAG, "SplashAd onAdSkip" );
            // Skip and time-over end the splash the same way: onClose is reported first, then the
            // splash activity is closed.
            adParamInternal.getAdListener().onClose();
            close(); //关闭页面
        }
        @Override
        public void onAdTimeOver() {
            Log.d(TAG, "SplashAd onAdTimeOver" );
            adParamInternal.getAdListener().onClose();
            close();
        }

    }

    /**
     * Shows a toast for each download state change of a download-type ad.
     */
    class DownloadListener implements TTAppDownloadListener {
        /**
         * Ensures the "downloading" toast is shown once per stretch of active downloading instead
         * of on every progress callback.
         */
        boolean mHasShowDownloadActive = false;
        WeakReference<Activity> activityWeakReference = null;

        public DownloadListener(Activity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onIdle() {
            mHasShowDownloadActive = false;
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            // The first progress callback sets the flag; later progress callbacks show nothing
            // until idle or pause clears it.
            if (!mHasShowDownloadActive) {
                mHasShowDownloadActive = true;
                ToastUtil.show("下载中");
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            // Clearing the flag makes the "downloading" toast show again when the download
            // resumes.
            mHasShowDownloadActive = false;
            ToastUtil.show("下载暂停，点击下载区域继续" );
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            ToastUtil.show("下载失败，点击下载区域重新下载"  );
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            ToastUtil.show( "下载完成"  );
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            ToastUtil.show( "安装完成"  );
        }
    }

    @Override
    protected void loadInterstitial(Activity activity, IAdParamInternal adParamInternal) {
        if (!initSdk(activity, adParamInternal.getAppId())) {
            adParamInternal.getAdListener().onLoadFail(new AdError(1001));
            return;
        }

        try {
            // A native handle is created again from the current activity before each interstitial
            // request.
            mTTAdNative = mTTAdManager.createAdNative(activity);
            // The requested image is a square 80% of the screen width. Example: width 1080 gives
            // 864.0, cast to 864, so 864 x 864.
            AdSlot adSlot = new AdSlot.Builder().setCodeId(adParamInternal.getAdPlacementId())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize((int) (screenWidth * 0.8), (int) (screenWidth * 0.8))
                    .build();
            mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
                //当请求广告出错时的回调
                @Override
                public void onError(int code, String message) {
                    Log.i(TAG, "loadInterstitial onError: code = " + code + ", message = " + message );
                    AdError adError = new AdError(3001);
                    adError.setSdkCode(code);
                    adError.setSdkMsg(message);
                    adParamInternal.getAdListener().onLoadFail(adError);
                }

                //当请求广告后的回调，ad不为null就表示广告已经请求成功
                @Override
                public void onInteractionAdLoad(TTInteractionAd ad) {
                    Log.i(TAG, "loadInterstitial onInteractionAdLoad" );

                    // Stored before onLoadSuccess, so a listener that opens the ad from inside
                    // that callback already finds it.
                    adParamInternal.setUserParam("interstitialAd", ad);
                    adParamInternal.getAdListener().onLoadSuccess();

                    //当广告交互后的回调
                    ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                        //广告点击回调
                        @Override
                        public void onAdClicked() {
                            Log.i(TAG, "ttInteractionAd onAdClicked");
                            adParamInternal.getAdListener().onClicked();

                        }

                        //广告展示时的回调
                        @Override
                        public void onAdShow() {
                            Log.i(TAG, "ttInteractionAd onAdShow");
                            adParamInternal.getAdListener().onShowSuccess();
                        }

                        //广告消失时的回调
                        @Override
                        public void onAdDismiss() {
                            Log.i(TAG, "ttInteractionAd onAdDismiss");
                            // The stored ad is dropped before onClose, so a new load started from
                            // the close callback does not meet the old ad.
                            removeInterstitial(adParamInternal);
                            adParamInternal.getAdListener().onClose();

                        }
                    });

                    // 下载类广告
                    if (ad.getInteractionType() == 4) {
                        // The download toast listener is attached only when the interaction type
                        // is 4; other interstitials get none.
                        ad.setDownloadListener(new DownloadListener(activity));
                    }
                }
            });
        } catch (Throwable e) {
            // Any throwable while building or requesting the ad is reported as load failure 3001,
            // and a stored ad is cleared.
            removeInterstitial(adParamInternal);
            adParamInternal.getAdListener().onLoadFail(new AdError(3001));
        }
    }

    @Override
    protected void openInterstitial(Activity activity, IAdParamInternal adParamInternal) {
        try {
            TTInteractionAd ttInteractionAd = (TTInteractionAd) adParamInternal.getUserParam("interstitialAd");
            // A missing ad (never loaded, already dismissed or cleared by a failure) becomes show
            // failure 3003 with the message "no ad".
            if (ttInteractionAd != null) {
                ttInteractionAd.showInteractionAd(activity);
            } else {
                removeInterstitial(adParamInternal);
                adParamInternal.getAdListener().onShowFailed(new AdError(3003, "no ad"));
            }
        } catch (Throwable e) {
            removeInterstitial(adParamInternal);
            adParamInternal.getAdListener().onShowFailed(new AdError(3003, e.toString()));
        }
    }

    @Override
    protected void closeInterstitial(Activity activity, IAdParamInternal adParamInternal) {
        // Drops the stored ad and reports onClose; nothing else is done to the ad here.
        removeInterstitial(adParamInternal);
        adParamInternal.getAdListener().onClose();
    }

    /**
     * Clears only the "interstitialAd" key.
     */
    private void removeInterstitial(IAdParamInternal adParamInternal) {
        adParamInternal.removeUserParam("interstitialAd");
    }

    @Override
    protected void loadBanner(Activity activity, IAdParamInternal adParamInternal) {
        if (!initSdk(activity, adParamInternal.getAppId())) {
            adParamInternal.getAdListener().onLoadFail(new AdError(1001));
            return;
        }

        // The slot asks for the banner size computed in init: full screen width by 57 dp.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adParamInternal.getAdPlacementId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(bannerWidth, bannerHeight)
                .build();


        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
                    //当请求广告出错时的回调
                    @Override
                    public void onError(int code, String message) {
                        Log.i(TAG, "loadBannerAd onError, code =" + code + ", message =" + message);
                        AdError adError = new AdError(3001);
                        adError.setSdkCode(code);
                        adError.setSdkMsg(message);
                        adParamInternal.getAdListener().onLoadFail(adError);
                    }

                    //当请求广告后的回调，ad不为null就表示广告已经请求成功
                    @Override
                    public void onBannerAdLoad(TTBannerAd ttad) {
                        Log.i(TAG, "loadBannerAd onBannerAdLoad");
                        // Stored under "bannerAd" for openBanner to fetch; removeBanner clears it.
                        adParamInternal.setUserParam("bannerAd", ttad);
                        adParamInternal.getAdListener().onLoadSuccess();

                        //设置广告刷新间隔控制
                        if (adParamInternal.hasParam("refreshInterval")) {
                            // The interval is used only from 30 to 120 inclusive. Example: 60 is
                            // applied, 20 or 150 are ignored, and a value that gives the default 0
                            // is ignored as well.
                            int interval = adParamInternal.getParamInt("refreshInterval", 0);
                            if (interval >= 30 && interval <= 120) {  //限制一下
                                ttad.setSlideIntervalTime(interval);
                            }
                        }

                        ttad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                Log.i(TAG, "ttBannerAd onAdClicked: type = " + type);
                                adParamInternal.getAdListener().onClicked();
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                Log.i(TAG, "ttBannerAd onAdShow: type = " + type);
                                adParamInternal.getAdListener().onShowSuccess();
                            }
                        });

                        //设置不喜欢按钮，dialog样式
                        ttad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                                Log.i(TAG, "ttBannerAd onSelected: position = " + position + ", value = " + value);
                                adParamInternal.getAdListener().onClose();
                                // Picking a dislike reason reports onClose and then detaches and
                                // clears the banner.
                                TouTiaoAdsAgent.this.removeBanner(adParamInternal);
                            }

                            @Override
                            public void onCancel() {
                                Log.i(TAG, "ttBannerAd onCancel");
                            }
                        });

                        // Unlike interstitials, every banner gets the download toast listener
                        // regardless of its interaction type.
                        ttad.setDownloadListener(new DownloadListener(activity));

                    }
                }
        );

    }

    @Override
    protected void openBanner(Activity activity, IAdParamInternal adParamInternal) {
        try {
            // Fetches the banner stored by loadBanner; the cast and the view work are all inside
            // the try, so any failure becomes show failure 3003.
            TTBannerAd ttad = (TTBannerAd) adParamInternal.getUserParam("bannerAd");
            if (ttad != null) {
                //将广告view显示到界面上
                FrameLayout bannerContainer = new FrameLayout(activity);
                // The container has the fixed banner size from init, so the banner view added to
                // it is limited to that area.
                bannerContainer.setLayoutParams(new FrameLayout.LayoutParams(bannerWidth, bannerHeight));
                // The container is handed to showAdView before the banner view is added to it.
                showAdView(adParamInternal, bannerContainer);
                bannerContainer.addView(ttad.getBannerView());
                // The container is stored under "bannerAdView" so that removeBanner can later
                // detach it from the screen.
                adParamInternal.setUserParam("bannerAdView", bannerContainer);
                // Show success is reported once the view is attached. If attaching throws, the
                // catch below reports only a show failure 3003 with its cause.
                adParamInternal.getAdListener().onShowSuccess();
                return;
            }
            // With no stored banner, any leftovers are cleared and show failure 3003 "no ad" is
            // reported.
            removeBanner(adParamInternal);
            adParamInternal.getAdListener().onShowFailed(new AdError(3003, "no ad"));
        } catch (Throwable e) {
            removeBanner(adParamInternal);
            adParamInternal.getAdListener().onShowFailed(new AdError(3003, e.toString()));
        }
    }

    @Override
    protected void closeBanner(Activity activity, IAdParamInternal adParamInternal) {
        // Detaches and clears the banner, then reports onClose.
        removeBanner(adParamInternal);
        adParamInternal.getAdListener().onClose();
    }

    /**
     * Errors from detaching the view are printed and swallowed, so both the view key and the ad
     * key are always cleared afterwards.
     */
    private void removeBanner(IAdParamInternal adParamInternal) {
        try {
            final View view = (View) adParamInternal.getUserParam("bannerAdView");
            if (view != null) {
                removeAdView(adParamInternal, view);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        adParamInternal.removeUserParam("bannerAdView");
        adParamInternal.removeUserParam("bannerAd");
    }

    @Override
    protected void loadVideo(final Activity activity, IAdParamInternal adParamInternal) {
        // Like the other ad types, a failed initSdk ends loading with error 1001.
        if (!initSdk(activity, adParamInternal.getAppId())) {
            adParamInternal.getAdListener().onLoadFail(new AdError(1001));
            return;
        }
        //step4:设置请求参数，其中包含必选和可选的参数
        int orientation;
        // The video orientation follows the current screen: 2 when landscape, 1 otherwise.
        if (AppUtils.isScreenLandScape(activity)) {
            orientation = 2;  //必填参数，期望视频的播放方向：2为横屏，1为竖屏
        } else {
            orientation = 1;
        }
        // Asks the SDK for 2 ads, uses the full screen size recorded in init, and passes the
        // device id as the user id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParamInternal.getAdPlacementId())
                .setSupportDeepLink(true)                       //是否支持deeplink跳转
                .setAdCount(2)                                  //请求广告数量为1-3条
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setUserID(SysConfig.getDeviceId())             //[可选]用户id
                .setOrientation(orientation)                    //必填参数，期望视频的播放方向
                .build();

        //step5:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "loadRewardVideoAd onError: code = " + code + ", message = " + message);
                AdError adError = new AdError(3001);
                adError.setSdkCode(code);
                adError.setSdkMsg(message);
                adParamInternal.getAdListener().onLoadFail(adError);
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "loadRewardVideoAd onRewardVideoCached");
            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Stored under "rewardVideoAd" before onLoadSuccess, so openVideo can find it as
                // soon as loading is reported.
                adParamInternal.setUserParam("rewardVideoAd", ttRewardVideoAd);
                adParamInternal.getAdListener().onLoadSuccess();

                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "TTRewardVideoAd onAdShow"  );
                        adParamInternal.getAdListener().onShowSuccess();
                    }
                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(TAG, "TTRewardVideoAd onAdVideoBarClick"  );
                        adParamInternal.getAdListener().onClicked();
                    }

                    @Override
                    public void onAdClose() {
                        Log.i(TAG, "TTRewardVideoAd onAdClose"  );
                        // The stored ad is dropped before onClose, so the same ad is not shown
                        // again by a later openVideo.
                        removeVideo(adParamInternal);
                        adParamInternal.getAdListener().onClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "TTRewardVideoAd onVideoComplete"  );
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.i(TAG, "TTRewardVideoAd onRewardVerify"  );
                        // Only a verified reward is reported, once per viewing.
                        if (rewardVerify) adParamInternal.getAdListener().onReward();
                    }
                });

                // The download toast listener is attached to every rewarded video ad.
                ttRewardVideoAd.setDownloadListener(new DownloadListener(activity));
            }
        });
    }

    @Override
    protected void openVideo(Activity activity, IAdParamInternal adParamInternal) {
        try {
            TTRewardVideoAd ttRewardVideoAd = (TTRewardVideoAd) adParamInternal.getUserParam("rewardVideoAd");
            // A missing ad, and any throwable while showing it, both clear the stored ad and
            // report show failure 3003.
            if (ttRewardVideoAd != null) {
                ttRewardVideoAd.showRewardVideoAd(activity);
            } else {
                removeVideo(adParamInternal);
                adParamInternal.getAdListener().onShowFailed(new AdError(3003, "no ad"));
            }
        } catch (Throwable e) {
            removeVideo(adParamInternal);
            adParamInternal.getAdListener().onShowFailed(new AdError(3003, e.toString()));
        }
    }

    /**
     * Clears only the "rewardVideoAd" key; it is used after close and after show failures.
     */
    protected void removeVideo(IAdParamInternal adParamInternal) {
        adParamInternal.removeUserParam("rewardVideoAd");
    }

    @Override
    public String getAdAgentName() {
        // The same constant is used as the agent's registered name, so changing it changes the
        // name the framework looks this agent up by.
        return TouTiaoAdsAgent.AGENTNAME;  // 注册该名称的时候，不能加空格，否则后面获取不到
    }
}
