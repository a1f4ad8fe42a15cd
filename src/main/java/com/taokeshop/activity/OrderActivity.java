/*
 * Screen holding only the shared title layout, with the base activity's back handling and 商城订单 as
 * its title.
 */
package com.taokeshop.activity;

import android.os.Bundle;

import com.jiameng.R;
import com.jiameng.activity.BaseActivity;

public class OrderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        addBackListener();
        setMidTitle("商城订单");
    }
}
