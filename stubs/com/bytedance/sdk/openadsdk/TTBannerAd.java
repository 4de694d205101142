/*
 * Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only
 * the members the TouTiao agent calls, showing plain views in place of real ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner: a plain view that reports a show when attached and again at each slide interval while
 * it stays attached; its dislike mark, once set, closes it with the first reason.
 */
public class TTBannerAd {
    private FrameLayout mBannerView;
    private AdInteractionListener mListener;
    private int mSlideIntervalTime = 0;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    private final Runnable mSlide = new Runnable() {
        @Override
        public void run() {
            if (mBannerView.isAttachedToWindow()) {
                show();
            }
        }
    };

    TTBannerAd(Context context) {
        mBannerView = new FrameLayout(context);
        mBannerView.setBackgroundColor(Color.rgb(33, 150, 243));
        mBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onAdClicked(v, 0);
            }
        });
        mBannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                show();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mHandler.removeCallbacks(mSlide);
            }
        });
    }

    private void show() {
        if (mListener != null) mListener.onAdShow(mBannerView, 0);
        if (mSlideIntervalTime > 0) {
            mHandler.postDelayed(mSlide, mSlideIntervalTime * 1000L);
        }
    }

    public void setSlideIntervalTime(int intervalSeconds) {
        mSlideIntervalTime = intervalSeconds;
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public void setShowDislikeIcon(final TTAdDislike.DislikeInteractionCallback callback) {
        TextView dislike = new TextView(mBannerView.getContext());
        dislike.setText("×");
        dislike.setTextColor(Color.WHITE);
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSelected(0, "不感兴趣");
            }
        });
        mBannerView.addView(dislike, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public View getBannerView() {
        return mBannerView;
    }
}
