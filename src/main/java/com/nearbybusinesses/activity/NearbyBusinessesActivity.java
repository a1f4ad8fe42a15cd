/*
 * Like the other title-only screens: the shared layout comes first, then the back listener and the
 * fixed title, with no data requested.
 */
package com.nearbybusinesses.activity;

import android.os.Bundle;

import com.jiameng.R;
import com.jiameng.activity.BaseActivity;

public class NearbyBusinessesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        addBackListener();
        setMidTitle("附近商家");
    }
}
