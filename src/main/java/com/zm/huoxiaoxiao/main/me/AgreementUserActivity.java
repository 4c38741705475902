/*
 * Screen that shows the activity_agreement_user layout under an action bar titled 用户协议.
 */
package com.zm.huoxiaoxiao.main.me;

import android.os.Bundle;
import android.os.Message;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;

/**
 * 用户协议
 */
public class AgreementUserActivity extends BaseNormalActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_user);
        setTitle("用户协议");
    }

    /**
     * Left empty: this screen reacts to no handler messages.
     */
    @Override
    public void dispatchHandler(Message msg) {
    }
}
