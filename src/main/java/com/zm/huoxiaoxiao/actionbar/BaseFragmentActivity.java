/*
 * Abstract FragmentActivity base that keeps itself registered on the default EventBus for its
 * lifetime, carries the AppUserInfo singleton across state saves, and records the display width in
 * Common.nDisplayW on each create. onCreate registers with EventBus, restores AppUserInfo from the
 * saved bundle, then has the shared CommonViewOpt create its handler. onDestroy unregisters and
 * calls that object's dismissLoadingDlg and release_setBackgroundResource. Subclasses supply
 * onMySaveInstanceState, which runs after AppUserInfo is written, and dispatchHandler, which
 * receives messages forwarded from CommonViewOpt.
 */
package com.zm.huoxiaoxiao.actionbar;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.event.DefaultEvent;
import com.zm.huoxiaoxiao.util.MyHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragmentActivity extends FragmentActivity {
    public final int PageStartNo = 1;

    private CommonViewOpt viewOpt = new CommonViewOpt() {
        @Override
        public void dispatchMyHandler(Message msg) {
            dispatchHandler(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus rejects registering a class with no @Subscribe method; onEventMainThread below
        // provides one, so registration works for subclasses that declare none.
        EventBus.getDefault().register(this);

        // Restores the user only when the key is present, so a fresh start leaves AppUserInfo as
        // it already is.
        if (savedInstanceState != null && savedInstanceState.containsKey("AppUserInfo")) {
            AppUserInfo.setInstance(savedInstanceState.getParcelable("AppUserInfo"));
        }
        Common.nDisplayW = Common.getDisplayMetrics(this).widthPixels;
        initHandler();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses the same key that onCreate reads back.
        outState.putParcelable("AppUserInfo", AppUserInfo.getInstance());

        onMySaveInstanceState(outState);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * EventBus事件回调,默认不做处理
     *
     * @param defaultEvent
     */
    @Subscribe
    public void onEventMainThread(DefaultEvent defaultEvent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register in onCreate; without it EventBus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);

        viewOpt.dismissLoadingDlg();
        viewOpt.release_setBackgroundResource();


        System.gc();
    }

    public abstract void onMySaveInstanceState(Bundle outState);

    public CommonViewOpt getCommonViewOpt() {
        return viewOpt;
    }

    private void initHandler() {

        viewOpt.initHandler(BaseFragmentActivity.this);

    }

    public MyHandler getHandler() {
        return viewOpt.mHandler;
    }

    public abstract void dispatchHandler(Message msg);

}
