/*
 * A single points record with identifiers, text, a time, an amount and a numeric type. The fields
 * start as empty strings or 0 and have only getters, so their values come from deserialization.
 * Unlike BalanceAllInfo, these getters do not replace null.
 */
package com.zm.huoxiaoxiao.bean;

public class BalanceInfo {
    private String no = "";
    private String id = "";
    private String name = "";
    private String desc = "";
    private String time = "";
    private String inte = "";
    private String inteStr = "";
    private int type = 0;
    private String typeStr = "";
    private String inteTypeStr = "";
    private String selfProfit = "";

    public String getSelfProfit(){ return selfProfit; }
    public String getNo(){ return no; }
    public String getTypeStr(){ return typeStr; }
    public String getInteTypeStr(){ return inteTypeStr; }
    public String getId(){ return id; }
    public String getName(){ return name; }
    public String getDesc(){ return desc; }
    public String getTime(){ return time; }
    public String getInte(){ return inte; }
    public String getInteStr(){ return inteStr; }
    public int getType(){ return type; }
}
