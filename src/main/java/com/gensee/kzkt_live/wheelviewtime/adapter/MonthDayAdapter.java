/*
 * Builds a list of month-day labels of the form M月D日 and serves it to a wheel picker through
 * WheelAdapter's count, item and index lookups. The list starts empty and is filled by
 * setMonthDays (a whole non-leap year) or setCurrentDays (today onward); both only append.
 * getCurrentItemMon turns the wheel's selected label into M-D form, and setMonthCurrentItem moves
 * the wheel to today's label, so the list must be filled first.
 */
package com.gensee.kzkt_live.wheelviewtime.adapter;

import com.gensee.kzkt_live.wheelviewtime.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthDayAdapter implements WheelAdapter {

    final List<String> monthDays = new ArrayList<String>();
    private String montDays;

    public MonthDayAdapter() {
    }

    /**
     * 设置默认显示全年月份和天数
     */
    public void setMonthDays() {
        // Month lengths are fixed with February at 28 days, so the list holds 365 labels (7×31 +
        // 4×30 + 28) and never 2月29日.
        for (int i = 1; i <= 12; i++) {
            if (i == 1 || i == 3 || i == 5 || i == 7 || i == 8 || i == 10 || i == 12) {
                //判断大月
                for (int d = 1; d <= 31; d++) {
                    monthDays.add(i + "月" + d + "日");
                }
            } else if (i == 4 || i == 6 || i == 9 || i == 11) {
                //小月
                for (int d = 1; d <= 30; d++) {
                    monthDays.add(i + "月" + d + "日");
                }
            } else if (i == 2) {
                //2月
                for (int d = 1; d <= 28; d++) {
                    monthDays.add(i + "月" + d + "日");
                }
            }
        }
    }

    /**
     * 设置从今天开始的日期列表，超出本月的日期顺延到下个月
     */
    public void setCurrentDays() {
        Calendar calendar = Calendar.getInstance();
        //month
        int month = calendar.get(Calendar.MONTH) + 1;
        //当前月份的天数
        Calendar aCalendar = Calendar.getInstance();
        int monthLastDays = aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int monthDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The inclusive bound yields monthLastDays + 1 labels: on 30 April, i runs 0 to 30, giving
        // 4月30日, then 5月1日 through 5月30日.
        for (int i = 0; i <= monthLastDays; i++) {
            int day = monthDay + i;
            if (day > monthLastDays) {
                // Calendar arithmetic follows each later month's length and wraps December to 1.
                Calendar dayCalendar = (Calendar) calendar.clone();
                dayCalendar.add(Calendar.DAY_OF_MONTH, i);
                monthDays.add((dayCalendar.get(Calendar.MONTH) + 1) + "月" + dayCalendar.get(Calendar.DAY_OF_MONTH) + "日");
            } else {
                if (i == 0) {
                    monthDays.add(month + "月" + monthDay + "日");
                } else {
                    monthDays.add(month + "月" + day + "日");
                }
            }
        }
    }

    @Override
    public int getItemsCount() {
        return monthDays.size();
    }

    @Override
    public Object getItem(int index) {
        return monthDays.get(index);
    }

    @Override
    public int indexOf(Object o) {
        for (int i = 0; i < monthDays.size(); i++) {
            if (monthDays.get(i).equals(o.toString()))
                return i;
        }
        // A label that is not found also returns 0, the same as a match on the first entry.
        return 0;
    }

    /**
     * 获取当前选中的日期，格式为 "月-日 "
     */
    public String getCurrentItemMon(WheelView mMonthDay) {
        int index = mMonthDay.getCurrentItem();
        for (int i = 0; i < monthDays.size(); i++) {
            if (index == i) {
                montDays = monthDays.get(i);
                // For example 3月5日 becomes "3-5 " with a trailing space; an index outside the list
                // returns the previous result, or null before any match.
                montDays = montDays.replace("月", "-").replace("日"," ");
            }
        }
        return montDays;
    }

    /*********
     * 显示当天默认时间
     **************/
    public void setMonthCurrentItem(WheelView mMonthDay) {
        Calendar calendar = Calendar.getInstance();
        String monthDAy = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        // If today's label is absent, such as 29 February against the setMonthDays list, the wheel
        // position is left unchanged.
        for (int i = 0; i < monthDays.size(); i++) {
            if (monthDays.get(i).equals(monthDAy)) {
                mMonthDay.setCurrentItem(i);
            }
        }
    }
}
