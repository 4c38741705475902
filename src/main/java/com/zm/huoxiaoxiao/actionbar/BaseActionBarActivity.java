/*
 * Abstract AppCompat activity base that replaces the support action bar's content with an inflated
 * custom bar holding a back control and a title, and routes handler messages to subclasses.
 * onCreate sets the bar's display options, builds the custom view, then has the shared
 * CommonViewOpt instance create its handler bound to this activity. That instance's
 * dispatchMyHandler override forwards the messages it receives to the abstract dispatchHandler.
 * initGoProDetailDlg is called on the same instance in both onCreate and onResume. setTitle
 * depends on setCustomerBar having run, since it writes to the bar's title view.
 */
package com.zm.huoxiaoxiao.actionbar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.util.MyHandler;

public abstract class BaseActionBarActivity extends AppCompatActivity {

    public ActionBar actionBar;
    private TextView tv_title;
    private int titleResId = R.layout.action_bar_base;
    private View layout_prv;
    private MyHandler mHandler;

    /**
     * Anonymous subclass so CommonViewOpt's message callback reaches this class's abstract
     * dispatchHandler; getCommonViewOpt returns this same instance and getHandler reads from it.
     */
    private CommonViewOpt viewOpt = new CommonViewOpt() {
        @Override
        public void dispatchMyHandler(Message msg) {
            dispatchHandler(msg);
        }
    };

    public CommonViewOpt getCommonViewOpt(){
        return viewOpt;
    }


    private void initHandler(Activity ac) {
        viewOpt.initHandler(ac);

    }

    /**
     * Reads the handler from viewOpt, so it reflects whatever viewOpt.initHandler stored there
     * during onCreate.
     */
    public MyHandler getHandler() {
        return viewOpt.mHandler;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSupportActionBar returns null when the theme supplies no action bar, and the calls
        // below would then throw; subclasses need a theme with one.
        actionBar = getSupportActionBar();

        // customize the actionBar
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);

        // theme
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        setCustomerBar();

        initHandler(BaseActionBarActivity.this);
        getCommonViewOpt().initGoProDetailDlg(true,this);


    }

    @Override
    protected void onResume() {
        super.onResume();

        getCommonViewOpt().initGoProDetailDlg(true,this);
    }

    /**
     * 初始化自定义ActionBar的返回按钮和标题
     */
    public void setCustomerBar() {
        // Inflated with a null parent, so full-size layout params are attached by hand before it
        // becomes the custom view.
        View customerView = getLayoutInflater().inflate(titleResId, null);
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        customerView.setLayoutParams(layout);
        actionBar.setCustomView(customerView);

        // The cast relies on the custom view's parent being a Toolbar after setCustomView; zero
        // insets remove the default gap at the start of the bar.
        Toolbar toolbar = (Toolbar) customerView.getParent();
        toolbar.setContentInsetsAbsolute(0, 0);

        // Found through the activity because the custom view now sits in the window's view tree.
        layout_prv = findViewById(R.id.layout_prv);
        layout_prv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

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
