/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.gensee.kzkt_res.control.control;

public class RunConfig {
}
