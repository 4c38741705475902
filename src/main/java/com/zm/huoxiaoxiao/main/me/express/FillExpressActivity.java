/*
 * Marks an order as shipped: it shows the recipient from the OrderInfo passed in the "orderInfo"
 * extra and lets the user pick a carrier from a fixed list and type a tracking number. On confirm,
 * checkEmpty validates both inputs, then Data2Server.confirmSendOrder sends the order id and the
 * carrier-plus-number string. The reply arrives in OnRunFinish, which forwards it to
 * dispatchHandler as SUCC or ERROR. Only SUCC is handled, with a toast and finish, so after a
 * failure the screen stays open for another try.
 */
package com.zm.huoxiaoxiao.main.me.express;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.OrderInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.widget.mypicker.DataPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写物流信息
 */
public class FillExpressActivity extends BaseNormalActionBarActivity implements Data2Server.OnRunFinishListener {

    private EditText et_expressNo;
    private TextView tv_name, tv_phoneNo, tv_address;
    /**
     * Carrier names for the picker dialog; init fills it, and it runs once per onCreate, so
     * entries are not duplicated.
     */
    private List<String> mList = new ArrayList<>();
    private Dialog dialog;
    private TextView tv_expressCompany;
    private TextView tv_ok;
    private OrderInfo orderInfo;
    /**
     * These hold the values from the most recent confirm tap and are overwritten on every submit.
     */
    private String expressCompany;
    private String expressNo;

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case RetStatus.SUCC:
                ToastUtil.showLongToast(this, "发货成功");
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_express);
        setTitle(R.string.title_activity_fill_express);
        // init dereferences orderInfo right away, so starting this screen without the extra throws
        // a NullPointerException.
        orderInfo = getIntent().getParcelableExtra("orderInfo");
        init();
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    private void init() {
        tv_name = findViewById(R.id.tv_name);
        tv_phoneNo = findViewById(R.id.tv_phoneNo);
        tv_address = findViewById(R.id.tv_address);
        tv_name.setText(orderInfo.getUserName());
        // The address is shown as the region part and the detail part joined by a comma.
        tv_address.setText(orderInfo.getUserAddr() + "," + orderInfo.getUserAddrDetails());
        tv_phoneNo.setText(orderInfo.getPhoneNumber());

        mList.add("顺丰速运");
        mList.add("申通快递");
        mList.add("中通快递");
        mList.add("圆通快递");
        mList.add("韵达快递");
        mList.add("天天快递");
        mList.add("百世汇通");
        mList.add("邮政物流");
        mList.add("其他");
        tv_ok = findViewById(R.id.tv_ok);
        et_expressNo = findViewById(R.id.et_expressNo);
        tv_expressCompany = findViewById(R.id.tv_expressCompany);
        tv_expressCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog(mList);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless both the tracking number and the carrier are filled in.
                if (checkEmpty()) {
                    expressCompany = tv_expressCompany.getText().toString();
                    expressNo = et_expressNo.getText().toString();
                    String orderId = orderInfo.getId();
                    // Company and number are joined with no separator; for example "中通快递" and
                    // "123" give "中通快递123".
                    String orderNo = expressCompany + expressNo;
                    Data2Server.confirmSendOrder(getCommonViewOpt(), getHandler(), v.getContext(), orderId, orderNo, FillExpressActivity.this);
                }
            }
        });
    }

    private void showChooseDialog(List<String> mlist) {
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
        // setSelection(2) preselects the third carrier in the list.
        dialog = builder.setData(mlist)
                .setSelection(2)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {

                    @Override
                    public void onDataSelected(String itemValue, int position) {
                        // The chosen name is kept only in this TextView, which checkEmpty and the
                        // confirm handler both read.
                        tv_expressCompany.setText(itemValue);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Returns true only when showEmptyToast reports the number field as filled and a carrier has
     * been picked. The number is checked first, so this method shows at most one of its two
     * prompts per tap.
     */
    private boolean checkEmpty() {
        boolean noEmpty = false;
        if (!ToastUtil.showEmptyToast(this, et_expressNo, "请填写正确的快递单号！")) {
            String exress = tv_expressCompany.getText().toString();
            if (exress.isEmpty()) {
                ToastUtil.showLongToast(this, "请选择快递公司！");
            } else {
                noEmpty = true;
            }
        }
        return noEmpty;
    }
}
