/*
 * Loads a list of CashInfo records from the server into a ListView, and lets the user narrow it by
 * date and by type. onCreate runs init, which binds the views, creates the adapter over mList and
 * wires the two filter headers, and only then sends the request. The server callback
 * OnDataFromServerFinish posts the raw response to the handler. dispatchHandler parses it and
 * appends the records to both dataList and mList. The date and type dialogs set sel_date and
 * sel_type and call filter, which rebuilds filterList from dataList.
 */
package com.zm.huoxiaoxiao.main.me.money;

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

public class CashDetailActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener{
	
	/**
	 * Holds every record received; filter always reads from here, so mList can be narrowed
	 * repeatedly without losing records.
	 */
	private List<CashInfo> dataList = new ArrayList<CashInfo>();
	/*
	 * mlist 作为listview的数据源
	 */
	private List<CashInfo> mList = new ArrayList<CashInfo>();
	/*
	 * 存放经过筛选的数据
	 */
	private List<CashInfo> filterList = new ArrayList<CashInfo>();
	/*
	 * 筛选条件 类型
	 */
	private List<String> typeList = new ArrayList<>();
	/*
	 * 筛选条件 日期
	 */
	private List<String> dateList = new ArrayList<>();
	private PullableListView lv;
	private CashAdapter adapter;
	private View layout_head;
	private View layout_noResult;
	private TextView tv_noResult;
	
	private View layout_date;// 日期
	private View layout_type;// 类型
	private Dialog dateDialog;
	private Dialog typeDialog;
	private TextView tv_filter_date;
	private TextView tv_filter_type;
	private String sel_date = "";
	private String sel_type = "";

	@Override
	public void dispatchHandler(Message msg) {
		String json;
		CashListInfo info ;
		switch (msg.what) {
		// Only a response carrying the success flag is posted as SUCC. Any other response
		// arrives as ERROR, falls to default and leaves the screen unchanged.
		case RetStatus.SUCC:
			json = msg.getData().getString("ret");
			info = DataConvert.handlerJson(json, CashListInfo.class);
			// An empty list hides the ListView and shows the no-result panel. A non-empty one is
			// appended to, not swapped in, so a later successful response adds to the rows already
			// shown.
			if(info.getListInfo().size()>0){
				lv.setVisibility(View.VISIBLE);
				layout_noResult.setVisibility(View.GONE);
				dataList.addAll(info.getListInfo());
				mList.addAll(info.getListInfo());
				adapter.notifyDataSetChanged();
			}else{
				lv.setVisibility(View.GONE);
				layout_noResult.setVisibility(View.VISIBLE);
				tv_noResult.setText("暂无提现记录");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_detail);
		setTitle(R.string.title_activity_cash_detail);
		init();
		getDataFromServer();
	}
	
	private void getDataFromServer(){
		DataFromServer.getCashList(getCommonViewOpt(), getHandler(), this, this);
	}
	
	private void init(){
		// The type filter has a single choice; setType maps position 0 to this same string, so the
		// label shown matches what filter compares with getPayType.
		typeList.add("支付宝");
		lv = findViewById(R.id.lv);
		layout_head = findViewById(R.id.layout_head);
		layout_noResult = findViewById(R.id.layout_noResult);
		tv_noResult = findViewById(R.id.tv_noResult);
		// The adapter is given mList itself, so changes to mList appear only after
		// notifyDataSetChanged.
		adapter = new CashAdapter(this,mList);
		lv.setAdapter(adapter);
		// date
		layout_date = findViewById(R.id.layout_date);
		// type
		layout_type = findViewById(R.id.layout_type);
		// filter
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
	
	/*
	 * 按类型、日期筛选
	 */
	private void filter(){		
		filterList.clear();// 筛选结果清空
		// sel_date and sel_type start as empty strings, meaning no filter, and become non-empty
		// only through the dialogs.
		if(sel_date.equals("") &&sel_type.equals("")){// 类型、日期都未筛选
			filterList.addAll(dataList);
		}else{
			for(CashInfo info:dataList){
				if(sel_date.equals("")){ // 按类型筛选
					if(info.getPayType().equals(sel_type)){
						filterList.add(info);
					}
				}else{ 
					// The "全部" check lets that value act as no type filter, although typeList here
					// never offers it.
					if(sel_type.equals("") || sel_type.equals("全部") ){ // 按日期筛选
						// substring(0, 10) keeps the year-month-day prefix of a "yyyy-MM-dd
						// HH:mm:ss" style time so it can match sel_date; a time shorter than ten
						// characters throws StringIndexOutOfBoundsException.
						if(info.getTimeEnd().substring(0, 10).equals(sel_date)){
							filterList.add(info);
						}
					}else{// 按类型、日期筛选
						if(info.getTimeEnd().substring(0, 10).equals(sel_date) && info.getPayType().equals(sel_type)){// 筛选符合条件
							filterList.add(info);
						}
					}
				}
			}
			mList.clear();
			mList.addAll(filterList);
			adapter.notifyDataSetChanged();
		}
	}
	
	/*
	 * 日期选择
	 */
	private void showDateDialog(List<Integer> date){
		DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
		builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {

			@Override
			public void onDateSelected(int[] dates) {
				// Month and day below 10 get a leading zero, so month 3 and day 5 become "03" and
				// "05", matching the ten-character prefix filter compares against.
				sel_date = (dates[0] +"-"+((dates[1]>9)?dates[1]:"0"+dates[1])+"-"+ ((dates[2]>9)?dates[2]:"0"+dates[2])); // 选择日期
				tv_filter_date.setText(sel_date);
				filter();

			}

			@Override
			public void onCancel() {

			}
			
		}).setSelectYear(Integer.valueOf(DateUtil.getDateForString(DateUtil.getToday()).get(0)) -1)
				.setSelectMonth(Integer.valueOf(DateUtil.getDateForString(DateUtil.getToday()).get(1)) -1)
				.setSelectDay(Integer.valueOf(DateUtil.getDateForString(DateUtil.getToday()).get(2)) -1);
		// The picker's upper limit is today's year, month and day as reported by DateUtil.
		builder.setMaxYear(DateUtil.getYear());
		builder.setMaxMonth(Integer.valueOf(DateUtil.getDateForString(DateUtil.getToday()).get(1)));
		builder.setMaxDay(Integer.valueOf(DateUtil.getDateForString(DateUtil.getToday()).get(2)));
		
		// Each click builds and shows a fresh dialog; the field only keeps the latest one.
		dateDialog = builder.create();
		dateDialog.show();
	}
	/*
	 * 类型选择
	 */
	private void showTypeDialog(List<String> mlist){
		DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
		
		// setSelection(0) preselects the first entry; choosing an entry passes its position to
		// setType before filter runs.
		typeDialog = builder.setData(mlist).setSelection(0).setTitle("取消").setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
			
			@Override
			public void onDataSelected(String itemValue, int position) {
				setType(position);// 设置选择的类型
				tv_filter_type.setText(sel_type);
				filter();
			}
			
			@Override
			public void onCancel() {
				
			}
		}).create();	
		typeDialog.show();
	}

	/**
	 * Positions other than 0 leave sel_type as it was, so the label and the filter keep the
	 * previous type.
	 */
	private void setType(int n){
		switch (n) {
		case 0:
			sel_type = "支付宝";
			break;
		default:
			break;
		}
	}
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// The raw response string is passed on in the message; dispatchHandler reads it back under
		// the key "ret".
		if(DataConvert.getSucessFlag(strRet)){
			Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
		}else{
			
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
		}
	}

}
