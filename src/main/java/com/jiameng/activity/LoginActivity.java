package com.jiameng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.beltara.activity.PersonalCenterActivity;
import com.jiameng.R;
import com.jiameng.data.bean.UserInfo;
import com.jiameng.data.cache.UserDataCache;
import com.jiameng.lib.http.HttpCallBackListener;
import com.jiameng.lib.http.HttpRequest;
import com.jiameng.lib.http.HttpResult;
import com.jiameng.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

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
        final String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入账号和密码");
            return;
        }
        showProgressDialog("正在登录...");
        Map<String, String> map = new HashMap<>();
        map.put("username", account);
        map.put("password", password);
        HttpRequest.getSingle().post("apisc/userinfo", map, UserInfo.class, new HttpCallBackListener<UserInfo>() {
            @Override
            public void onBack(HttpResult<UserInfo> result) {
                cancelProgressDialog();
                if (result.errcode == 0) {
                    UserDataCache.getSingle().save(account, password, result.data);
                    startActivity(new Intent(context, PersonalCenterActivity.class));
                    finish();
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }
}
