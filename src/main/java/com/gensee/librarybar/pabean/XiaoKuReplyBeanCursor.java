/*
 * Writes XiaoKuReplyBean objects into the ObjectBox store. put reads every stored field and sends
 * four strings in a first collect call. A second call sends the other strings, the time and the
 * flags, and returns the id. That id is written back to the object, the store is attached, and the
 * saveContentList relation is saved. Property ids are read once from XiaoKuReplyBean_, so the two
 * classes must agree.
 */
package com.gensee.librarybar.pabean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class XiaoKuReplyBeanCursor extends Cursor<XiaoKuReplyBean> {
    private static final XiaoKuReplyBean_.XiaoKuReplyBeanIdGetter ID_GETTER = XiaoKuReplyBean_.__ID_GETTER;

    private final static int __ID_uuid = XiaoKuReplyBean_.uuid.id;
    private final static int __ID_isHistory = XiaoKuReplyBean_.isHistory.id;
    private final static int __ID_isResponding = XiaoKuReplyBean_.isResponding.id;
    private final static int __ID_isResponded = XiaoKuReplyBean_.isResponded.id;
    private final static int __ID_isEnd = XiaoKuReplyBean_.isEnd.id;
    private final static int __ID_replyTime = XiaoKuReplyBean_.replyTime.id;
    private final static int __ID_mySpeakWord = XiaoKuReplyBean_.mySpeakWord.id;
    private final static int __ID_machineSpeakWord = XiaoKuReplyBean_.machineSpeakWord.id;
    private final static int __ID_userId = XiaoKuReplyBean_.userId.id;
    private final static int __ID_answerType = XiaoKuReplyBean_.answerType.id;
    private final static int __ID_answer = XiaoKuReplyBean_.answer.id;


    public XiaoKuReplyBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, XiaoKuReplyBean_.__INSTANCE, boxStore);
    }


    @Override
    public final long getId(XiaoKuReplyBean entity) {
        return ID_GETTER.getId(entity);
    }


    @Override
    public final long put(XiaoKuReplyBean entity) {
        String uuid = entity.uuid;
        // A null string gets id 0, which makes the collect call skip that slot, so the property is
        // stored without a value.
        int __id3 = uuid != null ? __ID_uuid : 0;
        String mySpeakWord = entity.mySpeakWord;
        int __id7 = mySpeakWord != null ? __ID_mySpeakWord : 0;
        String machineSpeakWord = entity.machineSpeakWord;
        int __id8 = machineSpeakWord != null ? __ID_machineSpeakWord : 0;
        String userId = entity.userId;
        int __id9 = userId != null ? __ID_userId : 0;


        // First of two calls: it passes 0 as the id and only buffers these four strings; the write
        // is completed by the second call.
        collect400000(cursor, 0, 1,
                __id3, uuid,
                __id7, mySpeakWord,
                __id8, machineSpeakWord,
                __id9, userId);

        String answerType = entity.answerType;
        int __id10 = answerType != null ? __ID_answerType : 0;
        String answer = entity.answer;
        int __id11 = answer != null ? __ID_answer : 0;



        // An entity.id of 0 makes the store assign a new id, while an existing id updates that
        // object. Booleans are sent as 1 or 0, and unused slots are passed with id 0.
        long __assignedId = collect313311(cursor, entity.id, 2,
                __id10, answerType,
                __id11, answer,
                0, null, 0, null,
                __ID_replyTime, entity.replyTime,
                __ID_isHistory, entity.isHistory ? 1 : 0,
                __ID_isResponding, entity.isResponding ? 1 : 0,
                __ID_isResponded, entity.isResponded ? 1 : 0,
                __ID_isEnd, entity.isEnd ? 1 : 0,
                0, 0, 0, 0, 0, 0);

        // Writing the id back lets a later put of the same object update it instead of inserting a
        // copy.
        entity.id = __assignedId;

        // The store must be attached before the relation is applied, because the ToMany works
        // through __boxStore.
        attachEntity(entity);
        checkApplyToManyToDb(entity.saveContentList, MachineResponse.class);
        return __assignedId;
    }

    private void attachEntity(XiaoKuReplyBean entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<XiaoKuReplyBean> {
        @Override
        public Cursor<XiaoKuReplyBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new XiaoKuReplyBeanCursor(tx, cursor, boxStore);
        }
    }
}
