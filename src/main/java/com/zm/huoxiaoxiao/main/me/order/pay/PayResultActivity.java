/*
 * Shows payment success or failure according to the boolean "succ" extra. The button leads to the
 * full order list on success or to the unpaid order list on failure, and both intents carry
 * from="pay". The back key is consumed, and the button does not finish this screen.
 */
package com.zm.huoxiaoxiao.main.me.order.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.main.me.order.AllOrderActivity;
import com.zm.huoxiaoxiao.main.me.order.UnPayOrderActivity;

public class PayResultActivity extends BaseNormalActionBarActivity{

    private boolean succ = false;

    private ImageView img_succ;
    private TextView tv_result;
    private Button btn_go;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        setTitle("支付结果");

        // A missing extra reads as false, so a launch without it shows the failure state.
        succ = getIntent().getBooleanExtra("succ", false);

        img_succ = findViewById(R.id.img_succ);
        tv_result = findViewById(R.id.tv_payResult);
        btn_go = findViewById(R.id.btn_go);

        if(succ){
            img_succ.setImageResource(R.mipmap.pay_succ);
            tv_result.setText("支付成功！");
        }
        else{
            img_succ.setImageResource(R.mipmap.pay_fail);
            tv_result.setText("支付失败!");
        }
        
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the flag set in onCreate. This screen does not finish itself after
                // navigating, unlike the fixed-result screens.
                if(PayResultActivity.this.succ){
                    Intent intent = new Intent(v.getContext(), AllOrderActivity.class);
                    intent.putExtra("from", "pay");
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(v.getContext(), UnPayOrderActivity.class);
                    intent.putExtra("from", "pay");
                    startActivity(intent);
                }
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
