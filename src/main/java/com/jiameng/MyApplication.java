/*
 * Runs once per process before any activity and readies the singletons: toast context, app
 * settings, HttpRequest base URL from resources, the stored member and the map helper, so later
 * screens can use them directly.
 */
package com.jiameng;

import android.app.Application;

import com.jiameng.data.cache.UserDataCache;
import com.jiameng.lib.http.HttpRequest;
import com.jiameng.lib.util.AppInfoUtil;
import com.jiameng.lib.util.ToastUtil;
import com.nearbybusinesses.util.GaoDeMapUtil;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.init(this);
        AppInfoUtil.getInstance().init(this);
        HttpRequest.getSingle().apiDomain = getString(R.string.home_url);
        UserDataCache.getSingle().init(this);
        GaoDeMapUtil.getInstance().init(this);
    }
}
