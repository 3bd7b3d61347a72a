/*
 * Writes UserUnlockEntity objects to the store inside a transaction. put first saves the
 * keyInfoEntity target if it needs saving. It then sends reportTime and mac as strings, keyId,
 * deviceId and the target id as longs, and status as an int, all in a single collect313311 call.
 * The returned id is set on the entity and the store is attached, so later puts update the same
 * object.
 */
package com.mivinor.lib_common.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

/**
 * ObjectBox Cursor implementation for "UserUnlockEntity".
 * Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class UserUnlockEntityCursor extends Cursor<UserUnlockEntity> {
    private final static UserUnlockEntity_.UserUnlockEntityIdGetter ID_GETTER = UserUnlockEntity_.__ID_GETTER;

    /**
     * Property ids from UserUnlockEntity_: status 2, reportTime 3, mac 4, keyId 5, deviceId 6,
     * keyInfoEntityId 7.
     */
    private final static int __ID_status = UserUnlockEntity_.status.id;
    private final static int __ID_reportTime = UserUnlockEntity_.reportTime.id;
    private final static int __ID_mac = UserUnlockEntity_.mac.id;
    private final static int __ID_keyId = UserUnlockEntity_.keyId.id;
    private final static int __ID_deviceId = UserUnlockEntity_.deviceId.id;
    private final static int __ID_keyInfoEntityId = UserUnlockEntity_.keyInfoEntityId.id;

    public UserUnlockEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserUnlockEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UserUnlockEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(UserUnlockEntity entity) {
        // A new or changed target is put first so that getTargetId below reads its assigned id.
        ToOne<KeyInfoEntity> keyInfoEntity = entity.keyInfoEntity;
        if (keyInfoEntity != null && keyInfoEntity.internalRequiresPutTarget()) {
            Cursor<KeyInfoEntity> targetCursor = getRelationTargetCursor(KeyInfoEntity.class);
            try {
                keyInfoEntity.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String reportTime = entity.getReportTime();
        // Null strings get slot id 0 and are skipped, so they are stored as no value.
        int __id3 = reportTime != null ? __ID_reportTime : 0;
        String mac = entity.getMac();
        int __id4 = mac != null ? __ID_mac : 0;
        Long keyId = entity.getKeyId();
        // keyId is a nullable Long: with slot id 0 the call passes 0L rather than unboxing null,
        // which would throw NullPointerException.
        int __id5 = keyId != null ? __ID_keyId : 0;
        Long deviceId = entity.getDeviceId();
        // The same holds for deviceId: deviceId 42 gives __id6 = 6 and value 42, and null gives 0
        // and 0L. status is a primitive short and always fills the first int slot.
        int __id6 = deviceId != null ? __ID_deviceId : 0;

        // Slots: three strings, one byte array, three longs, three ints, one float, one double.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id3, reportTime, __id4, mac, 0, null, 0, null,
                __id5, __id5 != 0 ? keyId.longValue() : 0L,
                __id6, __id6 != 0 ? deviceId.longValue() : 0L,
                __ID_keyInfoEntityId, entity.keyInfoEntity.getTargetId(),
                __ID_status, entity.getStatus(), 0, 0, 0, 0,
                0, 0, 0, 0);
        entity.setId(id);
        attachEntity(entity);
        return id;
    }

    private void attachEntity(UserUnlockEntity entity) {
        // Gives the entity's keyInfoEntity relation a store to load its target from.
        entity.__boxStore = boxStoreForEntities;
    }

    static final class Factory implements CursorFactory<UserUnlockEntity> {
        @Override
        public Cursor<UserUnlockEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserUnlockEntityCursor(tx, cursor, boxStore);
        }
    }
}
