package com.brirator.framework.ads.internal;

/**
 * SplashAdActivity fixed to portrait in the manifest.
 */
public class SplashAdActivityPortrait extends SplashAdActivity {
}
