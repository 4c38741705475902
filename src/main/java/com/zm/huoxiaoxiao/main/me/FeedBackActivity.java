/*
 * Collects a feedback category and text, submits them to the server, and closes on success. The
 * category comes from a fixed list of four shown in a DataPickerDialog. The chosen position is
 * kept in selType as a 1-based string code. Submit rejects empty text, calls Data2Server.feedBack,
 * and a successful reply goes through the handler to a thank-you toast and finish().
 */
package com.zm.huoxiaoxiao.main.me;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.widget.mypicker.DataPickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseNormalActionBarActivity implements Data2Server.OnRunFinishListener {
    private TextView tv_type;
    private EditText et_feedBack;
    private View btn_submit;
    private List<String> typeList = new ArrayList<>();
    /**
     * "1" matches the first list entry, so submitting without opening the picker sends the first
     * category.
     */
    private String selType = "1";
    private View layout_selType;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("意见反馈");
        initView();
    }

    private void initView() {
        // List order defines the codes sent: index 3, the fourth entry, is submitted as "4".
        typeList.add("产品建议");
        typeList.add("数据有误");
        typeList.add("程序错误");
        typeList.add("其他");

        tv_type = findViewById(R.id.tv_type);
        et_feedBack = findViewById(R.id.et_feedback);
        btn_submit = findViewById(R.id.btn_submit);
        layout_selType = findViewById(R.id.layout_selType);
        layout_selType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog(typeList);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_feedBack.getText().toString();
                // Only an empty string is rejected; whitespace-only text is submitted.
                if (content.equals("") || content.isEmpty()) {
                    ToastUtil.showShortToast(v.getContext(), "请输入意见内容");
                    return;
                }
                Data2Server.feedBack(getCommonViewOpt(), getHandler(), FeedBackActivity.this, selType, content, FeedBackActivity.this);
            }
        });
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // A failed reply posts no message, so the page stays open with no toast from this class.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case RetStatus.SUCC:
                ToastUtil.showShortToast(this, "感谢您的反馈，我们会尽快处理");
                finish();
                break;
        }
    }

    private void showChooseDialog(List<String> mlist) {
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
        // A new dialog is built on each tap and always opens at index 0, even if another type was
        // chosen earlier.
        dialog = builder.setData(mlist)
                .setSelection(0)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    public void onDataSelected(String itemValue, int position) {
                        tv_type.setText(itemValue);
                        // Converts the 0-based position to the server code, e.g. position 1
                        // becomes "2".
                        selType = String.valueOf(position + 1);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .create();
        dialog.show();
    }
}
