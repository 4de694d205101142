/*
 * Shows a template native ad as a modal dialog, using the view the ad itself supplies. Unlike the
 * other interstitial, the content is built inside show(): the ad view is wrapped in a centered
 * container, the dialog is shown, then exposure and success are reported. Dismissal through any
 * path reports close and destroys the ad.
 */
package com.brirator.framework.ads.internal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.brirator.framework.ads.INativeTempAd;

public class NativeTempInterstitial extends Dialog {

	Context mContext;
	INativeTempAd mNativeTempAd;
	NativeTempInterstitialListener mAdListener;

	public NativeTempInterstitial(@NonNull Context context, @NonNull INativeTempAd nativeTempAd, @NonNull NativeTempInterstitialListener adListener) {
		super(context);
		this.mContext = context;
		this.mNativeTempAd = nativeTempAd;
		this.mAdListener = adListener;
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mAdListener.onClose();
				mNativeTempAd.destroy();
			}
		});
	}

	protected View initAdView() {
		// Must run before setContentView. Because show() calls this method, each show() builds a
		// fresh container around mNativeTempAd.getAdView().
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		RelativeLayout adContainer = new RelativeLayout(mContext);
		adContainer.addView(mNativeTempAd.getAdView());
		setContentView(adContainer, params);
		return adContainer;
	}

	@Override
	public void show() {
		View adView = initAdView();
		// The container is created before super.show(), so the dialog already has content when it
		// appears, and exposure is reported against that container.
		super.show();
		mNativeTempAd.onExposured(adView);
		mAdListener.onShowSuccess();
	}

	public void destroy() {
		// Dismissing runs the listener set in the constructor, which reports close and then
		// destroys the ad.
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
	}
}
