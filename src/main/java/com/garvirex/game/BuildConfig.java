package com.garvirex.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garvirex.ytdd.kxps";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "leyun";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
