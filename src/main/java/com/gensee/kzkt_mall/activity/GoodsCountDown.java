/*
 * Runs a countdown for goods that are in the SALETIME state. startTimer starts only if at least
 * one bean is in that state; it then ticks once right away and every second after that on a Timer
 * thread. Each tick lowers every counting bean's sale time and passes the listener one string per
 * bean, in list order, with "" for beans that are not counting. The listener is called from the
 * Timer thread, not the UI thread. stopTimer cancels the timer.
 */
package com.gensee.kzkt_mall.activity;

import com.gensee.kzkt_mall.bean.CommodityBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GoodsCountDown{
    private List<CommodityBean> beans = new ArrayList<>();
    private Timer timer;
    private OnCountDownListener onCountDownListener;

    public void clear() {
        if (beans != null) {
            beans.clear();
        }
    }

    public void addBean(CommodityBean bean){
        if (beans == null) {
            beans = new ArrayList<>();
        }
        beans.add(bean);
    }

    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
    }

    public void startTimer(){
        // The loop stops at the first SALETIME bean. With none, or with an empty list, no timer is
        // created.
        boolean isCount = false;
        for (CommodityBean bean:beans) {
            isCount = bean.getGoodStatus() == EnumGoodStatus.SALETIME;
            if (isCount) {
                break;
            }
        }
        if (!isCount) {
            return;
        }
        // The first call subtracts nothing, so the listener gets the current values before the
        // first tick a second later.
        count(0);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                count(1000);
            }
        }, 1000,1000);
    }

    private void count(int sub) {
        // With no listener set, count does nothing at all, so sale times are not lowered on that
        // tick.
        if (onCountDownListener != null) {
            List<String> countList = new ArrayList<>();
            for (CommodityBean countBean:beans) {
                if (countBean.getGoodStatus() == EnumGoodStatus.SALETIME) {
                    // every call takes sub milliseconds off the sale time
                    long start = countBean.getSaleTime() - sub;
                    countBean.setSaleTime(start);
                    // Only saleTime changes here and sysTime stays fixed, so the gap shrinks by
                    // 1000 ms on each tick.
                    long leftTime = start - countBean.getSysTime();
                    // Once under one second, saleTime is pinned to sysTime. The next tick takes it
                    // 1000 ms lower again, so onNotifyChange fires on every tick until the bean's
                    // status leaves SALETIME.
                    if (leftTime < 1000) {
                        countBean.setSaleTime(countBean.getSysTime());
                        onCountDownListener.onNotifyChange();
                    }
                    long second = 0;
                    long minute = 0;
                    long hour = 0;
                    // Example: leftTime 3,725,000 ms gives 3725 s, which becomes 62 min 5 s, then
                    // 1 h 2 min, and formats as "01:02:05".
                    second = leftTime / 1000;
                    if (second>=60) {
                        minute = second / 60;
                        second = second % 60;
                    }
                    if (minute >= 60){
                        hour = minute / 60;
                        minute = minute % 60;
                    }
                    // From 24 hours up, only whole days are shown. For example, 50 hours gives
                    // "2天".
                    if (hour>=24){
                        long day = hour / 24;
                        countList.add(day + "天");
                    } else {
                        countList.add(String.format("%02d:%02d:%02d", hour, minute, second));
                    }
                } else {
                    countList.add("");
                }
            }
            if (onCountDownListener != null) {
                onCountDownListener.onCountDown(countList);
            }
        }
    }

    public void stopTimer(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface  OnCountDownListener{
        void onCountDown(List<String> countList);
        void onNotifyChange();
    }
}
