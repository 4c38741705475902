/*
 * Wraps an address list; a missing list comes back as a new empty list that is not stored, so
 * items added to it are lost.
 */
package com.zm.huoxiaoxiao.bean;

import java.util.ArrayList;
import java.util.List;

public class AddressListInfo {
    private List<AddressInfo> con;
    public List<AddressInfo> getListInfo() { return con == null? new ArrayList<>() : con;  }
}
