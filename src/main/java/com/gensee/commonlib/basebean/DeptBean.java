/*
 * Serializable record of an organisation: its id, name and initial, each with a getter and no
 * setter.
 */
package com.gensee.commonlib.basebean;

import java.io.Serializable;

/**
 * 机构：id、名称及排序用的首字母
 */
public class DeptBean implements Serializable {
    private String deptid;
    private String name;
    private String initial;

    public String getDeptid() {
        return deptid;
    }

    public String getName() {
        return name;
    }

    public String getInitial() {
        return initial;
    }
}
