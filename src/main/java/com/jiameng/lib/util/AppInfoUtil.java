/*
 * Eager singleton whose three strings are read from string resources by init at process start;
 * before that, each getter returns null.
 */
package com.jiameng.lib.util;

import android.content.Context;

import com.jiameng.R;

/** The app's settings that the shop's server knows too (res/values/strings.xml). */
public class AppInfoUtil {
    private static final AppInfoUtil instance = new AppInfoUtil();
    private String packageId, appId, main_manager_key;

    public static AppInfoUtil getInstance() {
        return instance;
    }

    /**
     * Only resources are read; the context itself is not kept, so any Context works.
     */
    public void init(Context context) {
        packageId = context.getString(R.string.package_id);
        appId = context.getString(R.string.appid);
        main_manager_key = context.getString(R.string.main_manager_key);
    }

    public String getPackageId() {
        return packageId;
    }

    public String getAppId() {
        return appId;
    }

    public String getMain_manager_key() {
        return main_manager_key;
    }
}
