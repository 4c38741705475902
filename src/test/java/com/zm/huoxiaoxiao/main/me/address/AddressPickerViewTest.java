/*
 * Builds an AddressPickerView under Robolectric with no attribute set and walks its view tree to
 * find its list columns and its text views. It then drives the picker as a user would: it clicks a
 * province, a city and a district by their shown names, then clicks the confirm label. Finally it
 * checks the joined names and the three region codes that the sure listener receives. The single
 * test chains collect, indexOf and pick.
 */
package com.zm.huoxiaoxiao.main.me.address;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddressPickerViewTest {

    /**
     * Walks the tree depth-first, so the lists come out in layout order. ListView is tested before
     * ViewGroup because a ListView is itself a ViewGroup; this keeps its row views from being
     * walked and collected as texts.
     */
    private static void collect(View v, List<ListView> lists, List<TextView> texts) {
        if (v instanceof ListView) {
            lists.add((ListView) v);
        } else if (v instanceof TextView) {
            texts.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), lists, texts);
            }
        }
    }

    /**
     * Matches on each adapter item's toString, so items must print their display name. A missing
     * name fails the test at once instead of returning -1.
     */
    private static int indexOf(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i).toString().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static void pick(ListView lv, String name) {
        int i = indexOf(lv, name);
        // Passes null as the row view and reuses the position as the id, which is enough to fire
        // the list's item click listener.
        lv.performItemClick(null, i, i);
    }

    @Test
    public void regionDataFillsTheColumnsAndSureReportsNamesAndCodes() {
        AddressPickerView picker = new AddressPickerView(RuntimeEnvironment.getApplication(), null);
        List<ListView> lists = new ArrayList<>();
        List<TextView> texts = new ArrayList<>();
        collect(picker, lists, texts);
        // Relies on collect's layout order: the first three lists are taken as province, city and
        // district.
        ListView provinces = lists.get(0), cities = lists.get(1), districts = lists.get(2);

        // The first entries are picked to begin with.
        assertEquals(5, provinces.getAdapter().getCount());
        assertEquals("北京市", provinces.getAdapter().getItem(0).toString());
        // The district column is already filled before any click, so the initial pick runs down
        // from province through city.
        assertEquals(4, districts.getAdapter().getCount());

        pick(provinces, "广东省");
        // Picking the second province refills the city column with that province's two cities.
        assertEquals(2, cities.getAdapter().getCount());
        pick(cities, "深圳市");
        pick(districts, "南山区");

        final String[] got = new String[4];
        picker.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String provinceCode, String cityCode, String districtCode) {
                got[0] = address;
                got[1] = provinceCode;
                got[2] = cityCode;
                got[3] = districtCode;
            }
        });
        // Finds the confirm button by its label, not by id, and clicks every view that carries
        // that label.
        for (TextView tv : texts) {
            if ("确定".equals(tv.getText().toString())) {
                tv.performClick();
            }
        }
        // Names are joined by single spaces, and each code is a six-digit string.
        assertEquals("广东省 深圳市 南山区", got[0]);
        assertEquals("440000", got[1]);
        assertEquals("440300", got[2]);
        assertEquals("440305", got[3]);
    }
}
