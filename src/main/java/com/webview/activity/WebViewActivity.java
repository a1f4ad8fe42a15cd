/*
 * Web screen whose intent extras set its title, its page and whether the browser button shows.
 * That button opens the same url outside the app, and a static helper wipes cookies and web
 * storage.
 */
package com.webview.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jiameng.R;
import com.jiameng.activity.BaseActivity;

/** Shows the extra url under a title bar with the extra title; showMore "hide" hides the open-in-browser button. */
public class WebViewActivity extends BaseActivity {
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        addBackListener();
        String title = getIntent().getStringExtra("title");
        // A missing title extra gives an empty title rather than null.
        setMidTitle(title == null ? "" : title);
        final String url = getIntent().getStringExtra("url");
        View moreBtn = findViewById(R.id.moreBtn);
        // Only the exact text hide hides the button; null or any other value shows it.
        moreBtn.setVisibility("hide".equals(getIntent().getStringExtra("showMore")) ? View.GONE : View.VISIBLE);
        moreBtn.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        WebView webView = findView(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    /** Clears the cookies and web storage that the pages left. */
    public static void clearWebViewCache() {
        // With a null callback, removal runs without reporting when or whether it finished.
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
    }
}
