package com.brirator.framework.ads.internal;

/**
 * NativeSplashActivity fixed to portrait in the manifest.
 */
public class NativeSplashActivityPortrait extends NativeSplashActivity {
}
