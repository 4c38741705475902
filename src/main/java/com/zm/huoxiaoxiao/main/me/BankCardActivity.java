/*
 * Lists the user's bank cards and opens AddBankCardActivity to add another. init scrolls the page
 * to its top and fills mList with six fixed cards whose numbers are already masked. It then gives
 * that list to BankCardAdapter, which fills the NoScrollListView inside the scroll view.
 */
package com.zm.huoxiaoxiao.main.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.BankCardInfo;
import com.zm.huoxiaoxiao.main.home.MyScrollView;
import com.zm.huoxiaoxiao.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**      
* @ClassName: BankCardActivity 
* @Description: 银行卡
*
*/
public class BankCardActivity extends BaseNormalActionBarActivity {

	private NoScrollListView lv;
	private BankCardAdapter adapter;
	private View view_addBankCard;
	private MyScrollView sc;
	private List<BankCardInfo> mList=new ArrayList<BankCardInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card);
		setTitle(R.string.title_activity_bankcard);
		init();
	}

	private void init(){
		sc=findViewById(R.id.sc);
		// Starts the page at its top.
		sc.smoothScrollTo(0, 0);
		mList.add(new BankCardInfo("6217 **** **** **** 999", "中国银行", "小明"));
		mList.add(new BankCardInfo("6532 **** **** **** 123", "建设银行", "小明"));
		mList.add(new BankCardInfo("6217 **** **** **** 955", "招商银行", "小明"));
		mList.add(new BankCardInfo("6217 **** **** **** 999", "中信银行", "小明"));
		mList.add(new BankCardInfo("6532 **** **** **** 123", "平安银行", "小明"));
		mList.add(new BankCardInfo("6217 **** **** **** 955", "农业银行", "小明"));
		lv=findViewById(R.id.lv);
		view_addBankCard=findViewById(R.id.tv_addCard);
		// The adapter keeps this same list object, not a copy, so rows reflect mList as it is when
		// drawn.
		adapter=new BankCardAdapter(this, mList);
		lv.setAdapter(adapter);
		// The add screen is started without asking for a result, so nothing from it is added to
		// mList here.
		view_addBankCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(),AddBankCardActivity.class);
				startActivity(intent);
				
			}
		});
	}

	/**
	 * No messages are handled on this screen; the hook is left empty.
	 */
	@Override
	public void dispatchHandler(Message msg) {
		
	}

}
