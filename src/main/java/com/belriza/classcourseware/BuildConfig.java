package com.belriza.classcourseware;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.belriza.classcourseware";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.9";
  public static final int VERSION_CODE = 109;
  // Fields from build type: release
  public static final String BASE_URL = "https://api.service.example/";
  public static final boolean IS_DEBUG = false;
}
