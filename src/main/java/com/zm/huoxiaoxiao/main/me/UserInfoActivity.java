/*
 * Shows the signed-in user's profile, read entirely from the AppUserInfo singleton. onCreate sets
 * the layout and title, binds the annotated views with ButterKnife, then init copies the user's
 * fields into them. The identity and bank block is shown only when the user type is 2 and hidden
 * for every other type.
 */
package com.zm.huoxiaoxiao.main.me;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.AppUserInfo;

/**
 * @Description 用户信息
 */
public class UserInfoActivity extends BaseNormalActionBarActivity {
    //身份证
    @BindView(R.id.tv_identityNumber)
    TextView tv_identityNumber;
    //卡号
    @BindView(R.id.tv_bankCardNo)
    TextView tv_bankCardNo;
    //开户地
    @BindView(R.id.tv_bank)
    TextView tv_bank;
    //用户编号
    @BindView(R.id.tv_userId)
    TextView tv_userId;
    //手机号
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    //姓名
    @BindView(R.id.tv_name)
    TextView tv_name;
    //性别
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    //入驻时间
    @BindView(R.id.tv_joinTime)
    TextView tv_joinTime;
    //管理员信息布局
    @BindView(R.id.layout_admin)
    View layout_admin;

    /**
     * No messages are handled here because this screen sends no requests; it only reads data
     * already held in AppUserInfo.
     */
    @Override
    public void dispatchHandler(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setTitle("个人资料");
        // ButterKnife looks the views up in the content view, so binding has to follow
        // setContentView, and init has to follow the binding or the fields are still null.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Only type 2 shows and fills the ID card, bank card and bank location views. For any
        // other type the whole block is GONE and those views keep their layout text.
        if (AppUserInfo.getInstance().getType() == 2) {
            layout_admin.setVisibility(View.VISIBLE);
            tv_identityNumber.setText(AppUserInfo.getInstance().getIdCard());
            tv_bankCardNo.setText(AppUserInfo.getInstance().getBankCard());
            tv_bank.setText(AppUserInfo.getInstance().getBankLocation());
        } else {
            layout_admin.setVisibility(View.GONE);
        }

        tv_userId.setText(AppUserInfo.getInstance().getUsername());
        tv_phone.setText(AppUserInfo.getInstance().getPhonenumber());
        tv_name.setText(AppUserInfo.getInstance().getName());

        // Only sex 1 shows 男. Every other value, including 0 or an unset value, shows 女.
        if (AppUserInfo.getInstance().getSex() == 1) {
            tv_gender.setText("男");
        } else {
            tv_gender.setText("女");
        }
        tv_joinTime.setText(AppUserInfo.getInstance().getCreateTime());
    }


}
