/*
 * Writes TimePeriodEntity objects to the store inside a transaction. put saves the
 * advDownLoadEntity target first when it needs saving, then sends beginTime, endTime and the
 * target's id in one collect313311 call, writes the returned id back and attaches the store.
 * Property ids come from TimePeriodEntity_, whose factory creates this cursor.
 */
package com.mivinor.lib_common.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * ObjectBox Cursor implementation for "TimePeriodEntity".
 * Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class TimePeriodEntityCursor extends Cursor<TimePeriodEntity> {
    private final static TimePeriodEntity_.TimePeriodEntityIdGetter ID_GETTER = TimePeriodEntity_.__ID_GETTER;

    /**
     * Property ids, not ordinals: beginTime 2, endTime 3, advDownLoadEntityId 4.
     */
    private final static int __ID_beginTime = TimePeriodEntity_.beginTime.id;
    private final static int __ID_endTime = TimePeriodEntity_.endTime.id;
    private final static int __ID_advDownLoadEntityId = TimePeriodEntity_.advDownLoadEntityId.id;

    public TimePeriodEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TimePeriodEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(TimePeriodEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(TimePeriodEntity entity) {
        // A new or changed target is put first so that getTargetId below reads its assigned id.
        ToOne<AdvDownLoadEntity> advDownLoadEntity = entity.advDownLoadEntity;
        if (advDownLoadEntity != null && advDownLoadEntity.internalRequiresPutTarget()) {
            Cursor<AdvDownLoadEntity> targetCursor = getRelationTargetCursor(AdvDownLoadEntity.class);
            try {
                advDownLoadEntity.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally so the target cursor is released even when putting the target
                // throws.
                targetCursor.close();
            }
        }
        String beginTime = entity.getBeginTime();
        // A slot id of 0 makes collect313311 skip that slot, so a null string is stored as no
        // value: beginTime "08:00" gives __id2 = 2, while a null beginTime gives 0.
        int __id2 = beginTime != null ? __ID_beginTime : 0;
        String endTime = entity.getEndTime();
        int __id3 = endTime != null ? __ID_endTime : 0;

        // Slots: three strings, one byte array, three longs, three ints, one float, one double.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, beginTime, __id3, endTime, 0, null, 0, null,
                __ID_advDownLoadEntityId, entity.advDownLoadEntity.getTargetId(), 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0);
        // An id of 0 gets a new id from the store; writing it back makes the next put update the
        // same object instead of inserting another.
        entity.setId(id);
        attachEntity(entity);
        return id;
    }

    private void attachEntity(TimePeriodEntity entity) {
        // Lets the entity's relations load their targets from this store later.
        entity.__boxStore = boxStoreForEntities;
    }

    static final class Factory implements CursorFactory<TimePeriodEntity> {
        @Override
        public Cursor<TimePeriodEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new TimePeriodEntityCursor(tx, cursor, boxStore);
        }
    }
}
