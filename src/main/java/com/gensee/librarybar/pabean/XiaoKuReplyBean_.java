/*
 * Describes how XiaoKuReplyBean is stored in ObjectBox: the database name, the entity id, each
 * persisted property with its id, the saveContentList relation, and how to read an id and build a
 * cursor. The cursor takes its property ids from the static Property fields here, and queries can
 * use the same fields. __INSTANCE is declared before the Property fields because each of them is
 * built with it. Java runs static initialisers in order, so moving it below them would pass null.
 */
package com.gensee.librarybar.pabean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.relation.RelationInfo;

import java.util.List;

/**
 * Properties for entity "XiaoKuReplyBean". Can be used for QueryBuilder and for referencing DB target names.
 */
public final class XiaoKuReplyBean_ implements EntityInfo<XiaoKuReplyBean> {

    @Internal
    static final class XiaoKuReplyBeanIdGetter implements IdGetter<XiaoKuReplyBean> {
        @Override
        public long getId(XiaoKuReplyBean object) {
            return object.id;
        }
    }

    // Leading underscores to keep constants on top when auto-completing.
    public static final String __DB_NAME = "XiaoKuReplyBean";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "XiaoKuReplyBean";

    public static final Class<XiaoKuReplyBean> __ENTITY_CLASS = XiaoKuReplyBean.class;

    /**
     * Used by the store to create an XiaoKuReplyBeanCursor for each transaction.
     */
    public static final CursorFactory<XiaoKuReplyBean> __CURSOR_FACTORY = new XiaoKuReplyBeanCursor.Factory();
    @Internal
    static final XiaoKuReplyBeanIdGetter __ID_GETTER = new XiaoKuReplyBeanIdGetter();


    public final static XiaoKuReplyBean_ __INSTANCE = new XiaoKuReplyBean_();

    /**
     * The arguments are the entity info, ordinal, property id, type and name; the id property is
     * flagged true and stored as "id". Only the third argument reaches the cursor's collect calls,
     * which is why ordinals and ids differ, as with uuid at ordinal 1 but id 14.
     */
    public final static Property<XiaoKuReplyBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<XiaoKuReplyBean> uuid = new Property<>(__INSTANCE, 1, 14, String.class, "uuid");
    public final static Property<XiaoKuReplyBean> isHistory = new Property<>(__INSTANCE, 2, 2, boolean.class, "isHistory");
    public final static Property<XiaoKuReplyBean> isResponding = new Property<>(__INSTANCE, 3, 4, boolean.class, "isResponding");
    public final static Property<XiaoKuReplyBean> isResponded = new Property<>(__INSTANCE, 4, 13, boolean.class, "isResponded");
    public final static Property<XiaoKuReplyBean> isEnd = new Property<>(__INSTANCE, 5, 5, boolean.class, "isEnd");
    public final static Property<XiaoKuReplyBean> replyTime = new Property<>(__INSTANCE, 6, 6, long.class, "replyTime");
    public final static Property<XiaoKuReplyBean> mySpeakWord = new Property<>(__INSTANCE, 7, 7, String.class, "mySpeakWord");
    public final static Property<XiaoKuReplyBean> machineSpeakWord = new Property<>(__INSTANCE, 8, 8, String.class, "machineSpeakWord");
    public final static Property<XiaoKuReplyBean> userId = new Property<>(__INSTANCE, 9, 15, String.class, "userId");
    public final static Property<XiaoKuReplyBean> answerType = new Property<>(__INSTANCE, 10, 16, String.class, "answerType");
    public final static Property<XiaoKuReplyBean> answer = new Property<>(__INSTANCE, 11, 17, String.class, "answer");


    /**
     * Listed in ordinal order, matching the second Property argument; transient bean fields do not
     * appear.
     */
    @SuppressWarnings("unchecked")
    public final static Property<XiaoKuReplyBean>[] __ALL_PROPERTIES = new Property[]{
            id,
            uuid,
            isHistory,
            isResponding,
            isResponded,
            isEnd,
            replyTime,
            mySpeakWord,
            machineSpeakWord,
            userId,
            answerType,
            answer
    };

    /**
     * Links a reply to its MachineResponse items. The getter gives the cursor the entity's ToMany
     * so it can apply pending changes, and the final 2 is the relation id passed to RelationInfo.
     */
    @SuppressWarnings("unchecked")
    public final static RelationInfo<XiaoKuReplyBean, MachineResponse> saveContentList =
            new RelationInfo<>(__INSTANCE, MachineResponse_.__INSTANCE,
                    new ToManyGetter<XiaoKuReplyBean>() {
                        @Override
                        public List<MachineResponse> getToMany(XiaoKuReplyBean entity) {
                            return entity.saveContentList;
                        }
                    }, 2);


    /**
     * Alias of id, returned by getIdProperty.
     */
    public final static Property<XiaoKuReplyBean> __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    @Override
    public Property<XiaoKuReplyBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<XiaoKuReplyBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<XiaoKuReplyBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<XiaoKuReplyBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<XiaoKuReplyBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

}
