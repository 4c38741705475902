package com.zm.huoxiaoxiao.main.me.recharge;

import android.content.Context;

import com.zm.huoxiaoxiao.bean.CashInfo;
import com.zm.huoxiaoxiao.main.me.money.CashAdapter;

import java.util.List;

/**
 * One row per recharge: how it was paid, when, and how much (the rows of CashAdapter).
 */
public class RechargeAdapter extends CashAdapter {

	public RechargeAdapter(Context context, List<CashInfo> list) {
		super(context, list);
	}

	@Override
	protected String typeText(CashInfo info) {
		return info.getPayType() + "充值";
	}
}
