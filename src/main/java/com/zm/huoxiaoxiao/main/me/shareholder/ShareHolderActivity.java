/*
 * Shows shareholder profits in a pullable list. init fills mList with 100 generated ProfitInfo
 * entries, each with its index as id, a numbered name and the amount "5000". It hands that list
 * and Common.getTop3 of the same list to ShareHolderAdapter. ButterKnife.bind has to run before
 * init because init uses lv.
 */
package com.zm.huoxiaoxiao.main.me.shareholder;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.ProfitInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class ShareHolderActivity extends BaseNormalActionBarActivity {

    @BindView(R.id.tv_myProfit)
    TextView tv_myProfit;
    @BindView(R.id.lv)
    PullableListView lv;

    private ShareHolderAdapter adapter;
    private List<ProfitInfo> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_holder);
        setTitle(R.string.title_activity_shareholder);

        // This fills tv_myProfit and lv from the inflated layout, so it must come after
        // setContentView.
        ButterKnife.bind(this);

        init();
    }

    private void init()
    {
        for (int i=0; i<100; i++) {
            // Ids run from "0" to "99" as strings. The adapter matches rows against its top-three
            // list by these ids.
            ProfitInfo info = new ProfitInfo(i + "", "张三" + i, "5000");
            mList.add(info);
        }

        adapter = new ShareHolderAdapter(this, mList, Common.getTop3(mList));
        lv.setAdapter(adapter);
    }


    @Override
    public void dispatchHandler(Message msg) {

    }


}
