/*
 * Second step of a password change: takes the new password twice, validates it, sends it
 * encrypted, and then forces a fresh login. Validation and the request run in the click handler.
 * The reply is turned into SUCC or ERROR and reaches dispatchHandler through the base class's
 * handler. On success the saved login is reset and LoginActivity opens.
 */
package com.zm.huoxiaoxiao.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.login.LoginActivity;
import com.zm.huoxiaoxiao.util.Common4Server;
import com.zm.huoxiaoxiao.util.DESUtil;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;

/**
 * 修改密码，第2步，输入新密码
 */

public class ModifyPwdSetp2Activity extends BaseNormalActionBarActivity implements Data2Server.OnRunFinishListener {
    private TextView tv_ok;
    private EditText et_password1;
    private EditText et_password2;
    private String pwd1;
    private String pwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password_step2);
        setTitle("修改密码");
        init();
    }

    private void init() {
        et_password1 = findViewById(R.id.et_pwd1);
        et_password2 = findViewById(R.id.et_pwd2);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwd1 = et_password1.getText().toString();
                pwd2 = et_password2.getText().toString();
                // Checks run in order (first field empty, second empty, mismatch), each with its
                // own toast and an early return. For example, "abc" and "abd" reach the third
                // toast.
                if (pwd1.trim().length() == 0) {
                    ToastUtil.showLongToast(v.getContext(), "请输入新密码");
                    return;
                } else if (pwd2.trim().length() == 0) {
                    ToastUtil.showLongToast(v.getContext(), "请再次输入新密码");
                    return;
                } else if (!pwd1.equals(pwd2)) {
                    ToastUtil.showLongToast(v.getContext(), "两次输入的密码不一样，请重新输入");
                    return;
                }
                // Encrypted with the same key as step one before leaving the device.
                String pwd = DESUtil.encrypt(pwd1, Common4Server.secretKey);
                Data2Server.modifyPassword(getCommonViewOpt(), getHandler(), v.getContext(), pwd, ModifyPwdSetp2Activity.this);
            }
        });
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case RetStatus.SUCC:
                ToastUtil.showLongToast(this, "密码修改成功，请重新登录！");
                //清除登录信息，
                AppUserInfo.getInstance().saveUserInfo(this, false);
                //跳转到登录界面
                Intent intent = new Intent(ModifyPwdSetp2Activity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing keeps back navigation from returning to the password form after
                // logout.
                finish();
                break;
        }
    }
}
