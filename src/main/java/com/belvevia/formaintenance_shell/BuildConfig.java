package com.belvevia.formaintenance_shell;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belvevia.forrepairrepair";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "forrepairrepair";
  public static final int VERSION_CODE = 201901112;
  public static final String VERSION_NAME = "V1.0.1";
  public static final String CLIENT_ID = "019028";
}
