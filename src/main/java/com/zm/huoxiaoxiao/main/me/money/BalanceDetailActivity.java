/*
 * Shows the details of one balance record fetched from the server. onCreate reads the record id
 * and an int type from the launching intent, binds the views and sends the request.
 * OnDataFromServerFinish posts the raw response to the activity handler as SUCC or ERROR.
 * dispatchHandler then parses the "con" object into a BalanceInfo and fills the views through
 * setData.
 */
package com.zm.huoxiaoxiao.main.me.money;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.BalanceInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.RetStatus;

public class BalanceDetailActivity extends BaseNormalActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {
    /**
     * Replaced in onCreate by the intent's "id" extra and sent as-is with the detail request.
     */
    private String id = "";
    private BalanceInfo info;
    /**
     * Stays 0 when the launching intent carries no "type" extra.
     */
    private int type = 0;

    @BindView(R.id.layout_tax)
    View layout_tax;
    @BindView(R.id.line_tax)
    View line_tax;
    @BindView(R.id.tv_tax)
    TextView tv_tax;
    @BindView(R.id.tv_inout)
    TextView tv_inout;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_no)
    TextView tv_no;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_type)
    TextView tv_type;

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            // Only SUCC is handled here, so an ERROR message leaves the views as laid out.
            case RetStatus.SUCC: { // 获取账户明细
                String ret = msg.getData().getString("ret");
                String con = DataConvert.getJsonStr(ret, "con");
                info = DataConvert.handlerJson(con, BalanceInfo.class);
                setData();
                break;
            }
        }
    }

    private void getDataFromServer() {
        DataFromServer.getBalanceDetail(getCommonViewOpt(), getHandler(), this, id, type, this);
    }

    /**
     * Requires info to have been parsed first. The amount gets a yuan-sign prefix, so an inte of
     * "12.5" shows as "¥12.5".
     */
    private void setData() {
        tv_no.setText(info.getNo());
        tv_money.setText("¥" + info.getInte());
        tv_type.setText(info.getTypeStr());
        tv_inout.setText(info.getInteTypeStr());
        tv_time.setText(info.getTime());
        tv_remark.setText(info.getDesc());
        // The tax row and its separator line are hidden together when selfProfit is null or empty,
        // and both are shown with the text otherwise.
        if (info.getSelfProfit() == null || info.getSelfProfit().isEmpty() || info.getSelfProfit().equals("")) {
            line_tax.setVisibility(View.GONE);
            layout_tax.setVisibility(View.GONE);
        } else {
            line_tax.setVisibility(View.VISIBLE);
            layout_tax.setVisibility(View.VISIBLE);
            tv_tax.setText(info.getSelfProfit());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);
        setTitle(R.string.title_balance_detail);
        id = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 0);
        // Views are bound before the request goes out, because setData writes to these fields once
        // the response arrives.
        ButterKnife.bind(this);
        getDataFromServer();
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }
}
