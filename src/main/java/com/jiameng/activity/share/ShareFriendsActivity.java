package com.jiameng.activity.share;

import android.os.Bundle;

import com.jiameng.data.GlobalData;
import com.jiameng.data.bean.FxData;

/** The share screen with the share data that share/init gave when the personal centre opened. */
public class ShareFriendsActivity extends ShareActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FxData fxData = GlobalData.getInstance().fxData;
        if (fxData != null) {
            getIntent().putExtra("share_url", fxData.share_url).putExtra("share_img", fxData.share_qrurl);
        }
        super.onCreate(savedInstanceState);
    }
}
