/*
 * Read-only pair of a workplace id and its name; the class has no setters, so nothing in it
 * assigns either field.
 */
package com.gensee.pacx_kzkt.bean.welfare.employee;

import java.io.Serializable;

/**
 * 职场(领取地点)一级或二级
 */
public class EmployeeWorkPlaceBean implements Serializable {
    private String workplaceId;
    private String workplaceName;

    public String getWorkplaceId() {
        return workplaceId;
    }

    public String getWorkplaceName() {
        return workplaceName;
    }
}
