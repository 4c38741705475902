/*
 * Shipment tracking result holding a number, a carrier, a state and a list of tracking records.
 * Gson maps the JSON keys "nu", "com" and "data" onto no, comName and recordList through
 * @SerializedName. The state field keeps its own name as its JSON key.
 */
package com.zm.huoxiaoxiao.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExpressInfo {
    @SerializedName("nu")
    private String no = "";
    @SerializedName("com")
    private String comName = "";
    private String state = "";

    @SerializedName("data")
    private List<ExpressRecord> recordList;

    public ExpressInfo(String _no, String _com, String _state){
        no = _no;
        comName = _com;
        state = _state;
    }

    /**
     * Keeps the caller's list object itself, so later setRecordList calls add into that same list.
     */
    public ExpressInfo(String _no, String _com, String _state, List<ExpressRecord> list){
        no = _no;
        comName = _com;
        state = _state;
        recordList = list;
    }

    public String getNo(){	return no; }

    public void setNo(String no){	this.no = no;	}

    public String getComName(){	return comName; }

    public void setComName(String comName){	this.comName = comName;	}

    public String getState(){ return state; }

    public void setState(String state){ this.state = state; }

    /**
     * Can be null after the three-argument constructor until setRecordList runs.
     */
    public List<ExpressRecord> getRecordList() {	return recordList;	}

    /**
     * Appends to the existing list instead of replacing it; a null list (three-argument constructor,
     * or parsed without data) is started first.
     */
    public void setRecordList(List<ExpressRecord> list) {
        if (recordList == null) {
            recordList = new ArrayList<>();
        }
        recordList.addAll(list);
    }
}
