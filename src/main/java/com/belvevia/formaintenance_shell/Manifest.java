/*
 * Holds the name of the app's push message permission as a constant.
 */
package com.belvevia.formaintenance_shell;

public final class Manifest
{
  public static final class permission
  {
    public static final String JPUSH_MESSAGE = "com.belvevia.forrepairrepair.permission.JPUSH_MESSAGE";
  }
}
