package com.jiameng.activity;

/**
 * Stand-in for the app's helper around the Linphone call engine, which is not part of this program: no call
 * engine runs here, so on sign-out there is nothing to stop.
 */
public class LinphoneHelper {
    public static void exit() {
    }
}
