package com.brirator.framework.ads;

import com.brirator.framework.ads.internal.IAdListenerInternal;
import com.brirator.framework.base.BaseMapParam;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's side of an ad: builds its params as the game does and records what its listener hears.
 */
public class AdEvents implements IAdListenerInternal {
	public final List<String> events = new ArrayList<String>();

	/** An ad param with its listener; pairs are key, value. */
	public static AdParam param(AdEvents listener, String... keyValues) {
		BaseMapParam map = new BaseMapParam();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.setString(keyValues[i], keyValues[i + 1]);
		}
		AdParam adParam = new AdParam(map);
		adParam.setAdListener(listener);
		return adParam;
	}

	public static AdSourceParam source(String agent, String appId) {
		BaseMapParam map = new BaseMapParam();
		map.setString("adSourceAgent", agent);
		map.setString("adSourceId", appId);
		return new AdSourceParam(map);
	}

	@Override public void onLoadSuccess() { events.add("loadSuccess"); }
	@Override public void onLoadFail(AdError e) { events.add("loadFail " + e.getCode() + " " + e.getMsg()); }
	@Override public void onShowSuccess() { events.add("showSuccess"); }
	@Override public void onShowFailed(AdError e) { events.add("showFailed " + e.getCode() + " " + e.getMsg()); }
	@Override public void onClicked() { events.add("clicked"); }
	@Override public void onClose() { events.add("close"); }
	@Override public void onReward() { events.add("reward"); }
}
