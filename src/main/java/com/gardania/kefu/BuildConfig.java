package com.gardania.kefu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.kefu";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "https://api.kefu.example";
  public static final boolean ALLOW_SIGNUP = false;
  public static final boolean ALLOW_SERVER_SWITCH = false;
  public static final int VERSION_CODE = 551;
  public static final String VERSION_NAME = "4.9.61";
}
