/*
 * Contract for items that report through isProduct whether they are a product.
 */
package com.gensee.librarybar.bean;

public interface ProductAndRecommTyp {
    boolean isProduct();
}
