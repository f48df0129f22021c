/*
 * Maps each care type to the integer code used in card requests and in matching card titles.
 */
package com.gensee.pacx_kzkt.activity.welfare.employee.item;

public enum EmployeeCareType {
    /** 1: 关怀选择  2: 生日  3: 生育  4:结婚 5:住院 */
    CARESELECT(1),
    BIRTHDAY(2),
    BEAR(3),
    MARRY(4),
    HOSPITAL(5);

    private int value = 0;

    private EmployeeCareType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
