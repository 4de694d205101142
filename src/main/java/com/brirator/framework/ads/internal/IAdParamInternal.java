/*
 * Declares the read side of an ad's settings: fixed ad identifiers, typed lookups with
 * caller-given defaults, an opened flag, a listener, and a separate set of user values that can be
 * stored, read and removed.
 */
package com.brirator.framework.ads.internal;

public interface IAdParamInternal {
	String getAppId();

	String getAppKey();

	String getAdPlacementId();

	IAdListenerInternal getAdListener();

	boolean hasParam(String key);

	int getParamInt(String key, int defaultValue);

	String getParamString(String key, String defaultValue);

	boolean getParamBoolean(String key, boolean defaultValue);

	boolean isOpened();

	void setUserParam(String key, Object value);

	Object getUserParam(String key);

	int getUserParamInt(String key, int defaultValue);

	String getUserParamString(String key, String defaultValue);

	boolean getUserParamBoolean(String key, boolean defaultValue);

	boolean hasUserParam(String key);

	void removeUserParam(String key);

	void setManualCheck();
}
