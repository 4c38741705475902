/*
 * Settings screen whose two rows each open another screen; the activity itself is the click
 * listener for both.
 */
package com.zm.huoxiaoxiao.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;

/**
 * 设置: opens the account screens, account binding and bank cards.
 */
public class SettingActivity extends BaseNormalActionBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        // Only these two rows are wired; other views on the layout get no listener here.
        findViewById(R.id.layout_bind).setOnClickListener(this);
        findViewById(R.id.layout_bankCard).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so both rows share one listener.
        switch (v.getId()) {
            case R.id.layout_bind:
                startActivity(new Intent(v.getContext(), BindActivity.class));
                break;
            case R.id.layout_bankCard:
                startActivity(new Intent(v.getContext(), BankCardActivity.class));
                break;
            // Ids other than the two rows do nothing.
            default:
                break;
        }
    }

    /**
     * Empty: no handler messages are used on this screen.
     */
    @Override
    public void dispatchHandler(Message msg) {
    }
}
