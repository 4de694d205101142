package com.brirator.framework.ads.internal;

/**
 * NativeSplashActivity fixed to landscape in the manifest.
 */
public class NativeSplashActivityLandscape extends NativeSplashActivity {
}
