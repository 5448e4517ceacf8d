/*
 * Date helpers: split a dash-separated date into numbers, give today's date as text through
 * DateUtils, and give the current year from the default Calendar.
 */
package com.quaveno.baoyue.common;

import com.common.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateUtil {

    /**
     * "yyyy-MM-dd" as [year, month (1-based), day].
     */
    public static List<Integer> getDateForString(String date) {
        List<Integer> list = new ArrayList<>();
        // Each dash-separated part is trimmed and parsed. A part that is not a number throws
        // NumberFormatException, and the number of parts is not checked.
        for (String part : date.split("-")) {
            list.add(Integer.parseInt(part.trim()));
        }
        return list;
    }

    public static String getToday() {
        return DateUtils.getNow(DateUtils.FORMAT_DATE_yyyyMMdd);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
