/*
 * Signs the member in. The trimmed account and the password must both be non-empty, and
 * UserDataCache.login then sends them behind a progress dialog. On success the personal centre
 * opens and this screen finishes, so back does not return here; otherwise errmsg is toasted.
 */
package com.jiameng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.beltara.activity.PersonalCenterActivity;
import com.jiameng.R;
import com.jiameng.data.cache.UserDataCache;
import com.jiameng.lib.util.ToastUtil;

public class LoginActivity extends BaseActivity {
    private EditText accountInput, passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        accountInput = findView(R.id.accountInput);
        passwordInput = findView(R.id.passwordInput);
        findViewById(R.id.loginBtn).setOnClickListener(v -> login());
    }

    private void login() {
        final String account = accountInput.getText().toString().trim();
        // Not trimmed, unlike the account, so spaces in the password are sent as typed.
        final String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入账号和密码");
            return;
        }
        showProgressDialog("正在登录...");
        UserDataCache.getSingle().login(account, password, result -> {
            // HttpRequest delivers this on the main thread, so the dialog is closed here on either
            // outcome.
            cancelProgressDialog();
            if (result.errcode == 0) {
                startActivity(new Intent(context, PersonalCenterActivity.class));
                finish();
            } else {
                ToastUtil.show(result.errmsg);
            }
        });
    }
}
