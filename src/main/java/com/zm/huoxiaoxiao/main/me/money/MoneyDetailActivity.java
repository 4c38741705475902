/*
 * Shows an account summary and a list of BalanceInfo entries fetched from the server, with filters
 * by day and by entry type and per-type sums for the filtered set. onCreate runs init, which fills
 * typeList, binds views and listeners and builds the adapter over mList, then requests the data.
 * The callback posts the response to the handler, and dispatchHandler parses it. It fills allList
 * and mList, writes the summary through setData and collects distinct days with getDateList. The
 * dialogs set sel_type and sel_date and call filter, which rebuilds filterList from allList,
 * mirrors it into mList and has calculatePrice total it. Tapping a row opens BalanceDetailActivity
 * with that row's id and type.
 */
package com.zm.huoxiaoxiao.main.me.money;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseActionBarActivity;
import com.zm.huoxiaoxiao.bean.BalanceAllInfo;
import com.zm.huoxiaoxiao.bean.BalanceInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.widget.mypicker.DataPickerDialog;
import com.zm.huoxiaoxiao.widget.mypicker.DatePickerDialog;
import com.zm.huoxiaoxiao.widget.mypicker.DateUtil;
import com.zm.huoxiaoxiao.widget.pullableview.PullableListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MoneyDetailActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener{
	
	private MoneyDetailAdapter adapter;
	private PullableListView lv;
	/**
	 * Backing list of the adapter; allList keeps every received entry and filterList the current
	 * filter result that gets copied into here.
	 */
	private List<BalanceInfo> mList = new ArrayList<>();
	/**
	 * Latest parsed summary; setData reads it, so setData must only run after dispatchHandler
	 * assigns it.
	 */
	private BalanceAllInfo info;
	private TextView tv_balanceAll;
	private TextView tv_tranInteTo;
	private TextView tv_tranInteFrom;
	private TextView tv_profitAll;
	private TextView tv_consumeAll;
	private TextView tv_upAll;
	private TextView tv_profit;
	private TextView tv_consume;
	private TextView tv_dongjie;
	private TextView tv_up;
	
	private Dialog dateDialog;
	private Dialog typeDialog;
	private List<BalanceInfo> allList = new ArrayList<>();
	private List<BalanceInfo> filterList = new ArrayList<>();
	private View layout_date;// 日期
	private View layout_type;// 类型
	
	private TextView tv_filter_date;
	private TextView tv_filter_type;
	
	private List<String> typeList = new ArrayList<>();
	private List<String> dateList = new ArrayList<>();
	
	private String sel_date = "";
	private String sel_type = "";

	@Override
	public void dispatchHandler(Message msg) {
		String json;
		String con;
		switch (msg.what) {
		case RetStatus.SUCC:
			json = msg.getData().getString("ret");
			// The payload sits under the key "con" of the response, and only that inner JSON is
			// parsed into BalanceAllInfo.
			con = DataConvert.getJsonStr(json,"con");
			info = DataConvert.handlerJson(con, BalanceAllInfo.class);
			// Entries are appended, so a second successful response would add to allList and mList
			// rather than replace them.
			allList.addAll(info.getInteInfo());
			mList.addAll(info.getInteInfo());
			// setData fills the header totals and seeds the four per-type labels from the server's
			// totals. Once a filter is chosen, calculatePrice overwrites those labels with sums
			// over the filtered entries.
			setData();
			adapter.notifyDataSetChanged();
			// Runs after mList is filled, so dateList covers the entries just received.
			getDateList();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sums getInte per type over filterList with BigDecimal, so decimal strings add without binary
	 * rounding; for example, type-2 entries "1.10" and "2.20" give a profit of 3.30. Types outside
	 * 1–4 are counted in no total, and a non-numeric getInte makes the BigDecimal constructor
	 * throw NumberFormatException.
	 */
	private void calculatePrice(){
		BigDecimal profit = new BigDecimal("0.00");
		BigDecimal consume = new BigDecimal("0.00");
		BigDecimal dongjie = new BigDecimal("0.00");
		BigDecimal up = new BigDecimal("0.00");
		for(BalanceInfo info:filterList){
			BigDecimal cur_money = new BigDecimal(info.getInte());
			// type: 1：升级 2：利润 3：消费 4：冻结
			if(info.getType() == 1){
				up = up.add(cur_money);
			}else if(info.getType() == 2){
				profit = profit.add(cur_money);
			}else if(info.getType() == 3){
				consume = consume.add(cur_money);
			}else if(info.getType() == 4){
				dongjie = dongjie.add(cur_money);
			}
		}
		tv_profit.setText("利润:"+Common.transToMoney(profit.toString()));
		tv_consume.setText("消费:"+Common.transToMoney(consume.toString()));
		tv_dongjie.setText("冻结:"+Common.transToMoney(dongjie.toString()));
		tv_up.setText("升级:"+Common.transToMoney(up.toString()));
	}
	
	/*
	 * 按类型、日期筛选
	 */
	private void filter(){
		filterList.clear();// 筛选结果清空
		mList.clear();
		// With no date chosen, "全部" is treated like no type filter at all, so every entry passes.
		if((sel_date.equals("") &&sel_type.equals("")) || (sel_date.equals("") &&sel_type.equals("全部"))){// 类型、日期都未筛选
			filterList.addAll(allList);
		}else{
			for(BalanceInfo info:allList){
				if(sel_date.equals("")){ // 按类型筛选
					// getTypeIndex turns the label into its position in typeList. For example,
					// "利润" at position 2 matches entries whose getType is 2.
					if(info.getType() == getTypeIndex(sel_type)){
						filterList.add(info);
					}
				}else{ 
					if(sel_type.equals("") || sel_type.equals("全部") ){ // 按日期筛选
						// A match needs getTimeYmd to produce the same zero-padded year-month-day
						// text that onDateSelected builds for sel_date.
						if(Common.getTimeYmd(info.getTime()).equals(sel_date)){
							filterList.add(info);
						}
					}else{// 按类型、日期筛选
						if(Common.getTimeYmd(info.getTime()).equals(sel_date) && info.getType() == getTypeIndex(sel_type)){// 筛选符合条件
							filterList.add(info);
						}
					}
				}
			}	
		}
		// mList was cleared at the start and is refilled here, so the adapter shows exactly
		// filterList; calculatePrice then totals the same list.
		mList.addAll(filterList);
		adapter.notifyDataSetChanged();
		calculatePrice();
	}
	
	/**
	 * Adds the entries whose day equals date to filterList, keeping anything already in it, then
	 * replaces mList's contents with filterList.
	 */
	private void filterByDate(String date){
		for(BalanceInfo info:allList){
			String info_date = Common.getTimeYmd(info.getTime());
			if(info_date.equals(date)){
				filterList.add(info);
			}
		}
		mList.clear();
		mList.addAll(filterList);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Type 0 changes nothing. Any other code appends the matching entries to filterList without
	 * clearing it first, then mirrors filterList into mList.
	 */
	private void filterByType(int type){
		if(type != 0 ){
			for(BalanceInfo info:allList){
				if(info.getType() == type){
					filterList.add(info);
				}
			}
			
			mList.clear();
			mList.addAll(filterList);
			adapter.notifyDataSetChanged();	
		}
	}
	
	/**
	 * Collects distinct days in list order. The first day is added directly and later ones only if
	 * not already present, so days A, A, B give [A, B]. dateList is never cleared here.
	 */
	private void getDateList(){
		for(int i=0; i< mList.size();i++){
			String dateTime = Common.getTimeYmd(mList.get(i).getTime());
			if(i == 0){
				dateList.add(dateTime);
			}else{
				if(!dateList.contains(dateTime)){
					dateList.add(dateTime);
				}
			}
		}
	}
	
	private void setData(){
		// The header fields show server totals and are not touched by filtering.
		tv_balanceAll.setText("¥"+info.getAbleInte());
		tv_tranInteTo.setText("¥"+info.getTranInteTo());
		tv_tranInteFrom.setText("¥"+info.getTranInteFrom());
		tv_profitAll.setText("¥"+info.getInteProfit());
		tv_consumeAll.setText("¥"+info.getInteBuy());
		tv_upAll.setText("¥"+info.getInteProduct());
		/*
		 * 插入初始化数据
		 */
		tv_consume.setText("消费:"+Common.transToMoney(info.getInteBuy()));
		tv_profit.setText("利润:"+Common.transToMoney(info.getInteProfit()));
		tv_dongjie.setText("冻结:"+Common.transToMoney(info.getInteFree()));
		tv_up.setText("升级:"+Common.transToMoney(info.getInteProduct()));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_detail);
		setTitle(R.string.title_activity_money_detail);
		init();
		DataFromServer.getBalanceInfo(getCommonViewOpt(), getHandler(), this, this);
	}
	
	/**
	 * position indexes typeList directly; a position outside 0–4 throws IndexOutOfBoundsException.
	 */
	private void setType(int position){
		// 0:全部；1：升级； 2：利润；3：消费；4：冻结
		sel_type = typeList.get(position);
	}
	
	/**
	 * Linear search for the label's position; an unknown label returns 0, the same as "全部".
	 */
	private int getTypeIndex(String type){
		int index = 0;
		for(int i=0;i<typeList.size();i++){
			if(type.equals(typeList.get(i))){
				index = i;
				break;
			}
		}
		return index;
	}
	
	private void init(){
		// The order is significant because each label's position equals the type code that getType
		// returns and calculatePrice checks, with 0 meaning no type filter.
		typeList.add("全部");
		typeList.add("升级");
		typeList.add("利润");
		typeList.add("消费");
		typeList.add("冻结");
		lv = findViewById(R.id.lv);
		adapter = new MoneyDetailAdapter(this,mList);
		lv.setAdapter(adapter);
		/*
		 * listview 的item点击事件
		 */
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from mList, so position refers to the filtered list currently shown, not
				// allList.
				Intent intent = new Intent(view.getContext(),BalanceDetailActivity.class);
				intent.putExtra("id", mList.get(position).getId());
				intent.putExtra("type", mList.get(position).getType());
				startActivity(intent);
			}
		});
		layout_date = findViewById(R.id.layout_date);
		layout_type = findViewById(R.id.layout_type);
		/*
		 * 类型点击
		 */
		layout_type.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTypeDialog(typeList);
			}
		});
		/*
		 * 日期 点击
		 */
		layout_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDateDialog(DateUtil.getDateForString("2018-01-01"));
			}
		});
		
		tv_balanceAll = findViewById(R.id.tv_balanceAll);
		tv_tranInteTo = findViewById(R.id.tv_tranInteTo);
		tv_tranInteFrom = findViewById(R.id.tv_tranInteFrom);
		tv_profitAll = findViewById(R.id.tv_profitAll);
		tv_consumeAll = findViewById(R.id.tv_consumeAll);
		tv_upAll = findViewById(R.id.tv_upAll);
		
		tv_profit = findViewById(R.id.tv_profit);
		tv_consume = findViewById(R.id.tv_consume);
		tv_dongjie = findViewById(R.id.tv_dongjie);
		tv_up = findViewById(R.id.tv_up);

		tv_filter_date = findViewById(R.id.tv_filter_date);
		tv_filter_type = findViewById(R.id.tv_filter_type);
	}
	
	
	
	/*
	 * 类型选择
	 */
	private void showTypeDialog(List<String> mlist){
		DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
		
		// setSelection(0) preselects "全部"; choosing an entry stores its label through setType and
		// then reapplies filter.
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
	
	
	
	/*
	 * 日期选择
	 */
	private void showDateDialog(List<Integer> date){
		DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
		builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {

			@Override
			public void onDateSelected(int[] dates) {
				// Month and day below 10 get a leading zero, so month 3 and day 5 become "03" and
				// "05" in sel_date.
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
		// max year
		builder.setMaxYear(DateUtil.getYear());
		// The upper limit is today's month and day from DateUtil, alongside the current year set
		// above.
		builder.setMaxMonth(Integer.valueOf(DateUtil.getDateForString(DateUtil.getToday()).get(1)));
		builder.setMaxDay(Integer.valueOf(DateUtil.getDateForString(DateUtil.getToday()).get(2)));
		
		// A new dialog is built on every click; the field holds only the most recent one.
		dateDialog = builder.create();
		dateDialog.show();
	}
	
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Only a response carrying the success flag is posted as SUCC, and dispatchHandler
		// handles only that value.
		if(DataConvert.getSucessFlag(strRet)){
			Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
		}else{
			
			Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
		}
	}
	
	

}
