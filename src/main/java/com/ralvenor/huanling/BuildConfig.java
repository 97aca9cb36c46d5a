package com.ralvenor.huanling;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.tmgp.hlxxz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yyb6130";
  public static final int VERSION_CODE = 178;
  public static final String VERSION_NAME = "1.7.8";
}
