/*
 * Shows a shipment's tracking page: the carrier name, the tracking number and a timeline of status
 * records. All the data is built in memory in init and nothing is fetched. dispatchHandler is
 * empty, so no handler message changes this screen. The records are ordered newest first, and
 * ExpressAdapter styles the first row as the current status.
 */
package com.zm.huoxiaoxiao.main.me.express;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.ExpressInfo;
import com.zm.huoxiaoxiao.bean.ExpressRecord;
import com.zm.huoxiaoxiao.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息
 */
public class ExpressActivity extends BaseNormalActionBarActivity {

    private TextView tv_expressName, tv_expressNo, tv_copy;
    private ExpressAdapter adapter;
    private ExpressInfo info;
    private PullableListView lv;

    /**
     * Left empty because this screen sends no requests and so receives no results.
     */
    @Override
    public void dispatchHandler(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express);
        setTitle(R.string.title_activity_express);
        init();
    }

    private void init() {
        // The records must stay newest first, since the adapter highlights position 0 in red as
        // the latest event.
        List<ExpressRecord> mList = new ArrayList<>();
        mList.add(new ExpressRecord("【常州市】常州锦绣派件员 李明13000000001 13000000001正在为您派件", "10-15 14:32"));
        mList.add(new ExpressRecord("快件到达【常州锦绣】，上一站是【常州】扫描员是李明13000000001", "10-15 10:00"));
        mList.add(new ExpressRecord("【常州市】快件已从常州发出，准备发往常州锦绣", "10-15 08:32"));
        mList.add(new ExpressRecord("快件到达【常州淘宝九部】，上一站是【常州】扫描员是王芳13000000002", "10-15 02:40"));
        mList.add(new ExpressRecord("【常州市】快件已从常州发出，准备发往常州淘宝九部", "10-14 16:32"));
        mList.add(new ExpressRecord("快件到达【常州】，上一站是【常州分拨中心】扫描员是赵静", "10-14 14:32"));
        mList.add(new ExpressRecord("【常州市】快件已从常州分拨中心发出，准备发往常州", "10-13 19:12"));
        mList.add(new ExpressRecord("快件到达【常州分拨中心】，上一站是【无锡集散】扫描员是孙伟", "10-13 18:56"));
        mList.add(new ExpressRecord("【无锡市】快件已从无锡集散发出，准备发往常州分拨中心", "10-13 09:27"));
        mList.add(new ExpressRecord("快件到达【无锡】集散中心，上一站是【杭州】集散中心，扫描员是周强", "10-13 09:26"));
        mList.add(new ExpressRecord("【绍兴市】快件已从杭州集散中心发出，准备发往无锡集散中心", "10-13 04:08"));
        mList.add(new ExpressRecord("快件到达【杭州集散中心】，上一站是【无】，扫描员是吴刚", "10-12 18:32"));
        mList.add(new ExpressRecord("已揽件", "10-12 17:30"));
        mList.add(new ExpressRecord("已发货", "10-11 14:32"));

        // Only the company name and number from this object are shown below; the list of records
        // goes to the adapter directly.
        info = new ExpressInfo("9989989988888", "顺丰快递", "正在派送中", mList);
        tv_expressName = findViewById(R.id.tv_expressName);
        tv_expressNo = findViewById(R.id.tv_expressNo);
        tv_copy = findViewById(R.id.tv_copyNo);
        tv_expressName.setText(info.getComName());
        tv_expressNo.setText(info.getNo());
        lv = findViewById(R.id.lv);
        // The adapter gets the same list that was passed into ExpressInfo.
        adapter = new ExpressAdapter(mList, this);
        lv.setAdapter(adapter);
    }
}
