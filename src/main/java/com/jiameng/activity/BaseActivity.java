/*
 * Helpers for screens that set their own layout. addBackListener and setMidTitle find backLayout
 * and centerText in the current content, so they must follow setContentView and throw
 * NullPointerException if the layout lacks the id. showProgressDialog dismisses any open dialog
 * first, so at most one is shown.
 */
package com.jiameng.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.jiameng.R;

/** A screen under the title bar (R.layout.title_bar): back control, middle title and a progress dialog. */
public class BaseActivity extends FragmentActivity {
    protected Context context;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @SuppressWarnings("unchecked")
    protected <V> V findView(int id) {
        return (V) findViewById(id);
    }

    protected void addBackListener() {
        findViewById(R.id.backLayout).setOnClickListener(v -> finish());
    }

    protected void setMidTitle(String title) {
        ((TextView) findViewById(R.id.centerText)).setText(title);
    }

    protected void showProgressDialog(String message) {
        cancelProgressDialog();
        progressDialog = ProgressDialog.show(this, null, message);
    }

    protected void cancelProgressDialog() {
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
    }
}
