/*
 * Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only
 * the members the TouTiao agent calls, showing plain views in place of real ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Loads answer on the main thread: an error for a request without a code id, else an ad.
 */
public class TTAdNative {
    static final int ERROR_NO_CODE_ID = 40006;
    private Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    private interface ErrorListener {
        void onError(int code, String message);
    }

    private void answer(final AdSlot adSlot, final ErrorListener errorListener, final Runnable onLoad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Any slot with a code id gets an ad here, without the network load or other
                // failures the real SDK can report.
                if (TextUtils.isEmpty(adSlot.getCodeId())) {
                    errorListener.onError(ERROR_NO_CODE_ID, "code id is empty");
                } else {
                    onLoad.run();
                }
            }
        });
    }

    /**
     * Ignores the timeout and never calls onTimeout, unlike the real SDK, which reports a timeout
     * when the load outlasts it.
     */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        answer(adSlot, listener::onError, () -> {
            listener.onSplashAdLoad(new TTSplashAd(mContext));
        });
    }

    public void loadInteractionAd(AdSlot adSlot, final InteractionAdListener listener) {
        answer(adSlot, listener::onError, () -> {
            listener.onInteractionAdLoad(new TTInteractionAd());
        });
    }

    public void loadBannerAd(AdSlot adSlot, final BannerAdListener listener) {
        answer(adSlot, listener::onError, () -> {
            listener.onBannerAdLoad(new TTBannerAd(mContext));
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        answer(adSlot, listener::onError, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }
}
