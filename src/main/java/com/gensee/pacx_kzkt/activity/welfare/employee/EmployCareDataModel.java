/*
 * Empty class with no fields or methods; nothing in these files uses it.
 */
package com.gensee.pacx_kzkt.activity.welfare.employee;

public class EmployCareDataModel {
    //员工关怀模块Model层
}
