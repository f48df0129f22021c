/*
 * Declares a public class with no fields or methods.
 */
package com.gensee.pacx_kzkt.net;

public class RespMultiple {
}
