package com.squareup.wire;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注protobuf消息字段对应的Xmpp节点，PAProtobufParserUtils运行时反射读取。
 * xmpp格式: [%]path.to.node[#TYPE][$namespace]，为空时按PATH处理
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface XmppField {
    int tag();

    String xmpp() default "";
}
