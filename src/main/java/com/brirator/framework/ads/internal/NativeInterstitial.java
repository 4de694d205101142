/*
 * Shows a native ad as a modal dialog. The constructor picks one of two layouts: a fixed-height
 * poster layout when the ad has an image URL, otherwise a square icon layout sized from the
 * display. Either way, the content view is set before show() is ever called. show() reports
 * exposure and success after the dialog appears. Any dismissal, whether from the close button or
 * from destroy(), reports close to the listener and destroys the native ad.
 */
package com.brirator.framework.ads.internal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brirator.framework.R;
import com.brirator.framework.ads.INativeAd;

public class NativeInterstitial extends Dialog {

	Context mContext;
	INativeAd mNativeAd;
	NativeInterstitialListener mAdListener;
	View mAdView;

	public NativeInterstitial(@NonNull Context context, @NonNull INativeAd nativeAd, @NonNull NativeInterstitialListener adListener) {
		super(context);
		this.mContext = context;
		this.mNativeAd = nativeAd;
		this.mAdListener = adListener;

		// Choosing the layout here means the content is set once per dialog; an ad with an empty
		// image URL always gets the icon layout.
		if (!TextUtils.isEmpty(mNativeAd.getImgUrl())) {
			mAdView = initPosterAdView();
		} else {
			mAdView = initIconAdView();
		}

		// The listener runs on every dismissal path, so onClose and mNativeAd.destroy() happen
		// exactly where dismiss() is reached.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mAdListener.onClose();
				mNativeAd.destroy();
			}
		});
	}


	/**
	 * Uses the system display density, not this dialog's context. With density 2.0, 300 dp gives
	 * Math.round(600.0) = 600 px.
	 */
	public static int dpToPx(float dp) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return Math.round(dp * metrics.density);
	}


	public static int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	protected View initPosterAdView() {
		// The no-title feature has to be requested before setContentView, which is called at the
		// end of this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getContext();
		RelativeLayout adContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ly_native_interstitial, null);
		// A tap anywhere on the container passes the view to the ad first, then tells the
		// listener.
		adContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNativeAd.onClicked(v);
				mAdListener.onClicked();
			}
		});
		ImageView closeView = (ImageView) adContainer.findViewById(R.id.close);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		ImageView logoView = (ImageView) adContainer.findViewById(R.id.img_logo);
		ImageView posterView = (ImageView) adContainer.findViewById(R.id.img_poster);

		TextView titleView = (TextView) adContainer.findViewById(R.id.tv_title);
		TextView descView = (TextView) adContainer.findViewById(R.id.tv_desc);
		if (mNativeAd != null) {

			// Image loading failures are swallowed so the text and layout still get set up without
			// an icon or poster.
			try {
				Glide.with(context)
						.load(mNativeAd.getIconUrl())
						.into(logoView);
			} catch (Throwable e) {
			}


			try {
				Glide.with(context)
						.load(mNativeAd.getImgUrl())
						.into(posterView);
			} catch (Throwable e) {
			}

			titleView.setText(mNativeAd.getTitle() == null ? "" : mNativeAd.getTitle());
			descView.setText(mNativeAd.getDesc() == null ? "" : mNativeAd.getDesc());
		}

		// The poster layout is given a fixed height of 300 dp and a width that wraps its content.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dpToPx(300));
		setContentView(adContainer, params);
		return adContainer;
	}


	protected View initIconAdView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getContext();

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// The square side comes from integer division before scaling. For example, 1080x1920 gives
		// 108*9 = 972, and 1920x1080 gives 108*8 = 864.
		int size = width < height ? ((width / 10) * 9) : ((height / 10) * 8);

		RelativeLayout adContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ly_native_interstitial2, null);
		adContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNativeAd.onClicked(v);
				mAdListener.onClicked();
			}
		});

		ImageView iconView = (ImageView) adContainer.findViewById(R.id.img_icon);
		TextView descView = (TextView) adContainer.findViewById(R.id.tv_desc);
		TextView titleView = (TextView) adContainer.findViewById(R.id.tv_title);

		ViewGroup.LayoutParams lpIcon = iconView.getLayoutParams();
		// The icon side is 30% of size, truncated; for size 972 it is 291 px.
		lpIcon.width = lpIcon.height = (int) (size * 0.3);
		iconView.setLayoutParams(lpIcon);

		if (mNativeAd != null) {
			try {
				Glide.with(context)
						.load(mNativeAd.getIconUrl())
						.into(iconView);
			} catch (Throwable e) {
			}
		}

		titleView.setText(mNativeAd.getTitle() == null ? "" : mNativeAd.getTitle());
		descView.setText(mNativeAd.getDesc() == null ? "" : mNativeAd.getDesc());

		ImageView closeView = (ImageView) adContainer.findViewById(R.id.close);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// The white frame is 80% of size on both sides; for size 972 it is (int) 777.6 = 777 px,
		// and the inflated layout is placed inside it.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (size * 0.8), (int) (size * 0.8));


		FrameLayout frameLayout = new FrameLayout(getContext());
		frameLayout.setLayoutParams(layoutParams);
		frameLayout.setBackgroundColor(Color.WHITE);
		frameLayout.addView(adContainer);

		setContentView(frameLayout, layoutParams);
		return frameLayout;
	}

	public void setAdLogo(int resId) {
		// The logo view is looked up in the current content, so this works only when the inflated
		// layout contains that id.
		ImageView logoView = (ImageView) findViewById(R.id.ly_interstitial_logo);
		logoView.setImageResource(resId);
	}

	public void setAdLogo(int resId, int width, int height) {
		ImageView logoView = (ImageView) findViewById(R.id.ly_interstitial_logo);
		logoView.setImageResource(resId);

		ViewGroup.LayoutParams lp = logoView.getLayoutParams();
		// If the view has no layout params yet, new ones are created so the given width and height
		// can still be applied.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, height);
		}
		lp.width = width;
		lp.height = height;
		logoView.setLayoutParams(lp);
	}

	public void setTipsViewVisible(boolean visible) {
		TextView tipsView = (TextView) findViewById(R.id.ly_interstitial_tips);
		if (tipsView != null) {
			if (!visible) {
				// INVISIBLE keeps the tips view's space in the layout; if the layout has no tips
				// view, this method does nothing.
				tipsView.setVisibility(View.INVISIBLE);
			} else {
				tipsView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setTipsViewText(String text) {
		TextView tipsView = (TextView) findViewById(R.id.ly_interstitial_tips);
		if (tipsView != null) {
			tipsView.setText(text);
		}
	}

	@Override
	public void show() {
		// Exposure is reported only after the dialog is on screen, and it uses the view built in
		// the constructor.
		super.show();
		mNativeAd.onExposured(mAdView);
		mAdListener.onShowSuccess();
	}

	public void destroy() {
		// Dismissing triggers the listener set in the constructor, which reports close and
		// destroys the ad.
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the dialog do not dismiss it; it closes through the close button or a
		// dismiss call.
		setCanceledOnTouchOutside(false);
	}
}
