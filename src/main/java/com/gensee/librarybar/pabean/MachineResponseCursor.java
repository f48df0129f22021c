/*
 * Reads and writes MachineResponse objects in an ObjectBox store within one transaction. The
 * Factory wraps a native cursor handle in this class, getId reads the id through the getter held
 * by MachineResponse_, and put copies the five string fields into native collect calls. The
 * property ids it sends come from the MachineResponse_ descriptors, so both files must stay in
 * step with the model built in MyObjectBox.
 */
package com.gensee.librarybar.pabean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox  获取或更改此对象的内容
 *
 * 1> 以MachineResponse类创建一个对应的--MachineResponseCursor类
 *
 * 2> 负责读/写具体的数据
 */
public final class MachineResponseCursor extends Cursor<MachineResponse> {
    private static final MachineResponse_.MachineResponseIdGetter ID_GETTER = MachineResponse_.__ID_GETTER;

    /**
     * Cached property ids (5 to 9 in MachineResponse_) that tell the store which column each value
     * passed in put belongs to.
     */
    private final static int __ID_course_id = MachineResponse_.course_id.id;
    private final static int __ID_course_type = MachineResponse_.course_type.id;
    private final static int __ID_course_name = MachineResponse_.course_name.id;
    private final static int __ID_course_platform = MachineResponse_.course_platform.id;
    private final static int __ID_course_type_desc = MachineResponse_.course_type_desc.id;

    public MachineResponseCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MachineResponse_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MachineResponse entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(MachineResponse entity) {
        String course_id = entity.course_id;
        // A null string is passed with id 0 instead of its property id, so that slot carries no
        // property to write.
        int __id5 = course_id != null ? __ID_course_id : 0;
        String course_type = entity.course_type;
        int __id6 = course_type != null ? __ID_course_type : 0;
        String course_name = entity.course_name;
        int __id7 = course_name != null ? __ID_course_name : 0;
        String course_platform = entity.course_platform;
        int __id8 = course_platform != null ? __ID_course_platform : 0;

        // This first call takes four strings and is flagged as the first part of one put, so it
        // must run before the completing call below.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id5, course_id, __id6, course_type, __id7, course_name, __id8, course_platform);

        String course_type_desc = entity.course_type_desc;
        int __id9 = course_type_desc != null ? __ID_course_type_desc : 0;

        // Finishes the put with the fifth string and the entity's current id; the remaining slots
        // are empty. The returned id is written back so the object carries the id it was stored
        // under.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                __id9, course_type_desc, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<MachineResponse> {
        @Override
        public Cursor<MachineResponse> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MachineResponseCursor(tx, cursor, boxStore);
        }
    }
}
