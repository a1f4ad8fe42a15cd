package com.jiameng.activity.view.textview;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/** One line of text that scrolls in from the right edge of the screen and out at the left, over and over. */
public class MyText extends TextView implements Runnable {
    private int screenWidth;
    private float offset;

    public MyText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    public void init(WindowManager windowManager) {
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        offset = screenWidth;
    }

    public void startScroll() {
        removeCallbacks(this);
        post(this);
    }

    @Override
    public void run() {
        float textWidth = getPaint().measureText(getText().toString());
        offset = offset < -textWidth ? screenWidth : offset - 2;
        scrollTo((int) -offset, 0);
        postDelayed(this, 30);
    }
}
