/*
 * Holds the app's cloud-to-device messaging permission name as a constant.
 */
package com.beldeto.killerjack;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE="com.beldeto.killerjack.permission.C2D_MESSAGE";
  }

}
