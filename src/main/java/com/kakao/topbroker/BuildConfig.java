package com.kakao.topbroker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean HTTPS_WRAP = false;
  public static final String APPLICATION_ID = "com.telsarel.broker";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "telsarel";
  public static final int VERSION_CODE = 10400;
  public static final String VERSION_NAME = "1.0.4";
}
