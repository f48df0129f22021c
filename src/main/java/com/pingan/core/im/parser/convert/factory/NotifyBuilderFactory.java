/*
 * Declares a public class with no fields, methods or constructors of its own.
 */
package com.pingan.core.im.parser.convert.factory;

public class NotifyBuilderFactory {
}
