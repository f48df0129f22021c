/*
 * Adds no fields or methods to ZhiTopic; it is the same shape under a separate type name.
 */
package com.gensee.kzkt_zhi.bean;

public class ZhiTopicCommitParam extends ZhiTopic {
}
