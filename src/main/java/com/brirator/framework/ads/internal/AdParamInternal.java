/*
 * Wraps a configuration map supplied by the caller and a second map of user values that this
 * object creates and owns. Ad settings such as the source id, source key, placement id and the
 * opened flag are read from and written to the supplied map without locking. User values are read
 * and written only while holding the lock on their own map. Subclasses must implement the
 * manual-check hook.
 */
package com.brirator.framework.ads.internal;

import com.brirator.framework.base.BaseMapParam;

public abstract class AdParamInternal implements IAdParamInternal {
	/**
	 * Holds the reference passed to the constructor, so writes such as setOpened or setParamInt
	 * are seen by any other holder of that same map.
	 */
	protected BaseMapParam mAdParams;
	/**
	 * Every read and write of this map is done inside synchronized(mUserParams), so callers on
	 * different threads see a consistent map.
	 */
	protected BaseMapParam mUserParams = new BaseMapParam();
	/**
	 * Stays null until setAdListener is called, so getAdListener can return null.
	 */
	protected IAdListenerInternal mAdListenerInternal;

	public AdParamInternal(BaseMapParam adParams) {
		mAdParams = adParams;
	}

	@Override
	public String getAppId() {
		return mAdParams.getString("adSourceId");
	}

	@Override
	public String getAppKey() {
		return mAdParams.getString("adSourceKey");
	}

	public String getAdPlacementId() {
		return mAdParams.getString("adPlacementId");
	}

	@Override
	public IAdListenerInternal getAdListener() {
		return mAdListenerInternal;
	}

	public void setAdListener(IAdListenerInternal adListenerInternal) {
		mAdListenerInternal = adListenerInternal;
	}

	@Override
	public boolean hasParam(String key) {
		return mAdParams.hasKey(key);
	}

	@Override
	public int getParamInt(String key, int defaultValue) {
		return mAdParams.getInt(key, defaultValue);
	}

	public void setParamInt(String key, int value) {
		mAdParams.setInt(key, value);
	}

	@Override
	public String getParamString(String key, String defaultValue) {
		return mAdParams.getString(key, defaultValue);
	}

	public void setParamString(String key, String value) {
		mAdParams.setString(key, value);
	}

	@Override
	public boolean getParamBoolean(String key, boolean defaultValue) {
		return mAdParams.getBoolean(key, defaultValue);
	}

	public void setParamBoolean(String key, boolean value) {
		mAdParams.setBoolean(key, value);
	}

	public void setOpened() {
		mAdParams.setBoolean("isOpened", true);
	}

	@Override
	public boolean isOpened() {
		// Defaults to false, so the ad counts as opened only after setOpened has stored true under
		// this key.
		return mAdParams.getBoolean("isOpened", false);
	}

	@Override
	public void setUserParam(String key, Object value) {
		// A null key is ignored rather than stored, so a later lookup with a null key cannot find
		// a value placed here.
		if (key == null) return;
		synchronized (mUserParams) {
			mUserParams.putObject(key, value);
		}
	}

	@Override
	public Object getUserParam(String key) {
		synchronized (mUserParams) {
			return mUserParams.getObject(key);
		}
	}

	@Override
	public int getUserParamInt(String key, int defaultValue) {
		synchronized (mUserParams) {
			return mUserParams.getInt(key, defaultValue);
		}
	}

	@Override
	public String getUserParamString(String key, String defaultValue) {
		synchronized (mUserParams) {
			return mUserParams.getString(key, defaultValue);
		}
	}

	@Override
	public boolean getUserParamBoolean(String key, boolean defaultValue) {
		synchronized (mUserParams) {
			return mUserParams.getBoolean(key, defaultValue);
		}
	}

	@Override
	public boolean hasUserParam(String key) {
		synchronized (mUserParams) {
			return mUserParams.hasKey(key);
		}
	}

	@Override
	public void removeUserParam(String key) {
		synchronized (mUserParams) {
			mUserParams.removeKey(key);
		}
	}

	/**
	 * Each concrete subclass supplies this action; the base class gives it no behaviour.
	 */
	public abstract void setManualCheck();
}
