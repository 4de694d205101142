/*
 * Carries a native ad and its listener from the caller to a full-screen splash activity. Each
 * instance gets a sequential id from a static counter starting at 1. show() adds the instance to a
 * static list and starts a landscape or portrait activity with that id as an extra. The activity
 * then calls fetchNativeSplash, which removes the matching entry, so each registered instance can
 * be fetched only once.
 */
package com.brirator.framework.ads.internal;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.brirator.framework.ads.INativeAd;
import com.brirator.framework.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativeSplash {

	INativeAd mNativeAd;
	NativeSplashListener mAdListener;
	int id;
	private static List<NativeSplash> sNativeSplashList = new ArrayList<NativeSplash>();
	private static int sCount;

	public NativeSplash(@NonNull Context context, @NonNull INativeAd nativeAd, @NonNull NativeSplashListener adListener) {
		sCount++;
		this.id = sCount;
		this.mNativeAd = nativeAd;
		this.mAdListener = adListener;
	}

	/**
	 * The scan and removal happen under the list lock; if no entry matches, for example the
	 * default id -1, the method returns null.
	 */
	public static NativeSplash fetchNativeSplash(int id) {
		synchronized (sNativeSplashList) {
			Iterator<NativeSplash> iterator = sNativeSplashList.iterator();
			while (iterator.hasNext()) {
				NativeSplash nativeSplash = iterator.next();
				if (nativeSplash.getId() == id) {
					iterator.remove();
					return nativeSplash;
				}
			}
		}
		return null;
	}

	public int getId() {
		return id;
	}

	public void show(Context context) {

		synchronized (sNativeSplashList) {
			// The instance is added before the activity starts, so it is already in the list when
			// the activity looks up its id.
			sNativeSplashList.add(this);

			Intent intent;
			if (AppUtils.isScreenLandScape(context)) {
				intent = new Intent(context, NativeSplashActivityLandscape.class);
			} else {
				intent = new Intent(context, NativeSplashActivityPortrait.class);
			}
			intent.putExtra("id", id);
			context.startActivity(intent);
		}
	}
}
