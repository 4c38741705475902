/*
 * Loads the member's saved delivery addresses from the server and shows them in a pull-to-refresh
 * list, or an empty-state view when there are none. A load starts in onCreate, on every onResume
 * and on each pull-down refresh. The reply reaches OnDataFromServerFinish, which sends the raw
 * string to the activity's handler tagged SUCC or ERROR. dispatchHandler then parses it into
 * AddressListInfo and refills the list. When the intent's "source" extra is "order", tapping a row
 * returns that AddressInfo to the caller and closes the screen.
 */
package com.zm.huoxiaoxiao.main.me.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.AddressInfo;
import com.zm.huoxiaoxiao.bean.AddressListInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.widget.pullableview.PullableListView;
import com.zm.huoxiaoxiao.widget.qrefresh.QRefreshLayout;
import com.zm.huoxiaoxiao.widget.qrefresh.RefreshHandler;

import java.util.ArrayList;
import java.util.List;

public class MemberAddressActivity extends BaseNormalActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {

    private QRefreshLayout refreshView;
    private PullableListView lv;
    private TextView tv_addAddress;
    private MemberAddressListAdapter adapter;
    /**
     * The adapter is built on this same list object, so it is refilled in place rather than
     * replaced; a new list would leave the adapter showing stale rows.
     */
    private List<AddressInfo> mList = new ArrayList<>();
    /**
     * Defaults to empty so selectAddress can call equals on it when the intent carries no "source"
     * extra.
     */
    private String source = "";
    private View layout_noResult;
    private TextView tv_noResult;

    /**
     * Reloading here makes the list pick up address changes made on other screens when the user
     * comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDataFromServer();
    }

    private void getDataFromServer() {
        DataFromServer.getMemberAddressList(getCommonViewOpt(), getHandler(), this, this);
    }

    @Override
    public void dispatchHandler(Message msg) {
        // Only SUCC updates the screen; ERROR only ends a pull to refresh. OnDataFromServerFinish
        // sends SUCC for a successful reply and ERROR otherwise.
        switch (msg.what) {
            case RetStatus.ERROR:
                refreshView.refreshComplete();
                break;
            case RetStatus.SUCC:
                refreshView.refreshComplete();
                String strData = msg.getData().getString("ret");
                // On an empty reply the else branch only hides the list, so mList and the adapter
                // keep whatever rows they held before.
                AddressListInfo info = DataConvert.handlerJson(strData, AddressListInfo.class);
                if (info.getListInfo().size() > 0) {
                    layout_noResult.setVisibility(View.GONE);
                    lv.setVisibility(View.VISIBLE);
                    // Clear, then addAll, keeps the adapter's reference valid;
                    // notifyDataSetChanged must follow, or the list view draws the old rows.
                    mList.clear();
                    mList.addAll(info.getListInfo());
                    adapter.notifyDataSetChanged();
                } else {
                    layout_noResult.setVisibility(View.VISIBLE);
                    tv_noResult.setText("还没有地址哦");
                    lv.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setTitle("会员收货地址");
        // source has to be read before initView, because selectAddress checks it only once to
        // decide whether rows become clickable.
        if (getIntent() != null && getIntent().hasExtra("source")) {
            source = getIntent().getStringExtra("source");
        }
        initView();
        getDataFromServer();
    }

    private void initView() {
        layout_noResult = findViewById(R.id.layout_noResult);
        tv_noResult = findViewById(R.id.tv_noResult);
        tv_addAddress = findViewById(R.id.tv_addAddress);
        tv_addAddress.setVisibility(View.GONE);
        lv = findViewById(R.id.lv_main);
        adapter = new MemberAddressListAdapter(mList, this);
        lv.setAdapter(adapter);
        selectAddress();

        refreshView = findViewById(R.id.refresh_view);
        // Load-more stays disabled because each request returns the whole list, so the onLoadMore
        // callback below is left empty.
        refreshView.setLoadMoreEnable(false);
        refreshView.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout refresh) {
                getDataFromServer();
            }

            @Override
            public void onLoadMore(QRefreshLayout refresh) {
            }
        });
    }


    /**
     * Rows are selectable only for the "order" source; in any other case tapping a row does
     * nothing.
     */
    private void selectAddress() {
        if (source.equals("order")) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter is backed by mList, so the clicked position indexes the same
                    // list.
                    AddressInfo address = mList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("addressInfo", address);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }
}
