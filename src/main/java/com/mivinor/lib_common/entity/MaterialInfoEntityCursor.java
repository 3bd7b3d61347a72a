/*
 * Writes MaterialInfoEntity objects into an ObjectBox store. put first stores the related
 * AdvDownLoadEntity when its to-one asks for that, so the related entity's id is known. It then
 * streams eight strings in two batches of four and finishes with one numeric call that carries the
 * related id, completes the record and returns its id. The id and the store reference are then set
 * on the entity.
 */
package com.mivinor.lib_common.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * ObjectBox Cursor implementation for "MaterialInfoEntity".
 * Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class MaterialInfoEntityCursor extends Cursor<MaterialInfoEntity> {
    private final static MaterialInfoEntity_.MaterialInfoEntityIdGetter ID_GETTER = MaterialInfoEntity_.__ID_GETTER;

    private final static int __ID_matHeight = MaterialInfoEntity_.matHeight.id;
    private final static int __ID_matId = MaterialInfoEntity_.matId.id;
    private final static int __ID_matMD5 = MaterialInfoEntity_.matMD5.id;
    private final static int __ID_matName = MaterialInfoEntity_.matName.id;
    private final static int __ID_matSize = MaterialInfoEntity_.matSize.id;
    private final static int __ID_matType = MaterialInfoEntity_.matType.id;
    private final static int __ID_matTypeName = MaterialInfoEntity_.matTypeName.id;
    private final static int __ID_matUrl = MaterialInfoEntity_.matUrl.id;
    private final static int __ID_matWidth = MaterialInfoEntity_.matWidth.id;
    private final static int __ID_title = MaterialInfoEntity_.title.id;
    private final static int __ID_context = MaterialInfoEntity_.context.id;
    private final static int __ID_startTime = MaterialInfoEntity_.startTime.id;
    private final static int __ID_endTime = MaterialInfoEntity_.endTime.id;
    /**
     * Property that holds the to-one's stored reference; put fills it from the to-one's target id.
     */
    private final static int __ID_advDownLoadEntityId = MaterialInfoEntity_.advDownLoadEntityId.id;

    public MaterialInfoEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MaterialInfoEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(MaterialInfoEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(MaterialInfoEntity entity) {
        ToOne<AdvDownLoadEntity> advDownLoadEntity = entity.advDownLoadEntity;
        // The target is saved first only when the to-one reports it needs that, so its id is known
        // before advDownLoadEntityId is written below.
        if (advDownLoadEntity != null && advDownLoadEntity.internalRequiresPutTarget()) {
            // The target cursor is closed in finally, so it is released even if putting the target
            // throws.
            Cursor<AdvDownLoadEntity> targetCursor = (Cursor<AdvDownLoadEntity>) getRelationTargetCursor(AdvDownLoadEntity.class);
            try {
                advDownLoadEntity.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String matMD5 = entity.getMatMD5();
        // Null strings get property id 0, so their slot is skipped rather than written.
        int __id4 = matMD5 != null ? __ID_matMD5 : 0;
        String matName = entity.getMatName();
        int __id5 = matName != null ? __ID_matName : 0;
        String matTypeName = entity.getMatTypeName();
        int __id9 = matTypeName != null ? __ID_matTypeName : 0;
        String matUrl = entity.getMatUrl();
        int __id8 = matUrl != null ? __ID_matUrl : 0;

        // PUT_FLAG_FIRST starts the record with key 0; the next call adds four more strings with
        // flag 0 to the same record.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id4, matMD5,
                __id5, matName,
                __id9, matTypeName,
                __id8, matUrl);

        String title = entity.getTitle();
        int __id10 = title != null ? __ID_title : 0;
        String context = entity.getContext();
        int __id11 = context != null ? __ID_context : 0;
        String startTime = entity.getStartTime();
        int __id12 = startTime != null ? __ID_startTime : 0;
        String endTime = entity.getEndTime();
        int __id13 = endTime != null ? __ID_endTime : 0;

        collect400000(cursor, 0, 0,
                __id10, title,
                __id11, context,
                __id12, startTime,
                __id13, endTime);

        Long matId = entity.getMatId();
        int __id2 = matId != null ? __ID_matId : 0;

        // The unused string and byte slots get id 0 and null. matId is unboxed only when non-null,
        // followed by the target id of advDownLoadEntity and the remaining size and type fields.
        // PUT_FLAG_COMPLETE with the current id finishes the record and returns the id used.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __id2, __id2 != 0 ? matId.longValue() : 0L,
                __ID_advDownLoadEntityId, entity.advDownLoadEntity.getTargetId(),
                __ID_matHeight, entity.getMatHeight(),
                __ID_matSize, entity.getMatSize(),
                __ID_matType, entity.getMatType(),
                0, 0,
                0, 0,
                __ID_matWidth, entity.getMatWidth());
        // Written back so a later put of the same object targets this record.
        entity.setId(id);
        attachEntity(entity);
        return id;
    }

    private void attachEntity(MaterialInfoEntity entity) {
        // Stores this cursor's store on the entity so its relation fields can use it after the
        // put.
        entity.__boxStore = boxStoreForEntities;
    }

    /**
     * Builds a MaterialInfoEntityCursor for a given transaction and native cursor handle.
     */
    static final class Factory implements CursorFactory<MaterialInfoEntity> {
        @Override
        public Cursor<MaterialInfoEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MaterialInfoEntityCursor(tx, cursor, boxStore);
        }
    }
}
