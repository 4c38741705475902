/*
 * Builds the account screen: the user's name and role, balances, order counts, and entry points to
 * many account pages. initView looks up and wires every view, calls setUserData to show or hide
 * sections by user type (type 2 gets the admin sections), then asks the server for base info;
 * onResume asks again. The two server callbacks at the bottom turn each reply into a handler
 * message, and dispatchHandler either parses the reply into info and fills the text views, or
 * clears the local login state after a logout. Most entry points first go through checkLoginState,
 * which sends a logged-out user to the login screen instead.
 */
package com.zm.huoxiaoxiao.main;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseFragment;
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.bean.UserBaseInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.common.ConfirmPopupWindow;
import com.zm.huoxiaoxiao.login.LoginActivity;
import com.zm.huoxiaoxiao.main.me.FeedBackActivity;
import com.zm.huoxiaoxiao.main.me.ModifyPwdSetp1Activity;
import com.zm.huoxiaoxiao.main.me.SettingActivity;
import com.zm.huoxiaoxiao.main.me.TestActivity;
import com.zm.huoxiaoxiao.main.me.UserInfoActivity;
import com.zm.huoxiaoxiao.main.me.WantBuyActivity;
import com.zm.huoxiaoxiao.main.me.address.AddressActivity;
import com.zm.huoxiaoxiao.main.me.express.ExpressActivity;
import com.zm.huoxiaoxiao.main.me.member.AddMemberActivity;
import com.zm.huoxiaoxiao.main.me.member.AdminActivity;
import com.zm.huoxiaoxiao.main.me.member.MemberActivity;
import com.zm.huoxiaoxiao.main.me.money.CashActivity;
import com.zm.huoxiaoxiao.main.me.money.MoneyDetailActivity;
import com.zm.huoxiaoxiao.main.me.order.AllOrderActivity;
import com.zm.huoxiaoxiao.main.me.order.BackOrderActivity;
import com.zm.huoxiaoxiao.main.me.order.UnPayOrderActivity;
import com.zm.huoxiaoxiao.main.me.recharge.RechargeActivity;
import com.zm.huoxiaoxiao.main.me.shareholder.ShareHolderActivity;
import com.zm.huoxiaoxiao.share.ShareRegActivity;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.DisplayImageOptionsMgr;
import com.zm.huoxiaoxiao.util.PreferenceHelper;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.widget.CircleImageView;

