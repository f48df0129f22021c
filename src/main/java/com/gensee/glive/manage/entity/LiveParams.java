package com.gensee.glive.manage.entity;

/**
 * A live room as listed in LiveEntity.
 */
public class LiveParams extends Live {
}
