/*
 * Extends BaseListRsp with a list of Comment2Bean items; the list stays null until setList is
 * called.
 */
package com.gensee.commonlib.basebean;

import java.util.ArrayList;

public class Comment2BeanRsp extends BaseListRsp{

    private ArrayList<Comment2Bean> list;

    public ArrayList<Comment2Bean> getList() {
        return list;
    }

    public void setList(ArrayList<Comment2Bean> list) {
        this.list = list;
    }
}
