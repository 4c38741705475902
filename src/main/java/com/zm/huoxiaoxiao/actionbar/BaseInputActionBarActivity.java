/*
 * Abstract AppCompat activity base whose custom action bar has a back control, a go-home control
 * and a title, and which builds its own MyHandler instead of using CommonViewOpt. onCreate
 * configures the support action bar, inflates the bar through setCustomerBar, then creates the
 * handler. The handler first reacts to RetStatus codes with toasts or a popup, then hands the
 * message to the abstract dispatchHandler. Both popups dim the activity window while open and
 * restore it on dismiss. setTitle depends on setCustomerBar having run first.
 */
package com.zm.huoxiaoxiao.actionbar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.common.ConfirmPopupWindow;
import com.zm.huoxiaoxiao.common.GoHomePopupWindow;
import com.zm.huoxiaoxiao.common.LoadingDialog;
import com.zm.huoxiaoxiao.login.LoginActivity;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.MyHandler;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;

public abstract class BaseInputActionBarActivity extends AppCompatActivity {
    public ActionBar actionBar;

    private TextView tv_title;
    private int titleResId = R.layout.action_bar_normal;
    private View layout_prv;
    private View layout_gohome;
    private MyHandler mHandler;
    private LoadingDialog dialog;

    /**
     * ac is final because the anonymous handler and the dismiss listener capture it to dim and
     * restore the window.
     */
    private void initHandler(final Activity ac) {
        // Assigned only here, so getHandler returns null until onCreate reaches initHandler.
        mHandler = new MyHandler(ac) {
            @Override
            public void handleMessage(Message msg) {

                // what == NO_RET shows a generic server error toast. The message is still passed on to
                // dispatchHandler.
                if (msg.what == RetStatus.NO_RET) {
                    ToastUtil.showLongToast(getApplicationContext(), "服务器开小差了！");
                }

                // what == ERROR carries a JSON reply under "ret". Code "104" shows a re-login popup,
                // and every other code toasts the reply's "msg" field.
                if (msg.what == RetStatus.ERROR) {
                    // The reply travels in the message's data bundle under the key "ret", not in
                    // msg.obj.
                    String strData = msg.getData().getString("ret");
                    if (DataConvert.getJsonStr(strData, "code").equals("104")) {
                        final ConfirmPopupWindow popupWindow = new ConfirmPopupWindow(getApplicationContext(), "您的账号在其他设备登录，请重新登录");
                        // tv_ok is reached as a public field of the popup; the click closes it,
                        // opens LoginActivity, then saves the user info with false.
                        popupWindow.tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                Intent intent = new Intent(v.getContext(), LoginActivity.class);
                                startActivity(intent);
                                // startActivity only queues the login screen, so this save runs
                                // before LoginActivity is created.
                                AppUserInfo.getInstance().saveUserInfo(v.getContext(), false);
                            }
                        });
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                popupWindow.dismiss();
                                // Restores full opacity however the popup closes, including the OK
                                // path, which also ends in dismiss.
                                Common.backgroundAlpha(ac, 1f);
                            }
                        });
                        // Dims the window to 60% before showing; the dismiss listener above sets
                        // it back to 1f.
                        Common.backgroundAlpha(ac, 0.6f);
                        // tv_title serves as the anchor, which is why onCreate calls
                        // setCustomerBar before initHandler.
                        popupWindow.show(tv_title);
                    } else {
                        String error_mes = DataConvert.getJsonStr(strData, "msg");
                        ToastUtil.showLongToast(getApplicationContext(), error_mes);
                    }
                }

                // Runs after the status handling, so by the time subclasses see NO_RET or ERROR
                // messages their toast or popup is already showing.
                dispatchHandler(msg);

            }
        };
    }


    public MyHandler getHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs a theme with an action bar; a null result makes the calls below throw.
        actionBar = getSupportActionBar();

        // customize the actionBar
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);

        // theme
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        setCustomerBar();
        // Order matters: the handler's error path anchors its popup to tv_title, which
        // setCustomerBar assigns.
        initHandler(BaseInputActionBarActivity.this);

    }

    /**
     * Shows a non-cancelable loading dialog and posts its dismissal on mHandler 1500 ms later, so
     * it needs initHandler to have run; nothing dismisses it sooner.
     */
    private void initLoading() {
        final LoadingDialog.Builder builder = new LoadingDialog.Builder(getApplicationContext())
                .setMessage("加载中...").setCancelable(false);

        final LoadingDialog loadingDialog = builder.create();

        loadingDialog.show();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, 1500);
    }

    /**
     * 初始化自定义ActionBar的返回按钮,回首页按钮和标题
     */
    public void setCustomerBar() {
        // Inflated without a parent, so full-size FrameLayout params are set by hand before it
        // becomes the custom view.
        View customerView = getLayoutInflater().inflate(titleResId, null);
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        customerView.setLayoutParams(layout);
        actionBar.setCustomView(customerView);

        // The cast depends on the support action bar hosting the custom view directly in a
        // Toolbar; zero insets remove the default start gap.
        Toolbar toolbar = (Toolbar) customerView.getParent();
        toolbar.setContentInsetsAbsolute(0, 0);

        layout_prv = findViewById(R.id.layout_prv);
        layout_prv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_gohome = findViewById(R.id.layout_gohome);
        // Each click creates a new GoHomePopupWindow with its own dismiss listener, so the restore
        // below always pairs with the dim of the same click.
        layout_gohome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final GoHomePopupWindow popupWindow = new GoHomePopupWindow(v.getContext());

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupWindow.dismiss();
                        Common.backgroundAlpha(BaseInputActionBarActivity.this, 1f);
                    }
                });
                // The 0.6 dim and the 1f restore both target this activity's window.
                Common.backgroundAlpha(BaseInputActionBarActivity.this, 0.6f);
                popupWindow.show(layout_gohome);

            }
        });

        // Both setTitle overloads write through this field, so neither may be called before
        // setCustomerBar.
        tv_title = findViewById(R.id.tv_title);

    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void setTitle(int title) {
        tv_title.setText(title);
    }

    public abstract void dispatchHandler(Message msg);
}
