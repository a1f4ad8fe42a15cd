/*
 * Handles the version-check reply. A nonzero errcode shows errmsg in a toast. Otherwise the server
 * version is compared with the installed versionCode, and only a higher one offers a download
 * dialog whose positive button opens the returned url with ACTION_VIEW.
 */
package com.beltara.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.jiameng.data.bean.VersionInfo
import com.jiameng.lib.http.HttpCallBackListener
import com.jiameng.lib.http.HttpResult
import com.utils.ToastHelper

/** apisc/clientVersion reply: offers the download of a version newer than this app's own. */
class ClientVersionCallback(private val activity: Activity) : HttpCallBackListener<Any> {
    override fun onBack(result: HttpResult<Any>) {
        if (result.errcode != 0) {
            ToastHelper.shortToast(activity, result.errmsg)
            return
        }
        // Requires the request to have been posted with VersionInfo as the data class.
        val info = result.data as VersionInfo
        @Suppress("DEPRECATION")
        val versionCode = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
        // Strictly greater: server 12 against installed 12 toasts that the app is up to date,
        // while 13 shows the dialog.
        if (info.version > versionCode) {
            AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setPositiveButton("下载") { _, _ -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.url))) }
                .setNegativeButton("取消", null)
                .show()
        } else {
            ToastHelper.shortToast(activity, "当前已是最新版本")
        }
    }
}
