/*
 * Reply listing module names available to the current employee.
 */
package com.gensee.watchbar.http.result;

/**
 * 当前员工可用的模块
 */
public class Modules {
    private java.util.List<String> modules;
}
