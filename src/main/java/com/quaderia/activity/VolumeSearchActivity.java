/*
 * Search results screen. The keyWords extra becomes both the title and the like_name filter of a
 * QuadeRiaFragment, with classid left empty, and the fragment goes into the container view.
 */
package com.quaderia.activity;

import android.os.Bundle;

import com.jiameng.R;
import com.jiameng.activity.BaseActivity;
import com.quaderia.fragment.QuadeRiaFragment;

import java.util.HashMap;
import java.util.Map;

/** The super coupons whose names hold the extra keyWords. */
public class VolumeSearchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title);
        addBackListener();
        String keyWords = getIntent().getStringExtra("keyWords");
        setMidTitle(keyWords);
        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment itself and adding it again would stack a second one.
        if (savedInstanceState == null) {
            QuadeRiaFragment fragment = new QuadeRiaFragment();
            Map<String, String> map = new HashMap<>();
            map.put("classid", "");
            map.put("like_name", keyWords);
            fragment.transmitData(map);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
