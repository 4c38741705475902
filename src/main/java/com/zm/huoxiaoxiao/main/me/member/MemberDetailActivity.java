/*
 * Shows one member's details and lets the user enable or disable the account or ask to upgrade the
 * member to admin. onCreate reads the MemberInfo passed from the list, binds the views, then
 * fetches the detail by uid. The SUCC reply is parsed into detailInfo and setData fills the views.
 * Both actions go through Data2Server with a request code, and OnRunFinish turns that code into
 * the message that dispatchHandler acts on. Order count and points come from the passed
 * MemberInfo, not from the detail reply.
 */
package com.zm.huoxiaoxiao.main.me.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNoTitleActionBar;
import com.zm.huoxiaoxiao.bean.MemberDetailInfo;
import com.zm.huoxiaoxiao.bean.MemberInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.common.ConfirmPopupWindow;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.RetStatus;

/**
 * @Description 会员详情界面
 */
public class MemberDetailActivity extends BaseNoTitleActionBar implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {
    private TextView tv_memberNo, tv_name, tv_phone, tv_gender, tv_time,
            tv_money, tv_moneyRemain, tv_orderCount,tv_upgrade2Admin, tv_state,
            tv_state_change;
    private View btn_back;
    private MemberInfo info;
    private MemberDetailInfo detailInfo;
    private ConfirmPopupWindow popupWindow;
    /**
     * These request codes tell OnRunFinish which action a reply belongs to.
     */
    private final int nReq_Confirm = 1, nReq_ChangeState = 2;
    private String tip_msg = "";

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case RetStatus.SUCC:
                String ret = msg.getData().getString("ret");
                String con = DataConvert.getJsonStr(ret, "con");
                String str_userinfo = DataConvert.getJsonStr(con, "userinfo");
                detailInfo = DataConvert.handlerJson(str_userinfo,
                        MemberDetailInfo.class);
                setData();
                break;
            // Opens the upgrade screen only after the server accepts the request, passing the
            // member's uid.
            case RetStatus.CONFIRM_SUCC:
                Intent intent = new Intent(MemberDetailActivity.this,
                        Upgrade2AdminActivity.class);
                intent.putExtra("uid", info.getUid());
                startActivity(intent);
                break;
            case RetStatus.CHANGE_STATE_SUCC:
                // Flips the local state instead of fetching again. Going from 1 to 0 disables the
                // upgrade button, and going from 0 to 1 enables it.
                if(detailInfo.getIsAble()==1){
                    detailInfo.setIsAble(0);
                    tv_state.setText("禁用");
                    tv_state_change.setText("启用账号");

                    tv_upgrade2Admin.setEnabled(false);

                }else{
                    detailInfo.setIsAble(1);
                    tv_state.setText("启用");
                    tv_state_change.setText("关闭账号");

                    tv_upgrade2Admin.setEnabled(true);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);
        setTitle(R.string.title_activity_member_detail);

        // init uses info right away, so it must be read from the intent before init runs.
        info = getIntent().getParcelableExtra("member_info");
        init();

