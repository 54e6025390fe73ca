/*
 * Holds permission name strings as constants in a nested class, so code can refer to them without
 * repeating the literal text.
 */
package com.yi.android;

public final class Manifest {
  public static final class permission {
    public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    public static final String JPUSH_MESSAGE = "com.yi.android.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.yi.android.permission.MIPUSH_RECEIVE";
  }
}
