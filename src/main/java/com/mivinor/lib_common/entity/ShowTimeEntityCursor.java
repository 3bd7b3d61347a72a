/*
 * Writes ShowTimeEntity objects to the store. put first saves a pending AdvInfoShowEntity target
 * through a cursor of that type. It then packs the entity's fields into one native collect call
 * keyed by the cached property ids, writes the returned id back into the entity and attaches the
 * store. Factory builds one of these cursors for a given transaction and native cursor handle.
 */
package com.mivinor.lib_common.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * Cursor 执行数据库实际操作的类
 */
public final class ShowTimeEntityCursor extends Cursor<ShowTimeEntity> {
    /**
     * The shared id reader from ShowTimeEntity_, used by getId.
     */
    private final static ShowTimeEntity_.ShowTimeEntityIdGetter ID_GETTER = ShowTimeEntity_.__ID_GETTER;

    /**
     * Property ids are cached once. put passes one of these for a present value and 0 for an
     * absent one, the same 0 it passes for every unused slot.
     */
    private final static int __ID_startTime = ShowTimeEntity_.startTime.id;
    private final static int __ID_endTime = ShowTimeEntity_.endTime.id;
    private final static int __ID_showStatus = ShowTimeEntity_.showStatus.id;
    private final static int __ID_advInfoShowEntityId = ShowTimeEntity_.advInfoShowEntityId.id;

    public ShowTimeEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ShowTimeEntity_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(ShowTimeEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * 添加
     * @return 添加结果的 ID
     */
    @Override
    public long put(ShowTimeEntity entity) {

        // add toOne Dependencies: AdvInfoShowEntity
        ToOne<AdvInfoShowEntity> advInfoShowEntityRelation = entity.advInfoShowEntity;
        // This runs only when the relation field exists and its target still has to be written.
        // The target is put first so its id is available when getTargetId is read below.
        if (advInfoShowEntityRelation != null && advInfoShowEntityRelation.internalRequiresPutTarget()) {
            Cursor<AdvInfoShowEntity> targetCursor = getRelationTargetCursor(AdvInfoShowEntity.class);
            try {
                advInfoShowEntityRelation.internalPutTarget(targetCursor);
            } finally {
                // Closed in finally so the target cursor is released even if the put throws.
                targetCursor.close();
            }
        }


        // Each nullable field gets its property id only when it is non-null. For example, a null
        // showStatus makes __id3 0, so the call below takes the 0L branch instead of unboxing
        // null.
        String startTime = entity.getStartTime();
        int __id1 = startTime != null ? __ID_startTime : 0;
        String endTime = entity.getEndTime();
        int __id2 = endTime != null ? __ID_endTime : 0;
        Short showStatus = entity.getShowStatus();
        int __id3 = showStatus != null ? __ID_showStatus : 0;

        // The entity's current id is the key. startTime and endTime fill the string slots; the
        // relation target id and showStatus, widened from short, fill the long slots. All
        // remaining string, byte array, int, float and double slots are passed with id 0.
        long pk = collect313311(cursor, entity.getId(), 3,
                __id1, startTime, __id2, endTime, 0, null, 0, null,
                __ID_advInfoShowEntityId, entity.advInfoShowEntity.getTargetId(), __id3, __id3 != 0 ? showStatus.shortValue() : 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);

        // The id returned is written back, so a later put of the same object passes it as the key.
        entity.setId(pk);

        attachEntity(entity);
        return pk;

    }
    
    private void attachEntity(ShowTimeEntity entity) {
        // boxStoreForEntities comes from the Cursor superclass and is the store given to the
        // constructor.
        entity.__boxStore = boxStoreForEntities;
    }

    /**
     * The store calls this to obtain a cursor bound to the given transaction and native handle.
     */
    static final class Factory implements CursorFactory<ShowTimeEntity> {
        @Override
        public Cursor<ShowTimeEntity> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ShowTimeEntityCursor(tx, cursor, boxStoreForEntities);
        }
    }
}
