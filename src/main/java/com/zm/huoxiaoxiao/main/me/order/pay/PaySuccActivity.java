/*
 * Shows a fixed payment-success screen using the shared result layout. The back key is consumed,
 * so the only way out is the button, which opens AllOrderActivity and finishes this screen.
 */
package com.zm.huoxiaoxiao.main.me.order.pay;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.main.me.order.AllOrderActivity;

public class PaySuccActivity extends BaseNormalActionBarActivity{

    private boolean succ = false;

    private ImageView img_succ;
    private TextView tv_result;
    private Button btn_go;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        setTitle("支付结果");

        img_succ = findViewById(R.id.img_succ);
        tv_result = findViewById(R.id.tv_payResult);
        btn_go = findViewById(R.id.btn_go);

        img_succ.setImageResource(R.mipmap.pay_succ);
        tv_result.setText("支付成功！");

        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.startActivity(v.getContext(), AllOrderActivity.class);
                PaySuccActivity.this.finish();
            }
        });
    }

    /**
     * This screen sends no messages to its handler, so the base hook does nothing.
     */
    @Override
    public void dispatchHandler(Message msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press so it has no effect; every other key goes to the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
