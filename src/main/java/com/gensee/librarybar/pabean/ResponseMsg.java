/*
 * Page number, total count and page size, held as plain public ints.
 */
package com.gensee.librarybar.pabean;

public class ResponseMsg {
    public int page;
    public int total;
    public int size;
}
