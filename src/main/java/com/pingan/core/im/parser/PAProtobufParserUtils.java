/*
 * Turns an object whose fields carry @XmppField annotations into a PAPacket tree by reflection, or
 * flattens it into a JSON string. Each annotated field becomes an XmppFieldBinding holding a
 * dot-split path, a handling type (PATH, NODE, VALUE, ATTRIBUTE, METHOD, JSON), a namespace and a
 * root flag, and the bindings are cached per class in a shared static map. parserXmlItem first
 * folds the object's NODE field into the current path, then writes scalar fields through setValue
 * and recurses into nested objects and lists through objectOrArrayParser. keyAndValue builds each
 * path as a String array, often with a trailing slot later filled with a value or namespace.
 */
package com.pingan.core.im.parser;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.squareup.wire.XmppField;

import java.io.InvalidObjectException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Protobuf解析器,通过 XmppField将一个对象转化为Xmpp协议数据
 */
public class PAProtobufParserUtils {
    /**
     * Xmpp协议类型声明
     * <br>  XMPP_TYPE_NULL 空
     * <br>  XMPP_TYPE_BYTE 字节 1/8字节
     * <br>  XMPP_TYPE_SHORT 短整型
     * <br>  XMPP_TYPE_INT 整型
     * <br>  XMPP_TYPE_LONG 长整型
     * <br>  XMPP_TYPE_FLOAT 浮点
     * <br>  XMPP_TYPE_DOUBLE 双精度
     * <br>  XMPP_TYPE_CHAR 字符
     * <br>  XMPP_TYPE_BOOLEAN bool类型
     * <br>  XMPP_TYPE_OBJECT 对象类型
     * <br>  XMPP_TYPE_STRING 字符串类型
     * <br>  XMPP_TYPE_ARRAY 数组
     * <br>  XMPP_TYPE_ENUM 枚举
     */
    public static final class XmppFieldBinding {

        /**
         * Each constant carries a numeric code in value; getBaseType picks the constant from the
         * field's declared Java type.
         */
        public enum XmppType {
            XMPP_TYPE_NULL(0),
            XMPP_TYPE_BYTE(1),
            XMPP_TYPE_SHORT(2),
            XMPP_TYPE_INT(3),
            XMPP_TYPE_LONG(4),
            XMPP_TYPE_FLOAT(5),
            XMPP_TYPE_DOUBLE(6),
            XMPP_TYPE_CHAR(7),
            XMPP_TYPE_BOOLEAN(8),
            XMPP_TYPE_OBJECT(9),
            XMPP_TYPE_STRING(10),
            XMPP_TYPE_ARRAY(11),
            XMPP_TYPE_ENUM(12)
            ;

            private final int value;
            XmppType(int value) {
                this.value = value;
            }
        }

        public final int tag;
        public final String xmppName;
        public final String xmppNS;
        /**
         * Handling type taken from the text after '#', defaulting to PATH; the field-only
         * constructor sets it to an empty string, which matches none of the named types.
         */
        public final String xmppType;
        /**
         * xmppName split on '.', or null when the name is empty; 'body.item' gives [body, item].
         */
        public final String[] xmppPath;
        public final String fieldName;
        /**
         * True when the annotation text starts with '%'; such fields build their path from the
         * packet root instead of from the enclosing object's path.
         */
        public final boolean isRoot;
        public final Field field;

