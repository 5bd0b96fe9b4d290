package com.example.mediademo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.mediademo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "templet";
  public static final int VERSION_CODE = 100013;
  public static final String VERSION_NAME = "3.8";
}
