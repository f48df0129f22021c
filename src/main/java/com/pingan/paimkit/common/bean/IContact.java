/*
 * Accessors only; implementers decide what the values of getType mean.
 */
package com.pingan.paimkit.common.bean;

/**
 * 联系人（好友、群、群成员、公众号）的共同信息
 */
public interface IContact {

    String getUserName();

    String getNickname();

    String getImagePath();

    int getType();
}