        /**
         * Parses the annotation text in a fixed order: the part after the last '$' becomes the
         * namespace, then a leading '%' sets isRoot, then the part after the last '#' becomes the
         * type and the rest the dotted name. '%a.b#ATTRIBUTE$ns' gives xmppNS 'ns', isRoot true,
         * xmppName 'a.b', xmppType 'ATTRIBUTE' and xmppPath [a, b]; because '$' is cut first, it
         * has to come after '#'.
         */
        public XmppFieldBinding(XmppField annotation, Field field, Class<?> objectClass) {
            this.tag = annotation.tag();
            this.fieldName = field.getName();
            String xmpp = annotation.xmpp();
            // An empty annotation text gives a PATH binding with no path, so nested content is
            // written at the enclosing path.
            if (TextUtils.isEmpty(xmpp)) {
                this.xmppName = "";//xmpp为空， XmppName 为空字符串
                this.xmppType = "PATH";
                this.xmppPath = null;
                this.isRoot = false;
                this.xmppNS = null;
            } else {
                int index = xmpp.lastIndexOf("$");
                if (index != -1) {
                    this.xmppNS = xmpp.substring(index + 1);//获取NS值
                    xmpp = xmpp.substring(0, index);//剩下的值
                } else {
                    this.xmppNS = null;
                }
                this.isRoot = TextUtils.isEmpty(xmpp) ? false : xmpp.startsWith("%");
                if (isRoot) {
                    xmpp = xmpp.substring(1);
                }
                index = xmpp.lastIndexOf("#");
                if (index != -1) {
                    this.xmppName = xmpp.substring(0, index);//获取xmpp值
                } else {
                    this.xmppName = xmpp;//获取xmpp值
                }
                // A text such as 'a.b#' with nothing after '#' still defaults to PATH.
                if (index != -1 && !TextUtils.isEmpty(xmpp.substring(index + 1))) {
                    this.xmppType = xmpp.substring(index + 1);
                } else {
                    //默认，获取Path属性
                    this.xmppType = "PATH";
                }
                this.xmppPath = TextUtils.isEmpty(this.xmppName) ? null : this.xmppName.split("\\.");
            }

            this.field = field;
        }

        /**
         * Binding for a plain field with no annotation: no path, no namespace and an empty type
         * string.
         */
        public XmppFieldBinding(Field field) {
            this.tag = 0;
            this.fieldName = field.getName();
            this.xmppName = "";
            this.xmppType = "";
            this.xmppPath = null;
            this.isRoot = false;
            this.field = field;
            this.xmppNS = null;
        }

        /**
         * 获取字段的基础类型
         */
        public XmppType getBaseType() {
            // Only a field declared exactly as List maps to ARRAY; a field declared as a concrete
            // list class or any type not listed here falls through to ENUM when it is an enum,
            // else OBJECT.
            Class<?> type = field.getType();
                 if(type.equals(String.class))      return XmppType.XMPP_TYPE_STRING;
            else if(type.equals(byte.class))        return XmppType.XMPP_TYPE_BYTE;
            else if(type.equals(Byte.class))        return XmppType.XMPP_TYPE_BYTE;
            else if(type.equals(int.class))         return XmppType.XMPP_TYPE_INT;
            else if(type.equals(Integer.class))     return XmppType.XMPP_TYPE_INT;
            else if(type.equals(short.class))       return XmppType.XMPP_TYPE_SHORT;
            else if(type.equals(Short.class))       return XmppType.XMPP_TYPE_SHORT;
            else if(type.equals(long.class))        return XmppType.XMPP_TYPE_LONG;
            else if(type.equals(Long.class))        return XmppType.XMPP_TYPE_LONG;
            else if(type.equals(float.class))       return XmppType.XMPP_TYPE_FLOAT;
            else if(type.equals(Float.class))       return XmppType.XMPP_TYPE_FLOAT;
            else if(type.equals(double.class))      return XmppType.XMPP_TYPE_DOUBLE;
            else if(type.equals(Double.class))      return XmppType.XMPP_TYPE_DOUBLE;
            else if(type.equals(char.class))        return XmppType.XMPP_TYPE_CHAR;
            else if(type.equals(boolean.class))     return XmppType.XMPP_TYPE_BOOLEAN;
            else if(type.equals(Boolean.class))     return XmppType.XMPP_TYPE_BOOLEAN;
            else if(type.equals(List.class))        return XmppType.XMPP_TYPE_ARRAY;
            else if(type.isEnum())                  return XmppType.XMPP_TYPE_ENUM;
            else                                    return XmppType.XMPP_TYPE_OBJECT;
        }

