package com.zm.huoxiaoxiao.actionbar;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zm.huoxiaoxiao.util.MyHandler;

/**
 * Fragment base wired like the activity bases: the shared CommonViewOpt handler closes the loading
 * dialog, shows the logout dialog or the server's error, then hands every message to
 * dispatchHandler. The layout from getLayoutId is inflated and passed to initView.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    private CommonViewOpt viewOpt = new CommonViewOpt() {
        @Override
        public void dispatchMyHandler(Message msg) {
            dispatchHandler(msg);
        }
    };

    public CommonViewOpt getCommonViewOpt() {
        return viewOpt;
    }

    public MyHandler getHandler() {
        return viewOpt.mHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewOpt.initHandler(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        return rootView;
    }

    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected View findViewWithTag(Object tag) {
        return rootView.findViewWithTag(tag);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    public abstract void dispatchHandler(Message msg);
}
