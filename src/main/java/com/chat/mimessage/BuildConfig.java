package com.chat.mimessage;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.chat.mimessage";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.1.2";
  public static final String COMPANY_NAME = "xxx公司";
  // The API server every request goes to; the server stand-in listens here.
  public static final String API_URL = "http://127.0.0.1:8092/";
}
