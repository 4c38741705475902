/*
 * Points balance summary, holding the totals as strings plus the list of individual records. Every
 * getter turns null into a safe value: "0" for a total and a new empty list for the records. A
 * field that keeps its initial value is returned as "", not "0", so callers that parse totals must
 * handle both.
 */
package com.zm.huoxiaoxiao.bean;

import java.util.ArrayList;
import java.util.List;

public class BalanceAllInfo {
    private String ableInte = "";	//积分总额
    private String inteProduct = "";	//商品获取总积分
    private String tranInteFrom = "";	//转让获取总积分
    private String inteBuy = "";	//购买总积分
    private String inteProfit = "";	//获取总利润
    private String inteFree = "";	//免票总额
    private List<BalanceInfo> inteInfo = new ArrayList<>(); //积分记录
    private String tranInteTo = "";	//转让支出积分

    public String getAbleInte(){	return ableInte == null ? "0" : ableInte;	}

    public String getInteProduct(){	return inteProduct == null ? "0" : inteProduct;	}

    public String getTranInteFrom(){	return tranInteFrom == null ? "0" : tranInteFrom;	}

    public String getInteBuy(){	return inteBuy == null ? "0" : inteBuy;	}

    public String getInteProfit(){	return inteProfit == null ? "0" : inteProfit; }

    public String getInteFree(){	return inteFree == null ? "0" : inteFree;	}

    public List<BalanceInfo> getInteInfo(){	return inteInfo == null ? new ArrayList<>() : inteInfo;	}

    public String getTranInteTo(){	return tranInteTo == null ? "0" : tranInteTo;	}
}
