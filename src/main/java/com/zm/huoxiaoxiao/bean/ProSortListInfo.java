/*
 * Holds `ProSortInfo` entries; `getListInfo` returns a new empty list when `con` is null.
 */
package com.zm.huoxiaoxiao.bean;

import java.util.ArrayList;
import java.util.List;

public class ProSortListInfo {
    private List<ProSortInfo> con;
    public List<ProSortInfo> getListInfo(){
        return con == null ? new ArrayList<ProSortInfo>():con;
    }

}
