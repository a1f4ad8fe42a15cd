/*
 * Another title-only screen: back finishes it, the title is fixed, and nothing is loaded.
 */
package com.jiameng.activity;

import android.os.Bundle;

import com.jiameng.R;

public class FxActicity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        addBackListener();
        setMidTitle("分享赚钱");
    }
}
