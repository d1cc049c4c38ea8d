package com.lorsalio.game.mahjong;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorsalio.game.mahjong";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "company";
  public static final int VERSION_CODE = 74;
  public static final String VERSION_NAME = "1.6.5";
}
