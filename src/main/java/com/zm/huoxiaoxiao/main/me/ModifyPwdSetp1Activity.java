/*
 * First step of a password change: checks the current password with the server before a new one
 * can be entered. The typed password is DES-encrypted with Common4Server.secretKey and sent to
 * checkPassword. A successful reply, routed through the handler, opens step two and finishes this
 * screen.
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
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.Common4Server;
import com.zm.huoxiaoxiao.util.DESUtil;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.RetStatus;

/**
 * 修改密码第1步，填写密码
 */

public class ModifyPwdSetp1Activity extends BaseNormalActionBarActivity implements Data2Server.OnRunFinishListener {
    private EditText et_password;
    private TextView tv_next;
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        setTitle("修改密码");

        et_password = findViewById(R.id.et_password);
        tv_next = findViewById(R.id.tv_next);

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password = et_password.getText().toString();
                // Blank or whitespace-only input is ignored silently with no request. The
                // untrimmed text is what gets encrypted.
                if (password.trim().length() > 0) {
                    String pwd = DESUtil.encrypt(password, Common4Server.secretKey);
                    Data2Server.checkPassword(getCommonViewOpt(), getHandler(), v.getContext(), pwd, ModifyPwdSetp1Activity.this);
                }
            }
        });

    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // Only SUCC is acted on in dispatchHandler below; this class does nothing more with ERROR.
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
                Intent intent = new Intent(ModifyPwdSetp1Activity.this, ModifyPwdSetp2Activity.class);
                startActivity(intent);
                // Finishing means back from step two skips this verification screen.
                finish();
                break;
        }
    }
}
