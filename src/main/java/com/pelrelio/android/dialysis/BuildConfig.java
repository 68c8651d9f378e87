package com.pelrelio.android.dialysis;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelrelio.android.dialysis";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nonApi";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "3.3-2020 – (18)";
  public static final boolean USE_API = false;
}
