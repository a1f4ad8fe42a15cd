/*
 * Title-only screen: the layout is set, the back area finishes the activity, and the centre text
 * gets the fixed title.
 */
package com.exchangezone.activity;

import android.os.Bundle;

import com.jiameng.R;
import com.jiameng.activity.BaseActivity;

public class ExchangeZonesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        addBackListener();
        setMidTitle("兑换专区");
    }
}
