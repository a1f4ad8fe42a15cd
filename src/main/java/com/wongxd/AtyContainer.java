/*
 * Hosts a fragment passed through a static field. startFgt stores the fragment and starts this
 * screen, and onCreate puts the fragment into a frame that carries the container id.
 */
package com.wongxd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.jiameng.R;

/** A screen that shows one fragment. */
public class AtyContainer extends FragmentActivity {
    private static Fragment pendingFragment;

    public static void startFgt(Context context, Fragment fragment) {
        pendingFragment = fragment;
        context.startActivity(new Intent(context, AtyContainer.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.container);
        setContentView(frame);
        // Skipped after recreation, where the manager restores the fragment, and skipped on a
        // launch without startFgt, which leaves the frame empty.
        if (savedInstanceState == null && pendingFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, pendingFragment).commit();
        }
        // Always cleared, so a later launch never reuses this fragment.
        pendingFragment = null;
    }
}
