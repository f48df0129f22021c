/*
 * A serializable name and detail pair; isYes is true only when name is exactly "Y".
 */
package com.gensee.librarybar.pabean;

import java.io.Serializable;

public class YesOrNoBean implements Serializable {


    public String name;
    public String detail;

    public boolean isYes() {
        return "Y".equals(name);
    }
}
