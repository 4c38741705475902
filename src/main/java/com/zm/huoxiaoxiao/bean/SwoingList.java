/*
 * `getListInfo` returns the stored `SwoingInfo` list, or a new empty list when `con` is null.
 */
package com.zm.huoxiaoxiao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图列表数据
 */

public class SwoingList {
    private List<SwoingInfo> con ;
    public List<SwoingInfo> getListInfo(){
        return con == null ? new ArrayList<SwoingInfo>():con;
    }
}
