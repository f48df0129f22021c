/*
 * Response carrying an ArrayList of organisations, exposed through a getter only.
 */
package com.gensee.commonlib.basebean;

import java.util.ArrayList;

public class DeptListRsp extends BaseRspBean {
    private ArrayList<DeptBean> list;

    public ArrayList<DeptBean> getList() {
        return list;
    }
}
