package com.zm.huoxiaoxiao.main.me.member;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.huoxiaoxiao.bean.MemberInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ListUtilsTest {

    private static List<MemberInfo> members() {
        return new Gson().fromJson("[{uid:'a',num:'10',integrationAbled:'5.5'},"
                        + "{uid:'b',num:'9',integrationAbled:'12'},{uid:'c',num:'100',integrationAbled:'0.75'}]",
                new TypeToken<ArrayList<MemberInfo>>() {}.getType());
    }

    private static String uids(List<MemberInfo> list) {
        StringBuilder sb = new StringBuilder();
        for (MemberInfo info : list) {
            sb.append(info.getUid());
        }
        return sb.toString();
    }

    @Test
    public void ascendingComparesNumbersNotText() {
        List<MemberInfo> list = members();
        ListUtils.sort(list, true, "num");
        assertEquals("bac", uids(list));
    }

    @Test
    public void descendingPutsTheLargestFirst() {
        List<MemberInfo> list = members();
        ListUtils.sort(list, false, "integrationAbled");
        assertEquals("bac", uids(list));
    }
}