/**
 * Listens for its own clicks, for DataFromServer replies (base info) and for Data2Server replies
 * (logout), and routes both replies through the fragment's handler.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener,
        DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {

    private Button btn_logout, btn_express, btn_share;
    private TextView tv_yueCount;
    private TextView tv_orderCountBack, tv_orderCountConsume, tv_waitPayOrderCount;
    /**
     * Clickable rows and section containers; setUserData toggles several of them by user type, and
     * onClick maps the clickable ones to activities by view id.
     */
    private View layout_feedback, layout_userInfo, layout_backOrder, layout_allOrder, layout_recharge,
            layout_addMember,
            layout_address, layout_modifyPwd, layout_moneyDetail, layout_setting, layout_memberMgr, layout_commodity,
            layout_xiaozong, layout_adminPart1, layout_adminPart2, layout_shareHolder, layout_unPayOrder,
            layout_balanceCash, layout_member_cashBalance, layout_balance0, layout_wantBuy,
            layout_share;

    /**
     * Header texts; tv_balance and tv_memberCount are filled only for type 2 users, in
     * setBaseUserInfo.
     */
    private TextView tv_userId, tv_userName, tv_role, tv_balance, tv_memberCount;

    /**
     * Balance block for users whose type is not 2: setUserData shows layout_balance0 only in that
     * case, and tv_recharge0 opens recharge like layout_recharge does.
     */
    private TextView tv_balance0, tv_recharge0;

    /**
     * Totals for bought, cashed out, profit and consumed money, each shown with a "¥" prefix after
     * Common.formatMoney.
     */
    private TextView tv_balanceIn, tv_balanceOut, tv_balanceProfit, tv_balanceConsume;

    private CircleImageView imgUserHead;
    /**
     * Last parsed base-info reply; stays null until the first successful fetch, and the recharge
     * and cash clicks check it before reading the balance.
     */
    private UserBaseInfo info;

    @Override
    public void onResume() {
        super.onResume();

        // Refetches base info every time the fragment resumes, so balances and order counts change
        // after the user comes back from screens such as recharge or cash.
        DataFromServer.getUserBaseInfo(getCommonViewOpt(), getHandler(), getContext(), this);
    }

    /**
     * Message codes come from the two callbacks at the bottom: USER_BASE_INFO_SUCC carries a
     * successful base-info reply, LOGOUT_SUCC a successful logout, and ERROR any failure, which has
     * no case here.
     */
    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case RetStatus.USER_BASE_INFO_SUCC:
                // The raw reply string travels in the message bundle under "ret"; its "con" member
                // holds the JSON object that maps onto UserBaseInfo.
                String ret = msg.getData().getString("ret");
                String con = DataConvert.getJsonStr(ret, "con");
                // info stays null until the first USER_BASE_INFO_SUCC message arrives; setBaseUserInfo
                // reads it, and the recharge and cash clicks do nothing until then.
                info = DataConvert.handlerJson(con, UserBaseInfo.class);
                setBaseUserInfo();
                break;
            case RetStatus.LOGOUT_SUCC:
                // Logout clean-up: marks the saved user as logged out, blanks the stored WeChat
                // name and open id, resets the cart count to 0, then opens the login screen.
                AppUserInfo.getInstance().saveUserInfo(getContext(), false);
                PreferenceHelper.setWxUserName("", getContext());
                PreferenceHelper.setWxOpenId("", getContext());
                PreferenceHelper.setShopCartNum(0, getContext());
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);

        }
    }

    /**
     * Needs info to be non-null, which holds because it is called only right after info is
     * assigned. The avatar comes from AppUserInfo rather than from the reply.
     */
    private void setBaseUserInfo() {

        ImageLoader.getInstance()
                .displayImage(
                        AppUserInfo.getInstance().getUserPhoto(),
                        imgUserHead,
                        DisplayImageOptionsMgr.getDisplayHeadOptions());
        // Type 2 users see the admin balance, member count and back-order text; other users get
        // the same available balance in tv_balance0 instead.
        if (AppUserInfo.getInstance().getType() == 2) {
            tv_balance.setText("¥" + Common.formatMoney(info.getUserAbledIntegration()));
            tv_memberCount.setText(info.getUserMemberNum());
            // With an order count of 3 this reads "当前有3个订单待发货".
            tv_orderCountBack.setText("当前有" + info.getUserOrderNum() + "个订单待发货");
        } else {
            tv_balance0.setText("¥" + Common.formatMoney(info.getUserAbledIntegration()));
        }
        // These totals and the counts below are set for every user type, whether or not their rows
        // are visible.
        tv_balanceIn.setText("¥" + Common.formatMoney(info.getUserBuy()));
        tv_balanceOut.setText("¥" + Common.formatMoney(info.getUserCash()));
        tv_balanceProfit.setText("¥" + Common.formatMoney(info.getUserProfit()));
        tv_balanceConsume.setText("¥" + Common.formatMoney(info.getUserConsume()));
        tv_orderCountConsume.setText("共计" + info.getUserConsumptionOrder() + "个");

        // The available balance appears a second time here, in the same formatted form as
        // tv_balance or tv_balance0.
        tv_yueCount.setText("当前可用余额 ¥ " + Common.formatMoney(info.getUserAbledIntegration()));
        // With 2 unpaid orders this reads "共计2个"; tv_waitPayOrderCount is the view with id
        // tv_orderCountUnpay.
        tv_waitPayOrderCount.setText("共计" + info.getUserWaitPayOrder() + "个");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView(View v) {

        layout_wantBuy = findViewById(R.id.layout_wantBuy);
        layout_wantBuy.setOnClickListener(this);

        tv_userId = (TextView) findViewById(R.id.tv_userId);
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_role = (TextView) findViewById(R.id.tv_role);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_memberCount = (TextView) findViewById(R.id.tv_memberCount);

        imgUserHead = (CircleImageView) findViewById(R.id.img_userHead);
        imgUserHead.setOnClickListener(this);

        tv_yueCount = (TextView) findViewById(R.id.tv_yuecount);
        layout_feedback = findViewById(R.id.layout_feedBack);
        layout_feedback.setOnClickListener(this);

        layout_userInfo = findViewById(R.id.layout_userinfo);
        layout_userInfo.setOnClickListener(this);

        layout_backOrder = findViewById(R.id.layout_backOrder);
        layout_backOrder.setOnClickListener(this);

        layout_allOrder = findViewById(R.id.layout_allOrder);
        layout_allOrder.setOnClickListener(this);

        btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);

        layout_recharge = findViewById(R.id.layout_recharge);
        layout_recharge.setOnClickListener(this);

        layout_addMember = findViewById(R.id.layout_addMember);// 添加会员
        layout_addMember.setOnClickListener(this);

        layout_address = findViewById(R.id.layout_address);
        layout_address.setOnClickListener(this);

        layout_modifyPwd = findViewById(R.id.layout_modifyPwd);
        layout_modifyPwd.setOnClickListener(this);

        layout_moneyDetail = findViewById(R.id.layout_moneyDetail);
        layout_moneyDetail.setOnClickListener(this);

        layout_setting = findViewById(R.id.layout_setting);
        layout_setting.setOnClickListener(this);

        // 销总特有的功能
        layout_memberMgr = findViewById(R.id.layout_member);
        layout_memberMgr.setOnClickListener(this);

        layout_commodity = findViewById(R.id.layout_commodity);
        layout_commodity.setOnClickListener(this);

        layout_xiaozong = findViewById(R.id.layout_xiaozong);
        layout_xiaozong.setOnClickListener(this);

        layout_adminPart1 = findViewById(R.id.layout_adminPart1);
        layout_adminPart2 = findViewById(R.id.layout_adminPart2);

        layout_balance0 = findViewById(R.id.layout_balance0);
        tv_balance0 = (TextView) findViewById(R.id.tv_balance0);
        tv_recharge0 = (TextView) findViewById(R.id.tv_recharge0);
        tv_recharge0.setOnClickListener(this);

        tv_balanceIn = (TextView) findViewById(R.id.tv_balanceIn);
        tv_balanceOut = (TextView) findViewById(R.id.tv_balanceOut);
        tv_balanceProfit = (TextView) findViewById(R.id.tv_balanceProfit);
        tv_balanceConsume = (TextView) findViewById(R.id.tv_balanceConsume);

        tv_orderCountBack = (TextView) findViewById(R.id.tv_orderCountBack);
        tv_orderCountConsume = (TextView) findViewById(R.id.tv_orderCountConsume);

        layout_shareHolder = findViewById(R.id.layout_shareholder);
        layout_shareHolder.setOnClickListener(this);

        layout_unPayOrder = findViewById(R.id.layout_unPayOrder);
        layout_unPayOrder.setOnClickListener(this);

        layout_balanceCash = findViewById(R.id.layout_balanceCash);
        layout_balanceCash.setOnClickListener(this);

        layout_member_cashBalance = findViewById(R.id.layout_member_cashBalance);
        layout_member_cashBalance.setOnClickListener(this);

        tv_waitPayOrderCount = (TextView) findViewById(R.id.tv_orderCountUnpay);

        layout_share = findViewById(R.id.layout_share);
        // This registration is overwritten by the inline listener set two lines below, since a
        // view keeps one click listener.
        layout_share.setOnClickListener(this);

        // Share clicks open the share-registration screen directly, with no login check.
        layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.startActivity(v.getContext(), ShareRegActivity.class);
            }
        });

        // The member entry is found by its tag rather than an id; it checks login before opening
        // MemberActivity, like the layout_member case in onClick.
        findViewWithTag("member").setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!checkLoginState()) {
                    return;
                }
                Intent intent = new Intent(v.getContext(), MemberActivity.class);
                startActivity(intent);
            }
        });

        btn_express = (Button) findViewById(R.id.btn_express);
        // The express entry opens without a login check.
        btn_express.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ExpressActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_test).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), TestActivity.class);
                startActivity(intent);
            }
        });

        // Found by id rather than through the btn_share field, which is left unassigned.
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ShareRegActivity.class);
                startActivity(intent);
            }
        });

        // setUserData must run after every view above is looked up, because it changes their
        // visibility. The server fetch follows and fills in the numbers later through
        // USER_BASE_INFO_SUCC.
        setUserData();
        DataFromServer.getUserBaseInfo(getCommonViewOpt(), getHandler(), getContext(), this);
    }

    /**
     * Name, user id and role are written only when logged in, but the visibility switch below runs
     * whatever the login state, using the stored type.
     */
    private void setUserData() {
        if (AppUserInfo.getInstance().getLogin()) {
            tv_userId.setText(AppUserInfo.getInstance().getUsername());
            tv_userName.setText(AppUserInfo.getInstance().getName());
            if (AppUserInfo.getInstance().getType() == 2) {
                // Leader level "1" gives the first-level title; any other value, for example "2",
                // gives the second-level title.
                if (AppUserInfo.getInstance().getLeaderLevel().equals("1")) {
                    tv_role.setText("销总(一级销总)");
                } else {
                    tv_role.setText("销总(二级销总)");
                }
            } else {
                tv_role.setText("会员");
            }
        }
        // Type 2 shows back orders, both admin parts, member management, the admin entry, the
        // admin divider and share, and hides the plain balance block. The shareholder and
        // commodity rows stay hidden in both branches.
        if (AppUserInfo.getInstance().getType() == 2) {
            layout_backOrder.setVisibility(View.VISIBLE);
            layout_adminPart1.setVisibility(View.VISIBLE);
            layout_adminPart2.setVisibility(View.VISIBLE);
            layout_shareHolder.setVisibility(View.GONE);
            layout_commodity.setVisibility(View.GONE);
            layout_memberMgr.setVisibility(View.VISIBLE);
            layout_xiaozong.setVisibility(View.VISIBLE);
            layout_balance0.setVisibility(View.GONE);
            findViewWithTag("line_admin").setVisibility(View.VISIBLE);
            layout_share.setVisibility(View.VISIBLE);
        } else {
            layout_backOrder.setVisibility(View.GONE);
            layout_adminPart1.setVisibility(View.GONE);
            layout_adminPart2.setVisibility(View.GONE);
            layout_shareHolder.setVisibility(View.GONE);
            layout_commodity.setVisibility(View.GONE);
            layout_memberMgr.setVisibility(View.GONE);
            layout_xiaozong.setVisibility(View.GONE);
            layout_balance0.setVisibility(View.VISIBLE);
            findViewWithTag("line_admin").setVisibility(View.GONE);
            layout_share.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_userinfo:
                if (!checkLoginState()) {
                    break;
                }
                Intent intent = new Intent(v.getContext(), UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_backOrder:
                if (!checkLoginState()) {
                    break;
                }
                Intent intent_backOrder = new Intent(v.getContext(), BackOrderActivity.class);
                startActivity(intent_backOrder);
                break;
            case R.id.layout_allOrder:
                if (!checkLoginState()) {
                    break;
                }
                Intent intent_allOrder = new Intent(v.getContext(), AllOrderActivity.class);
                startActivity(intent_allOrder);
                break;
            case R.id.layout_recharge:
                if (!checkLoginState()) {
                    break;
                }
                // Without a loaded reply there is no balance to pass, so the click does nothing
                // until the first base-info message has arrived.
                if (info == null) {
                    break;
                }
                Intent intent_recharge = new Intent(v.getContext(), RechargeActivity.class);
                // The balance is passed as the string produced by Common.formatMoney, the same value shown
                // in tv_yueCount.
                intent_recharge.putExtra("available_balance", Common.formatMoney(info.getUserAbledIntegration()));
                startActivity(intent_recharge);
                break;
            case R.id.layout_addMember:
                if (!checkLoginState()) {
                    break;
                }
                Intent intent_addMember = new Intent(v.getContext(), AddMemberActivity.class);
                startActivity(intent_addMember);
                break;
            case R.id.layout_address:
                if (!checkLoginState()) {
                    break;
                }
                Intent intent_address = new Intent(v.getContext(), AddressActivity.class);
                startActivity(intent_address);

                break;
            case R.id.btn_logout:
                // Unlike the other entries, a logged-out user here only gets a toast and stays on
                // this screen.
                if (!AppUserInfo.getInstance().getLogin()) {
                    ToastUtil.showLongToast(v.getContext(), "您还没有登录呢");
                    return;
                }

                final ConfirmPopupWindow popupWindow = new ConfirmPopupWindow(v.getContext(), "确定要退出吗？");
                // Confirming dismisses the popup first, then sends the logout request with request
                // code nReq_logout; the reply arrives in OnRunFinish.
                popupWindow.tv_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        Data2Server.logout(getCommonViewOpt(), getHandler(), getContext(), nReq_logout,
                                MeFragment.this);
                    }
                });
                // The background is dimmed to 0.6 just before the popup is shown; any dismissal,
                // by OK or otherwise, restores full opacity.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        popupWindow.dismiss();
                        Common.backgroundAlpha(getActivity(), 1f);
                    }
                });
                Common.backgroundAlpha(getActivity(), 0.6f);
                popupWindow.show(v);
                break;
            case R.id.layout_feedBack:
                if (!checkLoginState()) {
                    break;
                }
                Intent intent_feedBack = new Intent(v.getContext(), FeedBackActivity.class);
                startActivity(intent_feedBack);
                break;
            case R.id.layout_modifyPwd:
                if (!checkLoginState()) {
                    break;
                }
                Intent intent_modifyPwd = new Intent(v.getContext(), ModifyPwdSetp1Activity.class);
                startActivity(intent_modifyPwd);
                break;
            case R.id.layout_moneyDetail:
                if (!checkLoginState()) {
                    break;
                }
                Intent intent_moneyDetail = new Intent(v.getContext(), MoneyDetailActivity.class);
                startActivity(intent_moneyDetail);
                break;
            case R.id.layout_setting:
                if (!checkLoginState()) {
                    break;
                }
                Intent intent_setting = new Intent(v.getContext(), SettingActivity.class);
                startActivity(intent_setting);
                break;
            case R.id.layout_member:
                if (!checkLoginState()) {
                    break;
                }
                Intent intent_member = new Intent(v.getContext(), MemberActivity.class);
                startActivity(intent_member);
                break;
            // Only the login check runs; no screen is opened for this row.
            case R.id.layout_commodity:
                checkLoginState();
                break;
            case R.id.layout_xiaozong:
                if (!checkLoginState()) {
                    break;
                }
                Intent intent_admin = new Intent(v.getContext(), AdminActivity.class);
                startActivity(intent_admin);
                break;
            case R.id.tv_recharge0:
                if (!checkLoginState()) {
                    break;
                }
                if (info == null) {
                    break;
                }
                // Same as the layout_recharge case: RechargeActivity receives the formatted
                // available balance under "available_balance".
                Intent intent_recharge0 = new Intent(v.getContext(), RechargeActivity.class);
                intent_recharge0.putExtra("available_balance", Common.formatMoney(info.getUserAbledIntegration()));
                startActivity(intent_recharge0);
                break;
            case R.id.layout_shareholder:
                if (!checkLoginState()) {
                    break;
                }
                Intent intent_shareholder = new Intent(v.getContext(), ShareHolderActivity.class);
                startActivity(intent_shareholder);
                break;
            case R.id.layout_unPayOrder:
                if (!checkLoginState()) {
                    break;
                }
                Intent intent_unPayOrder = new Intent(v.getContext(), UnPayOrderActivity.class);
                startActivity(intent_unPayOrder);
                break;
            // Both cash entries skip the login check and open CashActivity with the same
            // "available_balance" extra, guarded only by info being loaded.
            case R.id.layout_balanceCash:
                if (info == null) {
                    break;
                }
                Intent intent_balanceCash = new Intent(v.getContext(), CashActivity.class);
                intent_balanceCash.putExtra("available_balance", Common.formatMoney(info.getUserAbledIntegration()));
                startActivity(intent_balanceCash);
                break;
            case R.id.layout_member_cashBalance:
                if (info == null) {
                    break;
                }
                Intent intent_memberCash = new Intent(v.getContext(), CashActivity.class);
                intent_memberCash.putExtra("available_balance", Common.formatMoney(info.getUserAbledIntegration()));
                startActivity(intent_memberCash);
                break;
            case R.id.layout_wantBuy:
                // Opens with no login check, using the fragment's context rather than the clicked
                // view's.
                Common.startActivity(getContext(), WantBuyActivity.class);
                break;
        }
    }

    /**
     * When not logged in, this opens the login screen, finishes the host activity and returns
     * false, so the caller starts nothing more.
     */
    private boolean checkLoginState() {
        // Finishing the host activity means that backing out of the login screen does not return
        // to this one.
        if (!AppUserInfo.getInstance().getLogin()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
            return false;
        }
        return true;
    }

    /**
     * Request code handed to Data2Server.logout; OnRunFinish does not read the code it gets back.
     */
    private int nReq_logout = 11;

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, RetStatus.USER_BASE_INFO_SUCC);
        } else
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, RetStatus.LOGOUT_SUCC);
        } else
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
    }
}
