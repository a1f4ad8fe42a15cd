/*
 * The trimmed text must be non-empty and is then posted with the cached account and password. The
 * server's errmsg is toasted whatever the outcome, and only errcode 0 closes the screen, so on
 * failure the text stays for another try.
 */
package com.jiameng.activity.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.jiameng.R;
import com.jiameng.activity.BaseActivity;
import com.jiameng.data.cache.UserDataCache;
import com.jiameng.lib.http.HttpCallBackListener;
import com.jiameng.lib.http.HttpRequest;
import com.jiameng.lib.http.HttpResult;
import com.jiameng.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/** Writes a new feedback message. */
public class FeedBackActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        addBackListener();
        setMidTitle("我要留言");
        final EditText contentEdit = findView(R.id.contentEdit);
        // The text is read when confirm is tapped, not when the screen opens.
        findViewById(R.id.confirmBtn).setOnClickListener(v -> send(contentEdit.getText().toString().trim()));
    }

    private void send(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入留言内容");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("content", content);
        // With String.class, HttpRequest hands data back as plain text, since nothing in it is
        // parsed here.
        HttpRequest.getSingle().post("apisc/FeedBackadd", map, String.class, new HttpCallBackListener<String>() {
            @Override
            public void onBack(HttpResult<String> result) {
                // A network failure arrives as errcode -1 with HttpRequest's own message, so it is
                // toasted too.
                ToastUtil.show(result.errmsg);
                if (result.errcode == 0) finish();
            }
        });
    }
}
