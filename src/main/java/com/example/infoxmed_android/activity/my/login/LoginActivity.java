/*
 * Logs in with only a phone number. The number is trimmed, checked and sent through
 * OkHttpUtil.login. On success, the token and user ID from the response are saved with SpzUtils
 * before the screen closes; a failure shows the error as a toast.
 */
package com.example.infoxmed_android.activity.my.login;

import android.widget.EditText;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.base.BaseActivity;
import com.example.infoxmed_android.bean.CancelSuccesBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.yf.module_base.util.sp.SpzUtils;

import java.util.Map;

/**
 * info : 登录（手机号登录，保存 token 和用户 id）
 */
public class LoginActivity extends BaseActivity {

    private EditText mEtPhone;

    @Override
    public int intiLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        mEtPhone = findViewById(R.id.et_phone);
        findViewById(R.id.tv_login).setOnClickListener(v -> login());
    }

    @Override
    public void initData() {
    }

    private void login() {
        String phone = mEtPhone.getText().toString().trim();
        // An empty or all-space number stops with a toast, and no request is sent.
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        OkHttpUtil.login(phone, new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                // The response data must be a map whose token and userId values are strings; any
                // other shape makes these casts throw.
                Map<?, ?> data = (Map<?, ?>) ((CancelSuccesBean) object).getData();
                SpzUtils.putString("token", (String) data.get("token"));
                SpzUtils.putString("userId", (String) data.get("userId"));
                // Closing returns to whatever screen opened login; nothing new is started here.
                finish();
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        });
    }
}
