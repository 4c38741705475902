/*
 * Abstract AppCompat activity base with no custom bar: onCreate has the shared CommonViewOpt
 * create its handler for this activity and then calls its initGoProDetailDlg, which onResume
 * repeats. Messages that CommonViewOpt passes to dispatchMyHandler reach the subclass through the
 * abstract dispatchHandler, and getHandler exposes the handler stored in viewOpt.
 */
package com.zm.huoxiaoxiao.actionbar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zm.huoxiaoxiao.util.MyHandler;

public abstract class BaseNoTitleActionBar extends AppCompatActivity {

    private View view;

    private MyHandler mHandler;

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

    public MyHandler getHandler() {
        return viewOpt.mHandler;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before initGoProDetailDlg, the same order the other action bar bases use.
        initHandler(BaseNoTitleActionBar.this);

        getCommonViewOpt().initGoProDetailDlg(true,this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        getCommonViewOpt().initGoProDetailDlg(true,this);
    }




    public abstract void dispatchHandler(Message msg);

}
