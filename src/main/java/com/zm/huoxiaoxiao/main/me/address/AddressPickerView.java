/*
 * Builds its whole interface in code: a title bar with a confirm button over three equal-width
 * list columns. Picks cascade downward: picking a province refills the city list and picks its
 * first city, which refills the district list and picks its first district, so province, city and
 * district hold a consistent triple once the constructor returns. The city and district adapters
 * wrap lists that are cleared and refilled in place, and confirming reads the three current picks.
 */
package com.zm.huoxiaoxiao.main.me.address;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / district picker over the regions in assets/region.json: three columns side by
 * side, each showing the children of what is picked in the one before (the first entry is picked
 * to begin with). "确定" reports the picked names joined by spaces and their region codes.
 */
public class AddressPickerView extends LinearLayout {

    /**
     * Receives the confirmed address; set through setOnAddressPickerSure.
     */
    public interface OnAddressPickerSureListener {
        void onSureClick(String address, String provinceCode, String cityCode, String districtCode);
    }

    /**
     * One entry of region.json: its code, its name and the regions under it.
     */
    static class Region {
        String code;
        String name;
        /**
         * Starts empty, so an entry whose JSON has no children key still has an empty list to copy
         * from.
         */
        List<Region> children = new ArrayList<>();

        /**
         * ArrayAdapter shows each item's toString, so rows display the region name.
         */
        @Override
        public String toString() {
            return name;
        }
    }

    private List<Region> provinces;
    /**
     * These two lists are the adapters' backing lists; they are changed in place so the adapters
     * see the new rows, and replacing them would leave the adapters showing the old ones.
     */
    private List<Region> cities = new ArrayList<>();
    private List<Region> districts = new ArrayList<>();
    private ListView lv_province, lv_city, lv_district;
    private ArrayAdapter<Region> cityAdapter, districtAdapter;
    /**
     * The current picks; the confirm button reads all three.
     */
    private Region province, city, district;
    private OnAddressPickerSureListener listener;

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // try-with-resources closes the asset stream whether parsing succeeds or not.
        try (InputStream in = context.getAssets().open("region.json")) {
            provinces = new Gson().fromJson(new InputStreamReader(in, "UTF-8"),
                    new TypeToken<List<Region>>() {}.getType());
        } catch (IOException e) {
            // A missing or unreadable file fails construction with an unchecked exception.
            throw new IllegalStateException("region.json", e);
        }
        initView(context);
    }

    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // dp converts to pixels for the current screen density.
        int padding = dp(12);

        LinearLayout bar = new LinearLayout(context);
        TextView tv_title = new TextView(context);
        tv_title.setText("选择地区");
        tv_title.setPadding(padding, padding, padding, padding);
        // Weight 1 with zero width gives the title all spare width, pushing 确定 to the right edge.
        bar.addView(tv_title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView tv_sure = new TextView(context);
        tv_sure.setText("确定");
        tv_sure.setTextColor(Color.rgb(0xfc, 0x46, 0x46));
        tv_sure.setGravity(Gravity.CENTER);
        tv_sure.setPadding(padding, padding, padding, padding);
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // For picks named A, B and C the address is "A B C", followed by the three
                    // codes in the same order.
                    listener.onSureClick(province.name + " " + city.name + " " + district.name,
                            province.code, city.code, district.code);
                }
            }
        });
        bar.addView(tv_sure, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout columns = new LinearLayout(context);
        lv_province = addColumn(columns, new ArrayAdapter<Region>(context,
                android.R.layout.simple_list_item_activated_1, provinces));
        cityAdapter = new ArrayAdapter<Region>(context, android.R.layout.simple_list_item_activated_1, cities);
        lv_city = addColumn(columns, cityAdapter);
        districtAdapter = new ArrayAdapter<Region>(context, android.R.layout.simple_list_item_activated_1, districts);
        lv_district = addColumn(columns, districtAdapter);
        // The columns share a fixed 240 dp height.
        addView(columns, new LayoutParams(LayoutParams.MATCH_PARENT, dp(240)));

        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectProvince(position);
            }
        });
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(position);
            }
        });
        lv_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A district pick changes nothing below it, so it only updates the field.
                district = districts.get(position);
            }
        });
        // setItemChecked only highlights the row without firing the click listener, so
        // selectProvince is called directly to fill the lower columns.
        lv_province.setItemChecked(0, true);
        selectProvince(0);
    }

    private ListView addColumn(LinearLayout columns, ArrayAdapter<Region> adapter) {
        ListView lv = new ListView(getContext());
        // Single choice together with the activated item layout highlights the checked row.
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv.setAdapter(adapter);
        // Zero width with weight 1 splits the row evenly, one third per column.
        columns.addView(lv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return lv;
    }

    private void selectProvince(int position) {
        // Clicks pass only positions of shown rows, and the constructor passes 0.
        province = provinces.get(position);
        cities.clear();
        // The province's children become the city rows; the first is then checked and picked,
        // which in turn resets the districts.
        cities.addAll(province.children);
        cityAdapter.notifyDataSetChanged();
        lv_city.setItemChecked(0, true);
        selectCity(0);
    }

    private void selectCity(int position) {
        city = cities.get(position);
        districts.clear();
        districts.addAll(city.children);
        districtAdapter.notifyDataSetChanged();
        lv_district.setItemChecked(0, true);
        // Reads index 0, so every city in the data is expected to have at least one district, as
        // every province is expected to have at least one city for the same call in
        // selectProvince.
        district = districts.get(0);
    }

    private int dp(int value) {
        // Example: 12 dp at density 2.0 gives 24.0, cast to 24 px; the cast truncates, so 12 dp at
        // density 1.33 gives 15.96, then 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
