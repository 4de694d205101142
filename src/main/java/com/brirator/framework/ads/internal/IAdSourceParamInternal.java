/*
 * App id and key of one ad source, as agents read them.
 */
package com.brirator.framework.ads.internal;

public interface IAdSourceParamInternal {
	String getAppId();

	String getAppKey();
}
