package com.mall.taozhao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.mall.taozhao";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 59;

  public static final String VERSION_NAME = "1.5.8";

  // Fields from build type: release
  public static final String BASE_URL = "https://app.shop.example";

  public static final String RONG_APP_KEY = "YOUR_RONG_APP_KEY";
}
