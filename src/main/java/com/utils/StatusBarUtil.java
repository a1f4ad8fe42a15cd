/*
 * Sets the status bar colour of an activity's window. This needs API 21 or later.
 */
package com.utils;

import android.app.Activity;

public class StatusBarUtil {
    public static void setColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
