/*
 * Test screen that runs a two-minute on-screen countdown, shows the local IP, and demos a
 * TagFlowLayout. The countdown uses handlerTimer to repost runnable every TIME ms. Each tick
 * decrements the field i and shows it via setStatusTipText. When i reaches zero, TIME_ORVER goes
 * through the activity's handler to dispatchHandler. The flow layout shows six tags, preselects
 * the first and toasts the text of a tapped tag.
 */
package com.zm.huoxiaoxiao.main.me;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseActionBarActivity;
import com.zm.huoxiaoxiao.actionbar.CommonLoadingDialog;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.common.LoadingDialog;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.widget.LoadingView;
import com.zm.huoxiaoxiao.widget.flowlayout.FlowLayout;
import com.zm.huoxiaoxiao.widget.flowlayout.TagAdapter;
import com.zm.huoxiaoxiao.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试用的
 */

public class TestActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {

    private TextView tv_show;
    private Button btn_select;
    private Dialog chooseDialog;
    private Dialog dateDialog;
    private Dialog timeDialog;
    private LoadingDialog dialog;
    private CommonLoadingDialog loadingDialog;
    private TextView tv_timeCountDown;
    private TextView tv_ip;
    private TextView tv_netip;
    //倒计时
    private int TIME = 1000;
    /**
     * 120 seconds; the field i counts down from this value.
     */
    private int MAX_SEC = 2 * 60;
    private int i = MAX_SEC;
    /**
     * Message code used only to signal the end of the countdown to dispatchHandler.
     */
    final int TIME_ORVER = 0;

    private LoadingView loadingView;

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case TIME_ORVER:
                tv_timeCountDown.setText("倒计时完毕");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        tv_timeCountDown = findViewById(R.id.tv_countDown);
        // tv_timeCountDown must be found first, since this writes the starting 120 before the
        // first tick.
        setStatusTipText(MAX_SEC, "sta");
        // The first tick fires about one second after creation.
        handlerTimer.postDelayed(runnable, TIME);
        tv_ip = findViewById(R.id.tv_ip);
        tv_netip = findViewById(R.id.tv_netip);
        tv_ip.setText("内网IP:" + Common.getHostIP());

        //测试flowlayout
        flowLayout = findViewById(R.id.flowlayout);
        // This loop variable shadows the countdown field i and does not change it.
        for (int i = 0; i < 6; i++) {
            mList.add("规格" + i);
        }
        final LayoutInflater mInflater = LayoutInflater.from(this);

        adapter = new TagAdapter<String>(mList) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Each tag is inflated without attaching, and the adapter returns it for the flow
                // layout to place.
                TextView tv_tag = (TextView) mInflater.inflate(R.layout.textview_tag_flowlayout, flowLayout, false);
                tv_tag.setText(mList.get(position));
                return tv_tag;
            }
        };
        adapter.setSelectedList(0);
        flowLayout.setAdapter(adapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ToastUtil.showLongToast(view.getContext(), mList.get(position));
                // Returning true reports the click as handled.
                return true;
            }
        });
        adapter.setSelected(0, mList.get(0));

        btn_select = findViewById(R.id.btn_select);
        tv_show = findViewById(R.id.tv_show);
        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        loadingView = findViewById(R.id.loadingView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks stops ticks from touching views after the activity is
        // destroyed.
        handlerTimer.removeCallbacks(runnable);
    }

    private TagAdapter adapter;
    private TagFlowLayout flowLayout;
    private List<String> mList = new ArrayList<String>();

    Handler handlerTimer = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Trace: the screen shows 120, and each tick reposts itself, decrements and shows
                // the new value, so the display runs 119 down to 0. The next tick finds i at 0 and
                // sends the finish message, about 121 seconds after onCreate.
                if (i == 0) {
                    handlerTimer.removeCallbacks(runnable);
                    Common.sendMessage(getHandler(), "倒计时完成", TIME_ORVER);
                } else {
                    handlerTimer.postDelayed(this, TIME);
                    i--;
                    setStatusTipText(i, "sta");
                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    private void setStatusTipText(int nTotalSecond, String strStatus) {
        // Seconds to milliseconds, e.g. 120 becomes 120000, well within int range before widening.
        long ms = nTotalSecond * 1000;
        String surplusDate = Common.formatOrderSurplusTime(ms);
        tv_timeCountDown.setText(surplusDate);
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {

        }
    }
}
