/*
 * Plain JUnit without Robolectric. getDateForString turns a yyyy-MM-dd string into year, month and
 * day integers, so "2018-01-09" gives 2018, 1, 9 with the leading zeros dropped.
 */
package com.zm.huoxiaoxiao.widget;

import com.zm.huoxiaoxiao.widget.mypicker.DateUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class DateUtilTest {

    // The date pickers open on today: they split DateUtil.getToday() into year, month, day.
    @Test
    public void splitsDateStringIntoYearMonthDay() {
        assertEquals(Arrays.asList(2018, 1, 9), DateUtil.getDateForString("2018-01-09"));

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives the 1-based month.
        assertEquals(Arrays.asList(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)),
                DateUtil.getDateForString(DateUtil.getToday()));
    }
}
