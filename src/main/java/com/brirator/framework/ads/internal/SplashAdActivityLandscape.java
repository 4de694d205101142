package com.brirator.framework.ads.internal;

/**
 * SplashAdActivity fixed to landscape in the manifest.
 */
public class SplashAdActivityLandscape extends SplashAdActivity {
}
