/*
 * Holds the leader member list; the getter returns a new empty list if deserialization left the
 * field null.
 */
package com.zm.huoxiaoxiao.bean;

import java.util.ArrayList;
import java.util.List;

public class LeaderInfo {
    private List<MemberInfo> leaderInfo = new ArrayList<>();
    public List<MemberInfo> getLeaderInfo() { return leaderInfo == null? new ArrayList<>() : leaderInfo; }
}
