/*
 * Shows the result of a recharge. onCreate reads the boolean extra "succ" and picks the success or
 * failure image and text. The single button moves on to RechargeDetailActivity and closes this
 * page.
 */
package com.zm.huoxiaoxiao.main.me.recharge;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.common.Common;

public class RechargeResultActivity extends BaseNormalActionBarActivity {

    private ImageView img_succ;
    private TextView tv_result;
    private Button btn_go;
    private boolean succ = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_result);

        setTitle("支付结果");

        // A missing extra reads as false, so the page shows failure unless the caller passes true.
        succ = getIntent().getBooleanExtra("succ", false);

        img_succ = findViewById(R.id.img_succ);
        tv_result = findViewById(R.id.tv_payResult);
        btn_go = findViewById(R.id.btn_go);

        if(succ)
        {
            img_succ.setImageResource(R.mipmap.pay_succ);
            tv_result.setText("充值成功！");
        }
        else
        {
            img_succ.setImageResource(R.mipmap.pay_fail);
            tv_result.setText("充值失败!");
        }

        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Common.startActivity(v.getContext(), RechargeDetailActivity.class);

                // Finishing after starting the detail screen takes this page off the back stack,
                // so Back from the detail screen does not return here.
                RechargeResultActivity.this.finish();
            }
        });
    }

    /**
     * The base activity requires this method, but this page sends no handler messages, so it
     * handles none.
     */
    @Override
    public void dispatchHandler(Message msg) {

    }
}
