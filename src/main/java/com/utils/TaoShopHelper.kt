/*
 * Opens WebViewActivity with the title and url extras it reads. No showMore extra is sent, so its
 * browser button stays visible.
 */
package com.utils

import android.content.Context
import android.content.Intent
import com.webview.activity.WebViewActivity

object TaoShopHelper {
    fun openWebView(context: Context, title: String, url: String) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        context.startActivity(intent)
    }
}
