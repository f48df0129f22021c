/*
 * Empty Serializable type carrying no fields or behavior of its own.
 */
package com.gensee.watchbar.bean;

import java.io.Serializable;

public class DataBase implements Serializable {
}