        // Runs after init because setData, called from the reply, writes to views that init looks
        // up.
        DataFromServer.getMemberDetail(getCommonViewOpt(), getHandler(), this, info.getUid(), this);
    }

    /**
     * Runs on each detail reply, so the back button and the state-change listener are set again
     * every time.
     */
    private void setData() {
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_state_change = findViewById(R.id.tv_state_change);
        // Replaces the uid that init put in this field with the username from the detail.
        tv_memberNo.setText(detailInfo.getUsername());
        tv_name.setText(detailInfo.getName());
        // "1" shows male and any other value female. A null sex would throw here.
        if (detailInfo.getSex().equals("1")) {
            tv_gender.setText("男");
        } else {
            tv_gender.setText("女");
        }

        tv_time.setText(detailInfo.getCreateTime());
        // These three come from the list item, so they match the row the user tapped even if the
        // detail differs.
        tv_orderCount.setText(String.valueOf(info.getNum()));
        tv_money.setText(String.valueOf(info.getIntegration()));
        tv_moneyRemain.setText(String.valueOf(info.getIntegrationAbled()));
        // isAble 1 means enabled: the state shows enabled, the button offers to close the account,
        // and upgrade is allowed.
        if (detailInfo.getIsAble() == 1) {
            tv_state.setText("启用");
            tv_state_change.setText("关闭账号");
            tv_upgrade2Admin.setEnabled(true);
        } else {
            tv_state.setText("禁用");
            tv_state_change.setText("启用账号");
            tv_upgrade2Admin.setEnabled(false);
        }
        tv_state_change.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The warning text depends on the current state: closing blocks purchases and
                // enabling allows them again.
                if (detailInfo.getIsAble() == 1) {
                    tip_msg = "关闭账号后，此会员将不能购买平台商品！";
                } else {
                    tip_msg = "启用账号后，此会员就能够在平台购买商品！";
                }
                // A new popup is built on each tap. This local shadows the field of the same name.
                final ConfirmPopupWindow popupWindow = new ConfirmPopupWindow(
                        v.getContext(), tip_msg);
                popupWindow
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                // Closing the popup in any way also restores full background
                                // alpha, undoing the dimming applied when it was shown.
                                popupWindow.dismiss();
                                Common.backgroundAlpha(MemberDetailActivity.this, 1f);
                            }
                        });
                popupWindow.tv_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // The requested state is the opposite of the current one: isAble 1 sends 0
                        // and 0 sends 1. The views change only when CHANGE_STATE_SUCC arrives.
                        Common.backgroundAlpha(MemberDetailActivity.this, 1f);
                        //需请求数据
                        Data2Server.setMemberAvailable(getCommonViewOpt(), getHandler(), MemberDetailActivity.this,
                                detailInfo.getUid(), detailInfo.getIsAble() == 1 ? 0 : 1, nReq_ChangeState,
                                MemberDetailActivity.this);

                    }
                });
                popupWindow.show(v);
                // Dims the window to 0.6 while the popup is open.
                Common.backgroundAlpha(MemberDetailActivity.this, 0.6f);
            }
        });
    }

    private void init() {
        tv_memberNo = findViewById(R.id.tv_memberNo);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_gender = findViewById(R.id.tv_gender);
        tv_time = findViewById(R.id.tv_time);
        tv_money = findViewById(R.id.tv_money);
        tv_moneyRemain = findViewById(R.id.tv_moneyRemain);
        tv_orderCount = findViewById(R.id.tv_orderCount);
        tv_upgrade2Admin = findViewById(R.id.tv_upgrade2Admin);
        tv_state = findViewById(R.id.tv_state);

        // The uid fills this field until the detail reply replaces it with the username.
        tv_memberNo.setText(info.getUid());
        tv_upgrade2Admin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a successful reply to this request opens Upgrade2AdminActivity, through
                // CONFIRM_SUCC.
                Data2Server.personalUp(getCommonViewOpt(), getHandler(), v.getContext(), info.getUid(),
                        nReq_Confirm, MemberDetailActivity.this);
            }
        });
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Success sends SUCC, which is parsed as a member detail. A failure sends ERROR, which
        // dispatchHandler has no case for.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            // Request codes select the message: nReq_Confirm goes to CONFIRM_SUCC and
            // nReq_ChangeState goes to CHANGE_STATE_SUCC. A success with any other code sends
            // nothing.
            if (nReqCode == nReq_Confirm) {
                Common.sendMessage(getHandler(), strRet, RetStatus.CONFIRM_SUCC);
            } else if (nReqCode == nReq_ChangeState) {
                Common.sendMessage(getHandler(), strRet, RetStatus.CHANGE_STATE_SUCC);
            }
        } else {
            // ERROR has no case in dispatchHandler, so a failed state change or upgrade leaves the
            // screen as it was.
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }

    }
}
