package com.zm.huoxiaoxiao.main.me.member;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list in place by one of its items' numeric properties, named as the getter reads it
 * ("num" is read through getNum()).
 */
public class ListUtils {

    /**
     * @param isAsc true:升序, false:降序
     */
    public static <T> void sort(List<T> list, final boolean isAsc, final String field) {
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                int ret = value(a, field).compareTo(value(b, field));
                return isAsc ? ret : -ret;
            }
        });
    }

    /**
     * An empty or missing value counts as 0.
     */
    private static BigDecimal value(Object item, String field) {
        try {
            Object v = item.getClass().getMethod("get" + field.substring(0, 1).toUpperCase()
                    + field.substring(1)).invoke(item);
            String s = v == null ? "" : String.valueOf(v).trim();
            return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(field, e);
        }
    }
}
