/*
 * Groups two permission name strings as compile-time constants under the nested permission class.
 */
package com.drasavex.rc;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.drasavex.rc.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "info.androidhive.googlemapsv2.permission.MAPS_RECEIVE";
  }
}
