// Stand-in for the SmartRefreshLayout library (not served by the registry): wraps one content view, starts a
// refresh on a pull-down drag or on autoRefresh(), and shows a spinner on top until finishRefresh().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final ProgressBar spinner;
    private final float pullDistance;
    private OnRefreshListener onRefreshListener;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = 80 * getResources().getDisplayMetrics().density;
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    /** This stand-in never loads more at the bottom, so there is nothing to switch. */
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    /** Starts a refresh on the next turn of the main loop, so a listener set just after this call is used. */
    @Override
    public boolean autoRefresh() {
        return post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public RefreshLayout finishRefresh() {
        spinner.setVisibility(GONE);
        return this;
    }

    private void refresh() {
        if (spinner.getVisibility() == VISIBLE) return;
        spinner.setVisibility(VISIBLE);
        spinner.bringToFront();
        if (onRefreshListener != null) onRefreshListener.onRefresh(this);
    }

    private boolean contentAtTop() {
        View content = getChildAt(0) == spinner ? getChildAt(1) : getChildAt(0);
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() > downY && contentAtTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - downY >= pullDistance) refresh();
        return true;
    }
}
