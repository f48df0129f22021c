/*
 * Describes the MachineResponse entity to ObjectBox: its names, entity id 1, one Property per
 * field, and the cursor factory and id getter the store uses. The constants mirror the
 * MachineResponse entry built in MyObjectBox.getModel, where the same property ids 1 and 5 to 9
 * appear. MachineResponseCursor reads its column ids from these Property objects.
 */
package com.gensee.librarybar.pabean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox  附加Property信息到Entity类里面
 *
 * 1> 以MachineResponse类创建一个对应的--MachineResponse_类
 *
 * 2> 该类中包括一系列的属性字段描述，其实就是：描述属性的集合
 *
 * 与MyObjectBox#getModel()中的MachineResponse实体定义相对应
 */
public final class MachineResponse_ implements EntityInfo<MachineResponse> {

    /** Used to resolve relations */
    public static final String __DB_NAME = "MachineResponse";

    /** Used to resolve relations */
    public static final int __ENTITY_ID = 1;

    /** Used to resolve relations */
    public static final String __ENTITY_NAME = "MachineResponse";

    /** Used to resolve relations */
    public static final Class<MachineResponse> __ENTITY_CLASS = MachineResponse.class;

    /** Creates cursors for this entity */
    public static final CursorFactory<MachineResponse> __CURSOR_FACTORY = new MachineResponseCursor.Factory();

    /** Internal ID getter, not needed by regular apps. */
    @Internal
    static final MachineResponseIdGetter __ID_GETTER = new MachineResponseIdGetter();

    /**
     * Must be declared before the Property fields, because Java runs static initializers in order
     * and each Property is handed __INSTANCE, which would still be null if declared later.
     */
    public final static MachineResponse_ __INSTANCE = new MachineResponse_();

    /**
     * Arguments are ordinal, property id, Java type and name; the trailing true marks id as the id
     * property, with "id" as its database name. Ordinals run 0 to 5 in field order, while ids jump
     * from 1 to 5, matching MyObjectBox.
     */
    public static final Property<MachineResponse> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<MachineResponse> course_id = new Property<>(__INSTANCE, 1, 5, String.class, "course_id");

    public static final Property<MachineResponse> course_type = new Property<>(__INSTANCE, 2, 6, String.class, "course_type");

    public static final Property<MachineResponse> course_name = new Property<>(__INSTANCE, 3, 7, String.class, "course_name");

    public static final Property<MachineResponse> course_platform = new Property<>(__INSTANCE, 4, 8, String.class, "course_platform");

    public static final Property<MachineResponse> course_type_desc = new Property<>(__INSTANCE, 5, 9, String.class, "course_type_desc");

    /**
     * Kept in ordinal order, so index i holds the property whose ordinal is i.
     */
    @SuppressWarnings("unchecked")
    public static final Property<MachineResponse>[] __ALL_PROPERTIES = new Property[]{
            id,
            course_id,
            course_type,
            course_name,
            course_platform,
            course_type_desc
    };

    public static final Property<MachineResponse> __ID_PROPERTY = id;

    @Override
    public Property<MachineResponse>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MachineResponse> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<MachineResponse> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public IdGetter<MachineResponse> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MachineResponse> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the long id field directly; MachineResponseCursor.getId goes through this getter.
     */
    @Internal
    static final class MachineResponseIdGetter implements IdGetter<MachineResponse> {
        @Override
        public long getId(MachineResponse object) {
            return object.id;
        }
    }
}
