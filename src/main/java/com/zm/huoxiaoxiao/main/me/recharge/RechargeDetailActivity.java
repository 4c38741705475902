/*
 * Shows the user's recharge history, fetched once from the server, and lets it be filtered by date
 * and by payment type. The reply is parsed into CashListInfo and appended both to dataList, the
 * unfiltered copy, and to mList, the list the adapter displays. Picking a date or type in a dialog
 * stores it in sel_date or sel_type and calls filter. filter rebuilds mList in place from
 * dataList, so the adapter, which holds that same list object, shows the result.
 */
package com.zm.huoxiaoxiao.main.me.recharge;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseActionBarActivity;
import com.zm.huoxiaoxiao.bean.CashInfo;
import com.zm.huoxiaoxiao.bean.CashListInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.widget.mypicker.DataPickerDialog;
import com.zm.huoxiaoxiao.widget.mypicker.DatePickerDialog;
import com.zm.huoxiaoxiao.widget.mypicker.DateUtil;
import com.zm.huoxiaoxiao.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class RechargeDetailActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {
    private PullableListView lv;
    private List<CashInfo> dataList = new ArrayList<>();//原始List
    private RechargeAdapter adapter;
    /**
     * Bound to the adapter, so it is cleared and refilled rather than replaced.
     */
    private List<CashInfo> mList = new ArrayList<>();//筛选后的List
    /**
     * Scratch list that filter fills before copying it into mList.
     */
    private List<CashInfo> filterList = new ArrayList<>();

    private View layout_head;

    private TextView tv_noResult;
    private View layout_noResult;

    //筛选布局
    private View layout_date;
    private View layout_type;

    //选择框
    private Dialog dateDialog;
    private Dialog typeDialog;

    private List<String> typeList = new ArrayList<>();
    private List<String> dateList = new ArrayList<>();

    /**
     * sel_date uses the form year-MM-dd and is compared with the first 10 characters of
     * getTimeEnd; "" means no date filter. For sel_type, "" or "全部" means no type filter.
     */
    private String sel_date = "";
    private String sel_type = "";


    //显示筛选条件
    private TextView tv_filter_date, tv_filter_type;


    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case RetStatus.SUCC:
                String strData = msg.getData().getString("ret");

                CashListInfo cashListInfo = DataConvert.handlerJson(strData, CashListInfo.class);
                // An empty list hides the list view and shows the no-result message instead.
                if (cashListInfo.getListInfo().size() > 0) {
                    lv.setVisibility(View.VISIBLE);
                    layout_noResult.setVisibility(View.GONE);
                    dataList.addAll(cashListInfo.getListInfo());
                    mList.addAll(cashListInfo.getListInfo());
                    adapter.notifyDataSetChanged();
                } else {
                    lv.setVisibility(View.GONE);
                    layout_noResult.setVisibility(View.VISIBLE);
                    tv_noResult.setText("暂无充值明细");
                }


                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_detail);
        setTitle("充值明细");
        init();
        getDataFromServer();
    }

    private void getDataFromServer() {
        DataFromServer.getRechargeList(getCommonViewOpt(), getHandler(), this, this);
    }

    //加载日期列表
    private void getDateList() {
        // Collects each distinct date, from the first 10 characters of timeEnd passed through
        // Common.getTimeYmd, in first-seen order.
        for (int i = 0; i < mList.size(); i++) {
            String tempTime = Common.getTimeYmd(mList.get(i).getTimeEnd().substring(0, 10));
            if (i == 0) {
                dateList.add(tempTime);
            } else {
                if (!dateList.contains(tempTime)) {
                    dateList.add(tempTime);
                }
            }
        }

    }

    //按日期和类型筛选
    private void filter() {
        // There are four cases: no date with no or all types shows everything; type only; date
        // only; date and type together. For example, a picked day with "微信" keeps the records
        // whose timeEnd starts with that day and whose payType equals "微信".
        filterList.clear();
        mList.clear();
        if ((sel_date.equals("") && sel_type.equals("")) || (sel_date.equals("") && sel_type.equals("全部"))) {
            mList.addAll(dataList);
            adapter.notifyDataSetChanged();
        } else {
            for (CashInfo cashInfo : dataList) {
                if (sel_date.equals("")) {
                    // payType must equal the picker label exactly for a record to match.
                    if (cashInfo.getPayType().equals(sel_type)) {
                        filterList.add(cashInfo);
                    }
                } else {
                    if (sel_type.equals("") || sel_type.equals("全部")) {
                        if (cashInfo.getTimeEnd().substring(0, 10).equals(sel_date)) {
                            filterList.add(cashInfo);
                        }
                    } else {
                        if (cashInfo.getTimeEnd().substring(0, 10).equals(sel_date) && cashInfo.getPayType().equals(sel_type)) {
                            filterList.add(cashInfo);
                        }
                    }
                }

            }
            mList.addAll(filterList);
            adapter.notifyDataSetChanged();
        }

    }

    private void init() {
        // The order here must match the positions handled in setType: 0, 1 and 2.
        typeList.add("全部");
        typeList.add("微信");
        typeList.add("支付宝");

        lv = findViewById(R.id.lv);
        layout_head = findViewById(R.id.layout_head);
        layout_noResult = findViewById(R.id.layout_noResult);
        tv_noResult = findViewById(R.id.tv_noResult);
        // The adapter keeps the mList reference, which is why filter mutates that list.
        adapter = new RechargeAdapter(RechargeDetailActivity.this, mList);
        lv.setAdapter(adapter);

        //筛选项
        layout_date = findViewById(R.id.layout_date);
        layout_type = findViewById(R.id.layout_type);
        tv_filter_date = findViewById(R.id.tv_filter_date);
        tv_filter_type = findViewById(R.id.tv_filter_type);
        layout_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(DateUtil.getDateForString("2018-01-01"));
            }
        });
        layout_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog(typeList);
            }
        });
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Any successful reply is posted as RetStatus.SUCC, which dispatchHandler parses as a cash
        // list.
        boolean bSucc = DataConvert.getSucessFlag(strRet);
        if (bSucc) {
            Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    //显示日期选择框
    private void showDateDialog(List<Integer> mlist) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                // Month and day are zero-padded, so 3 and 5 become "03" and "05". This matches the
                // first 10 characters of timeEnd.
                sel_date = "" + date[0] + "-" + ((date[1] > 9) ? date[1] : ("0" + date[1])) + "-" + ((date[2] > 9) ? date[2] : ("0" + date[2]));
                tv_filter_date.setText(sel_date);
                filter();
            }

            @Override
            public void onCancel() {

            }
        }).
                setSelectYear(DateUtil.getDateForString(DateUtil.getToday()).get(0) - 1).
                setSelectMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1) - 1).
                setSelectDay(DateUtil.getDateForString(DateUtil.getToday()).get(2) - 1);
        // The maximum year, month and day are taken from today's date.
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        dateDialog = builder.create();
        dateDialog.show();
    }

    //显示类型选择框
    private void showTypeDialog(List<String> mlist) {
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
        // setSelection(0) preselects "全部". The chosen position, not the string, is turned into
        // sel_type by setType.
        typeDialog = builder.setData(mlist).setSelection(0).setTitle("取消").setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
            @Override
            public void onDataSelected(String data, int position) {
                setType(position);
                tv_filter_type.setText(sel_type);
                filter();
            }

            @Override
            public void onCancel() {

            }
        }).
                create();
        typeDialog.show();
    }


    /**
     * A position outside 0 to 2 leaves sel_type unchanged.
     */
    private void setType(int n) {
        switch (n) {
            case 0:
                sel_type = "全部";
                break;
            case 1:
                sel_type = "微信";
                break;
            case 2:
                sel_type = "支付宝";
                break;
            default:
                break;
        }
    }


}
