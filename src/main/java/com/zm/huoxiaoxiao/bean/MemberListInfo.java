/*
 * Wraps the member list of a response; a missing list comes back as a new empty list.
 */
package com.zm.huoxiaoxiao.bean;

import java.util.ArrayList;
import java.util.List;

public class MemberListInfo {
    private List<MemberInfo> members;
    public List<MemberInfo> getListInfo() { return members == null? new ArrayList<>() : members;  }
}