        /**
         * Decides whether parserXmlItem treats the field as a nested structure (object or List)
         * rather than a scalar written in place.
         */
        public boolean isObjectOrArray() {
            XmppType type = getBaseType();
            if (type == XmppType.XMPP_TYPE_OBJECT) {
                return true;
            } else if(type == XmppType.XMPP_TYPE_ARRAY) {
                return true;
            }
            return false;
        }

        /**
         * 获取枚举值
         */
        public String getEnumValue(Object obj) {
            // Calls the enum's public no-argument getValueName by reflection; a missing method
            // ends in AssertionError from getBuilderMethod, while a failed call prints the stack
            // trace and yields null.
            try {
                Method valueName = getBuilderMethod(obj.getClass(),"getValueName", null);
                String name = (String) valueName.invoke(obj);
                return name;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 获取字段值
         */
        public Object getFieldValue(Object obj) {
            try {
                // An IllegalAccessException prints the stack trace and yields null, which callers
                // treat the same as an unset field.
                return field.get(obj);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 获取该变量实际值
         */
        public String getValue(Object obj) {
            // Null stays null so callers can skip the field; enums go through getValueName,
            // Strings pass unchanged and anything else uses toString, so an Integer 5 becomes '5'.
            Object value = getFieldValue(obj);
            if (value == null) {
                return null;
            }
            if (value instanceof Enum<?>) {
                return getEnumValue(value);
            } else if(value instanceof String) {
                return (String)value;
            }
            return value.toString();
        }

        /**
         * Looks up a public field, inherited ones included; a missing field becomes an
         * AssertionError.
         */
        private Field getBuilderField(Class<?> clz, String name) {
            try {
                return clz.getField(name);
            } catch (NoSuchFieldException e) {
                throw new AssertionError("No builder field " + clz.getName() + "." + name);
            }
        }

        /**
         * Looks up a public no-argument method by name; type only shapes the AssertionError
         * message when the method is missing.
         */
        private Method getBuilderMethod(Class<?> clz, String name, Class<?> type) {
            try {
                return clz.getMethod(name);
            } catch (NoSuchMethodException e) {
                if (type == null) {
                    throw new AssertionError(
                            "No builder method " + clz.getName() + "." + name + "() " + e.getMessage());
                } else {
                    throw new AssertionError("No builder method " + clz.getName() + "." + name
                            + "(" + type.getName() + ") " + e.getMessage());
                }
            }
        }
    }


    /**
     * Bindings keyed by canonical class name, filled by registerBinding and shared by every caller
     * in the process.
     */
    public static final Map<String, List<XmppFieldBinding>> sXmppClassBinding =
            new HashMap<String, List<XmppFieldBinding>>();

    /**
     * 注册所有 @XmppField 注解的属性字段
     */
    public static List<XmppFieldBinding> registerBinding(Class<?> objectClass) {
        // A fresh list is returned on every call, copied from the cache on a hit, so callers can
        // change it without touching the cached list.
        List<XmppFieldBinding> fieldBindings = new ArrayList<XmppFieldBinding>();

        List<XmppFieldBinding> fieldBindingsCache = sXmppClassBinding.get(objectClass.getCanonicalName());
        if (fieldBindingsCache != null) {
            fieldBindings.addAll(fieldBindingsCache);
            return fieldBindings;
        }

        // getDeclaredFields sees only fields declared on this class, not inherited ones, and the
        // binding order follows the order it returns, which sets the order fields are written.
        Field[] fields = objectClass.getDeclaredFields();
        for (Field field : fields) {
            XmppField xmppField = field.getAnnotation(XmppField.class);
            if (xmppField != null) {
                fieldBindings.add(new XmppFieldBinding(xmppField, field, objectClass));
            }
        }

        // An empty list is cached too, so a class without annotations is not scanned again.
        fieldBindingsCache = new ArrayList<XmppFieldBinding>(fieldBindings);
        sXmppClassBinding.put(objectClass.getCanonicalName(), fieldBindingsCache);
        return fieldBindings;
    }

    /**
     * 解析protobuff数据
     */
    public static PAPacket parserProtobufToPAPacket(Object o) {
        // Uses 'message' as the root element name.
        return parserProtobufToPAPacket(o, "message");
    }

    /**
     * 解析protobuff数据
     * @param o protobuf对象
     * @param elementKey 其他标识，root 节点
     */
    public static PAPacket parserProtobufToPAPacket(Object o, String elementKey) {
        if (o == null) return null;
        List<XmppFieldBinding> fieldBindingsCache = registerBinding(o.getClass());
        // An object with no annotated fields gives null rather than an empty packet.
        if (fieldBindingsCache.size() <= 0) {
            return null;
        }
        PAPacket root = new PAPacket(elementKey);
        // A null base path makes top-level fields start from the packet root.
        parserXmlItem(root, o, null);
        return root;
    }

    /**
     * 查找ValueType
     */
    public static List<XmppFieldBinding> findValueType(Class<?> objectClass) {
        List<XmppFieldBinding> fieldBindingsCache = registerBinding(objectClass);
        List<XmppFieldBinding> valueTypes = new ArrayList<XmppFieldBinding>();
        for (XmppFieldBinding fieldBinding : fieldBindingsCache) {
            // Collects VALUE bindings in declaration order; objectOrArrayParser reads a nested
            // object's indexed values through them.
            if ("VALUE".equals(fieldBinding.xmppType)) {
                valueTypes.add(fieldBinding);
            }
        }
        return valueTypes;
    }

    /**
     * 单独获取一个节点类型
     */
    public static XmppFieldBinding findNodeType(List<XmppFieldBinding> fieldBindingsCache) {
        for (XmppFieldBinding fieldBinding : fieldBindingsCache) {
            // Only the first NODE binding counts here; later NODE bindings are also skipped in
            // parserXmlItem.
            if ("NODE".equals(fieldBinding.xmppType)) {
                return fieldBinding;
            }
        }
        return null;
    }

    /**
     * 按序号获取指定key 的数据(通过名字区分的)
     * @throws InvalidObjectException 没有对应序号的值
     */
    private static String findMethodValue(String key, List<XmppFieldBinding> fieldBindingsCache, Object object, int index) throws InvalidObjectException {
        // Returns the value of the first binding whose path is [key, index]; that value may be
        // null for an unset field, and no match throws so fetchValueField can stop.
        for (int i = 0;i<fieldBindingsCache.size();i++) {
            XmppFieldBinding fieldBinding = fieldBindingsCache.get(i);
            // Bindings with fewer than two path segments are skipped: segment 0 is the key and segment
            // 1 the index as decimal text, so "JID.0" matches key "JID" at index 0.
            if (fieldBinding.xmppPath != null && fieldBinding.xmppPath.length > 1
                    && key.equals(fieldBinding.xmppPath[0]) && ("" + index).equals(fieldBinding.xmppPath[1])) {
                return fieldBinding.getValue(object);
            }
        }
        throw new InvalidObjectException("没有值");//无效值
    }

    /**
     * 获取value的值，是一个key [xx.yy] 但是是一个集合
     */
    public static String[] fetchValueField(String key, List<XmppFieldBinding> fieldBindingsCache, Object o) {
        List<String> values = new ArrayList<String>();
        String value;
        int i = 0;
        try {
            // The loop ends only when findMethodValue throws for the next index, so values are
            // gathered for 0, 1, 2 and so on up to the first gap: bindings JID.0, JID.1 and JID.2
            // give three values, while JID.0 and JID.2 give one.
            while ((value = findMethodValue(key, fieldBindingsCache, o, i)) != null || true) {
                values.add(value);
                i++;
            }
        } catch (InvalidObjectException e) {
        }
        // When index 0 has no binding the result is an empty array.
        return values.toArray(new String[0]);
    }

    /**
     * 添加子节点
     */
    public static XmlItem addChild(PAPacket root, String... tagPaths) {
        // Walks tagPaths from root, reusing a child of the same name at each level and creating
        // one when absent, and returns the deepest node, so [a, b] yields a/b; an empty or null
        // first name gives null.
        if (tagPaths == null || tagPaths.length == 0) {
            return null;
        }
        XmlItem child;
        String root0 = tagPaths[0];
        if (TextUtils.isEmpty(root0)) {
            return null;
        }
        XmlItem xmlItem = null;
        if ((child = root.getChild(root0)) == null) {
            child = new XmlItem(root0);
            root.addChild(child);
        }
        xmlItem = child;
        for (int i = 1; i < tagPaths.length; i++) {
            root0 = tagPaths[i];
            // An empty name further down stops the walk and returns the node reached so far.
            if (TextUtils.isEmpty(root0)) {
                return (child == null) ? xmlItem : child;
            }
            if ((child = xmlItem.getChild(root0)) == null) {
                child = new XmlItem(root0);
                xmlItem.addChild(child);
            }
            xmlItem = child;
        }
        return (child == null) ? xmlItem : child;
    }

    /**
     * Builds a flat JSON object keyed by each binding's xmppName with string values from getValue;
     * null values are left out, nested objects appear as their toString text, and bindings sharing
     * a name overwrite each other so the last wins.
     */
    public static String parserJson(Object o) {
        // A null object yields an empty string, not '{}'.
        if (o == null) return "";

        List<XmppFieldBinding> fieldBindingsCache = registerBinding(o.getClass());
        if (fieldBindingsCache.size() <= 0) {
            return "";
        }

        JSONObject jsonObject = new JSONObject();
        for (XmppFieldBinding fieldBinding: fieldBindingsCache) {
            String item = fieldBinding.getValue(o);
            if (item == null) {
                continue;
            }
            try {
                jsonObject.put(fieldBinding.xmppName, item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * 解析PAPacket
     */
    public static void parserXmlItem(PAPacket root, Object o, String[] basePath) {
        if (o == null) return;

        List<XmppFieldBinding> fieldBindingsCache = registerBinding(o.getClass());
        if (fieldBindingsCache.size() <= 0) {
            return;
        }

        // path starts as the caller's base path and is extended by the NODE field; every non-root
        // field below is written under it.
        String[] path = basePath;
        // 第一步，检查是否有节点
        XmppFieldBinding node = findNodeType(fieldBindingsCache);
        if (node != null) {
            String value = node.getValue(o);
            // With a value the node path gets one more segment holding that value, so base null,
            // node path [body] and value 'hi' give [body, hi]; without a value only the node path
            // is appended, and with a null base that is the binding's own xmppPath array, which is
            // only read afterwards.
            if (value != null) {
                path = keyAndValue(path, node.xmppPath, true);
                path[path.length - 1] = value;
            } else {
                //子节点没有值, 跳过，直接构建下一个
                path = keyAndValue(path, node.xmppPath, false);
            }
        }
        // 第二步 检查其他属性
        for (XmppFieldBinding fieldBindings : fieldBindingsCache) {

            //处理对象或集合类型的字段
            if (fieldBindings.isObjectOrArray()) {

                Object item = fieldBindings.getFieldValue(o);
                // Fields marked with '%' ignore the enclosing path and start from the packet root.
                String[] pre = fieldBindings.isRoot ? null : path;
                if (item == null) {
                    continue;
                }
                // The trailing slot receives the namespace so addNamespace gets path plus
                // namespace; this runs before the empty-list check, so an empty list still
                // registers its namespace.
                String[] paths = keyAndValue(pre, fieldBindings.xmppPath, true);
                if (!TextUtils.isEmpty(fieldBindings.xmppNS)) {
                    paths[paths.length - 1] = fieldBindings.xmppNS;
                    root.addNamespace(paths);
                }

                // 集合类型且 xmppType = PATH，集合元素依次加入同一个父节点
                if (fieldBindings.getBaseType() == XmppFieldBinding.XmppType.XMPP_TYPE_ARRAY &&
                        "PATH".equals(fieldBindings.xmppType)) {
                    // 如果xmppType = PATH 就会解析到xxx.xxx 节点
                    String[] fullPath = keyAndValue(pre, fieldBindings.xmppPath, false);
                    // For non-root lists the container is the field path minus its last segment:
                    // path [body] and xmppPath [items, item] give fullPath [body, items, item] and
                    // path1 [body, items].
                    String[] path1 = fieldBindings.isRoot ? fullPath : keyAndValue(path, fieldBindings.xmppPath, false, 1);
                    List<Object> items = (List<Object>) item;
                    if (items.size() == 0) {
                        continue;
                    }
                    // An existing container is reused, otherwise one is created along the same
                    // path.
                    XmlItem xmlItem = root.getChild(path1);
                    if (xmlItem == null) {
                        if (fieldBindings.isRoot) {
                            xmlItem = addChild(root, fullPath);
                        } else {
                            xmlItem = addChild(root, path1);
                        }
                    }
                    String[] lastPath = null;
                    if (null != fieldBindings.xmppPath) {
                        // Only the last segment, such as item, is passed down, so each element
                        // builds its own child of that name inside the container.
                        lastPath = new String[]{fieldBindings.xmppPath[fieldBindings.xmppPath.length - 1]};
                    }

                    for (int i = 0; i < items.size(); i++) {
                        // Each element is parsed into a scratch packet and only its top-level
                        // children are moved, so the scratch root name never reaches the output.
                        PAPacket tmp = new PAPacket("xin_xin");
                        objectOrArrayParser(tmp, fieldBindings.xmppType, fieldBindings.isRoot ? null : lastPath, items.get(i));
                        for (XmlItem ins : tmp.getChilds()) {
                            // When path1 is empty and lookup fails, addChild returns null, so the
                            // elements go straight under the packet root.
                            if (xmlItem == null) {
                                root.addChild(ins);
                            } else {
                                xmlItem.addChild(ins);
                            }
                        }
                    }


                } else if (fieldBindings.getBaseType() == XmppFieldBinding.XmppType.XMPP_TYPE_ARRAY) {
                    //该节点是一个集合:List<XX>, 需要将集合中的数据全部加入节点
                    // 以root节点，每次都重复创建一个数组节点
                    String[] arrayPath = keyAndValue(pre, fieldBindings.xmppPath, false);
                    // Every element is written with the same arrayPath into root, so for ATTRIBUTE
                    // or METHOD types each element writes to that path in turn.
                    List<Object> items = (List<Object>) item;
                    if (items.size() == 0) {
                        continue;
                    }
                    for (int i = 0; i < items.size(); i++) {
                        objectOrArrayParser(root, fieldBindings.xmppType, arrayPath, items.get(i));
                    }
                } else {
                    //不是一个集合
                    //root 下设置属性
                    String[] objectPath = keyAndValue(pre, fieldBindings.xmppPath, false);
                    // A single nested object is handled like one list element at the field path.
                    objectOrArrayParser(root, fieldBindings.xmppType, objectPath, item);
                }
                continue;
            }

            //带路径的 VALUE 字段和 NODE 字段需要跳过
            if ("VALUE".equals(fieldBindings.xmppType) ?
                    fieldBindings.xmppPath != null && fieldBindings.xmppPath.length > 0 :  "NODE".equals(fieldBindings.xmppType)) {
                // VALUE fields with a path are read by the parent's objectOrArrayParser through
                // fetchValueField, and the NODE field is already folded into path; a VALUE field
                // without a path falls through and is written like any scalar.
                continue;
            }

            //是否是根元素属性
            String[] pre = fieldBindings.isRoot ? null : path;
            // The trailing slot first holds the namespace for addNamespace, then is overwritten
            // with the value before setValue.
            String[] paths = keyAndValue(pre, fieldBindings.xmppPath, true);
            if (!TextUtils.isEmpty(fieldBindings.xmppNS)) {
                paths[paths.length - 1] = fieldBindings.xmppNS;
                root.addNamespace(paths);
            }

            String value = fieldBindings.getValue(o);
            if (value == null) {
                continue;
            }
            // Root METHOD fields rely on this layout: '%setPacketID#METHOD' gives [setPacketID,
            // id], so setValue finds the setter name at index 0.
            paths[paths.length - 1] = value;
            setValue(root, fieldBindings.xmppType, paths);
        }
    }

    /**
     * Dispatches a nested value by the owning field's type: PATH recurses with basePath, JSON
     * stores the object's JSON text in a slot after basePath, and any other type takes the first
     * path segment of the object's first VALUE binding as the key, gathers the indexed values and
     * hands them to setMethod.
     */
    private static void objectOrArrayParser(PAPacket root, String xmppType, String[] basePath, Object object) {
        if ("PATH".equals(xmppType)) {
            parserXmlItem(root, object, basePath);
        } else if ("JSON".equals(xmppType)) {
            String json = parserJson(object);
            // A null basePath yields a one-slot array, so only the JSON text reaches setValue,
            // which passes the JSON type on to root.setValue.
            String[] paths = keyAndValue(null, basePath, true);
            paths[paths.length - 1] = json;
            setValue(root, xmppType, paths);
        } else {
            List<XmppFieldBinding> valueBinding = findValueType(object.getClass());
            // An element class without VALUE bindings writes nothing.
            if (valueBinding.size() == 0) {
                return;
            }
            String method;
            if (valueBinding.get(0).xmppPath == null) {
                // With no path the key is empty, and a binding whose path is null never matches in
                // findMethodValue.
                method = "";
            } else {
                method = valueBinding.get(0).xmppPath[0];
            }

            setMethod(root, xmppType, basePath, method, fetchValueField(method, valueBinding, object));
        }
    }

    /**
     * 拼接 key 与 value，tail 为 true 时末尾多留一个空位
     */
    @NonNull
    private static String[] keyAndValue(String[] key, String[] value, boolean tail) {
        // Concatenates key then value and, when tail is true, appends one null slot for the caller
        // to fill; a null side counts as empty, so key [a], value [b, c] and tail true give [a, b,
        // c, null].
        int size = value != null ? value.length : 0;
        String[] s;
        if (key == null && !tail) {
            // With no key and no tail, value itself is returned, the same array or null, not a
            // copy.
            return value;
        } else if (key == null && tail) {
            s = new String[size + (tail ? 1 : 0)];
            for (int i = 0;i < s.length - (tail ? 1 : 0);i++) {
                s[i] = value[i];
            }
        } else {
            s = new String[key.length + size + (tail ? 1 : 0)];
            for (int i = 0;i < key.length;i++) {
                s[i] = key[i];
            }

            for (int i = 0;i<size;i++) {
                s[key.length + i ] = value[i];
            }
        }
        return s;
    }

    /**
     * 拼接 key 与 value，value 去掉末尾 index 个元素(不够时使用全部)
     */
    @NonNull
    private static String[] keyAndValue(String[] key, String[] value, boolean tail, int index) {
        // Like the method above, but keeps only the first value.length - index segments of value,
        // or all of them when value is shorter than index: value [items, item] with index 1 gives
        // [items].
        int size = value != null ? value.length: 0;
        size -= index;
        size = size < 0 ? (value != null ? value.length: 0) : size;
        String[] s;
        // Null comes back only when both arrays are null and tail is false; a null value with tail
        // gives a single null slot.
        if (key == null && value == null && !tail) {
            return value;
        } else if (key == null) {
            s = new String[size + (tail ? 1 : 0)];
            for (int i = 0;i < s.length - (tail ? 1 : 0);i++) {
                s[i] = value[i];
            }
        } else {
            s = new String[key.length + size + (tail ? 1 : 0)];
            for (int i = 0;i < key.length;i++) {
                s[i] = key[i];
            }

            for (int i = 0;i < size;i++) {
                s[key.length + i ] = value[i];
            }
        }
        return s;
    }

    /**
     * For the JID key the gathered values are joined into one address stored in a slot after
     * basePath; for any other key the values themselves follow basePath, so with METHOD the first
     * segment names the setter.
     */
    private static void setMethod(PAPacket root, String xmppType, String[] basePath, String method, String[] value) {
        String[] paths;
        if ("JID".equals(method)) {
            StringBuffer buff = new StringBuffer();
            // One value is used as is, two give user@domain and three user@domain/resource, and an
            // empty user or resource drops its '@' or '/': [alice, host, res] gives alice@host/res
            // and ['', host] gives host; any other count leaves the text empty.
            if (value.length == 1) {
                buff.append(value[0]);
            } else if (value.length == 2) {
                if (!TextUtils.isEmpty(value[0])) {
                    buff.append(value[0]);
                    buff.append("@");

                }
                buff.append(value[1]);
            } else if(value.length == 3) {
                if (!TextUtils.isEmpty(value[0])) {
                    buff.append(value[0]);
                    buff.append("@");
                }
                buff.append(value[1]);
                if (!TextUtils.isEmpty(value[2])) {
                    buff.append("/");
                    buff.append(value[2]);
                }
            }
            paths = keyAndValue(null, basePath, true);
            paths[paths.length - 1] = buff.toString();
            setValue(root, xmppType, paths);
        } else {
            //处理多节点属性
            if (value == null || value.length == 0) {
                return;
            }
            // Values follow basePath with no extra slot, so basePath [setProperty] and values
            // [key, val] give [setProperty, key, val].
            paths = keyAndValue(basePath, value, false);
            setValue(root, xmppType, paths);
        }
    }

    /**
     * 设置值给相关元素
     */
    private static void setValue(PAPacket root, String xmppType, String[] paths) {
        // ATTRIBUTE passes the whole path to setAttributes and METHOD reads the setter name from
        // paths[0]; every other type, PATH, JSON and the empty type included, goes to
        // root.setValue.
        if ("ATTRIBUTE".equals(xmppType)) {
            root.setAttributes(paths);
        } else if ("METHOD".equals(xmppType)) {
            if ("setProperty".equals(paths[0])) {
                // setProperty takes two or three arguments after the name, so paths must hold
                // three or four entries; other sizes throw AssertionError.
                if (paths.length == 3) {
                    root.setProperty(paths[1], paths[2]);
                } else if (paths.length == 4) {
                    root.setProperty(paths[1], paths[2], paths[3]);
                } else {
                    throw new AssertionError("setProperty value error! size:" + paths.length);
                }
            } else if ("setNamespace".equals(paths[0])) {
                // With one argument the namespace goes on the packet itself; with more, the middle
                // segments locate a child and the last is its namespace, so [setNamespace, query,
                // ns] sets 'ns' on child query, and a missing child is ignored.
                if (paths.length == 2) {
                    root.setNamespace(paths[1]);
                } else {
                    if (paths.length > 2) {
                        //1. 解析出paths 的值
                        String[] pp = new String[paths.length - 2];
                        for (int i = 0; i<pp.length;i++) {
                            pp[i] = paths[i + 1];
                        }

                        //2. 确定值
                        XmlItem item = root.getChild(pp);
                        if (item != null) {
                            item.setNamespace(paths[paths.length - 1]);
                        }
                    }
                }
            } else if ("setPacketID".equals(paths[0])) {
                // setPacketID accepts exactly one argument; any other size throws.
                if (paths.length == 2) {
                    root.setPacketID(paths[1]);
                } else {
                    throw new AssertionError("setPacketID 参数不对，麻烦查查!");
                }
            } else {
                // Unknown setter names throw AssertionError instead of being ignored.
                throw new AssertionError("METHOD 不支持类型!  method:" + paths[0]);
            }
        } else {
            root.setValue(paths);
        }
    }
}
