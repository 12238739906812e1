package com.solvitix.iphome;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.solvitix.iphome";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "IPHome";
  public static final int VERSION_CODE = 211218;
  public static final String VERSION_NAME = "3.3.3";
  // Fields from product flavor: IPHome
  public static final int g_current_oem = 2;
}
