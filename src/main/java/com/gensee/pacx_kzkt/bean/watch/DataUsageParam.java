/*
 * Request body pairing an app type string with a list of DataUsageBean records; unlike the
 * response classes beside it, it extends no base bean.
 */
package com.gensee.pacx_kzkt.bean.watch;

import java.util.ArrayList;

/**
 * require param
 */
public class DataUsageParam {
    private String appType;
    private ArrayList<DataUsageBean> dataUsageList;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public ArrayList<DataUsageBean> getDataUsageList() {
        return dataUsageList;
    }

    public void setDataUsageList(ArrayList<DataUsageBean> dataUsageList) {
        this.dataUsageList = dataUsageList;
    }
}
