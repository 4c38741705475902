/*
 * Date helpers for the pickers: today as a "yyyy-MM-dd" string, that string split into numbers,
 * and the current year.
 */
package com.zm.huoxiaoxiao.widget.mypicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择用到的日期工具。
 */
public class DateUtil {

    /**
     * "yyyy-MM-dd" → [年, 月, 日]（月从1起）
     */
    public static List<Integer> getDateForString(String date) {
        List<Integer> list = new ArrayList<Integer>();
        for (String part : date.split("-")) {
            list.add(Integer.parseInt(part.trim()));
        }
        return list;
    }

    /**
     * 今天，"yyyy-MM-dd"
     */
    public static String getToday() {
        // Locale.US keeps the digits ASCII so getDateForString can parse the result; the date uses
        // the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
