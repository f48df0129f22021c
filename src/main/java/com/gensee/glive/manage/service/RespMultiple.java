/*
 * Empty class with no fields or methods.
 */
package com.gensee.glive.manage.service;

public class RespMultiple {
}
