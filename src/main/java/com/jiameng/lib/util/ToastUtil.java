/*
 * init stores the application context, as MyApplication does at startup, so show can toast from
 * anywhere without holding an activity.
 */
package com.jiameng.lib.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(CharSequence text) {
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }
}
