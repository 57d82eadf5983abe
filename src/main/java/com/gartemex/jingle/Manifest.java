/*
 * Holds the app's custom permission name as a string constant.
 */
package com.gartemex.jingle;

public final class Manifest {
   public static final class permission {
    public static final String jingle="getui.permission.GetuiService.com.uccc.jingle";
  }
}
