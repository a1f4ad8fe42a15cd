/*
 * Base for Kotlin screens that fill in four hooks instead of overriding onCreate. Because the
 * layout is set before the hooks, subclasses can find views in initView and wire them in
 * setListener, and initData can start loading last.
 */
package com.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.utils.StatusBarUtil;

/** Sets the layout of getLayoutResource(), then runs initView(), setListener() and initData(). */
public abstract class BaseActivity extends FragmentActivity {
    public BaseActivity mBaseActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks run, so listeners created inside them can use mBaseActivity() as a
        // Context.
        mBaseActivity = this;
        setContentView(getLayoutResource());
        initView();
        setListener();
        initData();
    }

    protected abstract int getLayoutResource();

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void initData();

    public BaseActivity mBaseActivity() {
        return mBaseActivity;
    }

    public void setTitleLayoutColor(Activity activity, int color) {
        StatusBarUtil.setColor(activity, color);
    }

    public View findView(View parent, int id) {
        return parent.findViewById(id);
    }
}
