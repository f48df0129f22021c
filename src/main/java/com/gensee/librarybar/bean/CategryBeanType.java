/*
 * Contract for items that answer two boolean queries, isShortSep and isProduct.
 */
package com.gensee.librarybar.bean;

public interface CategryBeanType {
    boolean isShortSep();

    boolean isProduct();
}
