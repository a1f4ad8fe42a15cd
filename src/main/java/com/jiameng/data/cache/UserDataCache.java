/*
 * Holds the member's account, password and server info in memory and, through save, in the default
 * SharedPreferences. init must run first, as MyApplication does, since preferences is assigned
 * only there and save would otherwise throw. login posts the credentials to apisc/userinfo and, on
 * errcode 0, saves them with the returned info before passing the result on. refreshData repeats
 * that with the stored credentials.
 */
package com.jiameng.data.cache;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.jiameng.data.bean.UserInfo;
import com.jiameng.lib.http.HttpCallBackListener;
import com.jiameng.lib.http.HttpRequest;
import com.jiameng.lib.http.HttpResult;
import com.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/** The signed-in member, kept in the default SharedPreferences across restarts. */
public class UserDataCache {
    private static final UserDataCache single = new UserDataCache();
    private SharedPreferences preferences;
    private String account = "", password = "";
    public UserInfo userInfo;

    public static UserDataCache getSingle() {
        return single;
    }

    public void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        account = preferences.getString("account", "");
        password = preferences.getString("password", "");
        // Gson returns null for the null default, so userInfo stays null until the first
        // successful login.
        userInfo = new Gson().fromJson(preferences.getString("userInfo", null), UserInfo.class);
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public void save(String account, String password, UserInfo userInfo) {
        this.account = account;
        this.password = password;
        this.userInfo = userInfo;
        preferences.edit().putString("account", account).putString("password", password)
                .putString("userInfo", new Gson().toJson(userInfo)).apply();
    }

    /** Asks the server for the member's info; on success stores the member with it. */
    public void login(final String account, final String password, final HttpCallBackListener<UserInfo> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("username", account);
        map.put("password", password);
        HttpRequest.getSingle().post("apisc/userinfo", map, UserInfo.class, new HttpCallBackListener<UserInfo>() {
            @Override
            public void onBack(HttpResult<UserInfo> result) {
                // Saved before the listener runs, so the listener already sees the new member
                // through getSingle().
                if (result.errcode == 0) save(account, password, result.data);
                listener.onBack(result);
            }
        });
    }

    /** Fetches the member's info from the server and stores it. */
    public void refreshData(final Activity activity) {
        // A success rewrites the same credentials and refreshes userInfo; a failure only toasts
        // errmsg.
        login(account, password, result -> {
            if (result.errcode != 0) ToastHelper.INSTANCE.shortToast(activity, result.errmsg);
        });
    }

    /**
     * Resets the fields in memory only; stored values are removed separately, for example by
     * PreferenceUtils.clearPref.
     */
    public void clearAll() {
        account = "";
        password = "";
        userInfo = null;
    }
}
