/*
 * Marker subtype of IVDClickListener that adds no members of its own.
 */
package com.gensee.holder;

public interface IPadVDClickListener extends IVDClickListener{
}
