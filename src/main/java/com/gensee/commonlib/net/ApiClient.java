/*
 * Declares an empty public class with no fields or methods.
 */
package com.gensee.commonlib.net;

public class ApiClient {
}
