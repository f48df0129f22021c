/*
 * Typed lookups over a parsed XML tree stored as nested maps, where each value is text, a child
 * map, or a list of same-named children. find walks a dotted path one segment at a time and steps
 * into the first element whenever it meets a list.
 */
package com.pingan.core.im.http.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * XML 解析结果：子节点名 → 文本(String)、子节点(PAHashMap) 或同名子节点列表(List)。
 * 键可以是 Tools.getKey 拼成的多级路径，例如 "Application.Version"
 */
public class PAHashMap<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = 1L;

    private Object find(String key) {
        Object value = this;
        for (String part : key.split("\\.")) {
            if (value instanceof List && !((List<?>) value).isEmpty()) {
                value = ((List<?>) value).get(0);
            }
            // A segment that lands on text or a missing node ends the walk with null. For example,
            // "A.B" where A is text gives null.
            if (!(value instanceof PAHashMap)) {
                return null;
            }
            value = ((PAHashMap<?, ?>) value).get(part);
        }
        return value;
    }

    /**
     * 取文本值；节点不存在时返回 null
     */
    public String getStringBykey(String key) {
        Object value = find(key);
        if (value instanceof List && !((List<?>) value).isEmpty()) {
            value = ((List<?>) value).get(0);
        }
        // A map is not text, so a path ending on an element with children gives null.
        return value == null || value instanceof PAHashMap ? null : value.toString();
    }

    /**
     * 取 key 节点下所有名为 element 的子节点
     */
    @SuppressWarnings("unchecked")
    public List<PAHashMap<String, Object>> getListByKey(String key, String element) {
        Object parent = find(key);
        if (!(parent instanceof PAHashMap)) {
            return null;
        }
        Object value = ((PAHashMap<?, ?>) parent).get(element);
        // A single child map and a list of them both come back as a list. A missing element gives
        // an empty list, while a missing parent gives null.
        List<PAHashMap<String, Object>> list = new ArrayList<PAHashMap<String, Object>>();
        if (value instanceof PAHashMap) {
            list.add((PAHashMap<String, Object>) value);
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item instanceof PAHashMap) {
                    list.add((PAHashMap<String, Object>) item);
                }
            }
        }
        return list;
    }
}
