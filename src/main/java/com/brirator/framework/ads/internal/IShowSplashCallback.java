package com.brirator.framework.ads.internal;

/**
 * Gets the splash activity once it is created, to put the agent's ad view in it.
 */
public interface IShowSplashCallback {
	void show(SplashAdActivity splashActivity);
}
