/*
 * Fills the share layout from the launching intent: the link text as given and the image loaded by
 * Glide from its URL. A missing link extra gives null, which TextView shows as empty. Subclasses
 * may add extras to getIntent() before calling super.onCreate.
 */
package com.jiameng.activity.share;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jiameng.R;
import com.jiameng.activity.BaseActivity;

/** Shows the share link (extra share_url) and its QR image (extra share_img). */
public class ShareActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        addBackListener();
        setMidTitle("推荐好友");
        ((TextView) findView(R.id.shareUrlText)).setText(getIntent().getStringExtra("share_url"));
        Glide.with(this).load(getIntent().getStringExtra("share_img")).into((ImageView) findView(R.id.shareImage));
    }
}
