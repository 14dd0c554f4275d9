package com.app.ringtonesnew;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ringtones.newringtones2016";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comRSNewRingtones2017";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "4.9";
}
