/*
 * Writes KeyInfoEntity objects into an ObjectBox store. put reads each field through its getter
 * and streams the values to the native cursor in batches: three calls with four strings each, then
 * two calls carrying the numeric fields. The last call completes the record and returns its id.
 * The cached property ids come from KeyInfoEntity_, whose factory creates this cursor. After the
 * write, the entity receives its id and store reference, and pending changes to its
 * userUnlockEntity list are applied.
 */
package com.mivinor.lib_common.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor implementation for "KeyInfoEntity".
 * Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class KeyInfoEntityCursor extends Cursor<KeyInfoEntity> {
    private final static KeyInfoEntity_.KeyInfoEntityIdGetter ID_GETTER = KeyInfoEntity_.__ID_GETTER;

    /**
     * The native calls expect property ids, not array positions; for example, key_id sits at
     * position 12 in KeyInfoEntity_ but is passed as 20.
     */
    private final static int __ID_beginTime = KeyInfoEntity_.beginTime.id;
    private final static int __ID_buildingId = KeyInfoEntity_.buildingId.id;
    private final static int __ID_description = KeyInfoEntity_.description.id;
    private final static int __ID_deviceId = KeyInfoEntity_.deviceId.id;
    private final static int __ID_buildingDeviceId = KeyInfoEntity_.buildingDeviceId.id;
    private final static int __ID_endTime = KeyInfoEntity_.endTime.id;
    private final static int __ID_floor = KeyInfoEntity_.floor.id;
    private final static int __ID_keyType = KeyInfoEntity_.keyType.id;
    private final static int __ID_keyUserId = KeyInfoEntity_.keyUserId.id;
    private final static int __ID_appKeyId = KeyInfoEntity_.appKeyId.id;
    private final static int __ID_name = KeyInfoEntity_.name.id;
    private final static int __ID_key_id = KeyInfoEntity_.key_id.id;
    private final static int __ID_lockId = KeyInfoEntity_.lockId.id;
    private final static int __ID_license = KeyInfoEntity_.license.id;
    private final static int __ID_lockName = KeyInfoEntity_.lockName.id;
    private final static int __ID_floorDisplayName = KeyInfoEntity_.floorDisplayName.id;
    private final static int __ID_mac = KeyInfoEntity_.mac.id;
    private final static int __ID_status = KeyInfoEntity_.status.id;
    private final static int __ID_deviceType = KeyInfoEntity_.deviceType.id;
    private final static int __ID_gateType = KeyInfoEntity_.gateType.id;
    private final static int __ID_isVisitorAccess = KeyInfoEntity_.isVisitorAccess.id;
    private final static int __ID_beginDate = KeyInfoEntity_.beginDate.id;
    private final static int __ID_endDate = KeyInfoEntity_.endDate.id;

    public KeyInfoEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, KeyInfoEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(KeyInfoEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(KeyInfoEntity entity) {
        String beginTime = entity.getBeginTime();
        // A null string gets property id 0, which makes the collect call skip that slot, so the
        // property is left absent instead of holding a string.
        int __id1 = beginTime != null ? __ID_beginTime : 0;
        String description = entity.getDescription();
        int __id3 = description != null ? __ID_description : 0;
        String deviceId = entity.getDeviceId();
        int __id4 = deviceId != null ? __ID_deviceId : 0;
        String endTime = entity.getEndTime();
        int __id6 = endTime != null ? __ID_endTime : 0;

        // PUT_FLAG_FIRST opens a new record, and the key is 0 here because the entity id is passed
        // only with the final call; the middle calls use flag 0 to keep adding to the same record.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, beginTime,
                __id3, description,
                __id4, deviceId,
                __id6, endTime);

        String appKeyId = entity.getAppKeyId();
        int __id11 = appKeyId != null ? __ID_appKeyId : 0;
        String name = entity.getName();
        int __id12 = name != null ? __ID_name : 0;
        String license = entity.getLicense();
        int __id15 = license != null ? __ID_license : 0;
        String lockName = entity.getLockName();
        int __id16 = lockName != null ? __ID_lockName : 0;

        collect400000(cursor, 0, 0,
                __id11, appKeyId,
                __id12, name,
                __id15, license,
                __id16, lockName);

        String floorDisplayName = entity.getFloorDisplayName();
        int __id17 = floorDisplayName != null ? __ID_floorDisplayName : 0;
        String mac = entity.getMac();
        int __id18 = mac != null ? __ID_mac : 0;
        String beginDate = entity.getBeginDate();
        int __id24 = beginDate != null ? __ID_beginDate : 0;
        String endDate = entity.getEndDate();
        int __id25 = endDate != null ? __ID_endDate : 0;

        collect400000(cursor, 0, 0,
                __id17, floorDisplayName,
                __id18, mac,
                __id24, beginDate,
                __id25, endDate);

        Long buildingDeviceId = entity.getBuildingDeviceId();
        // buildingDeviceId is boxed; when it is null, __id5 is 0 and longValue() is never reached,
        // so null is not unboxed.
        int __id5 = buildingDeviceId != null ? __ID_buildingDeviceId : 0;

        // collect313311 takes three string slots, one byte-array slot, three longs, three ints, a
        // float and a double, in that order. The unused string and byte slots get id 0 and null,
        // and the float and double are empty. Here the long slots carry buildingDeviceId, key_id
        // and lockId, and the int slots carry buildingId, floor and keyType.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __id5, __id5 != 0 ? buildingDeviceId.longValue() : 0L,
                __ID_key_id, entity.getKey_id(),
                __ID_lockId, entity.getLockId(),
                __ID_buildingId, entity.getBuildingId(),
                __ID_floor, entity.getFloor(),
                __ID_keyType, entity.getKeyType(),
                0, 0,
                0, 0);
        // The final call passes the entity's current id with PUT_FLAG_COMPLETE and returns the id
        // the store used. keyUserId, status and deviceType ride in the long slots, and the boolean
        // isVisitorAccess is written as 1 or 0 in an int slot.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_keyUserId, entity.getKeyUserId(),
                __ID_status, entity.getStatus(),
                __ID_deviceType, entity.getDeviceType(),
                __ID_gateType, entity.getGateType(),
                __ID_isVisitorAccess, entity.isVisitorAccess() ? 1 : 0,
                0, 0,
                0, 0,
                0, 0);
        // Written back so a later put of the same object targets this record.
        entity.setId(id);
        attachEntity(entity);
        // Runs after setId because each UserUnlockEntity refers back through keyInfoEntityId and
        // needs this entity's id.
        checkApplyToManyToDb(entity.userUnlockEntity, UserUnlockEntity.class);
        return id;
    }

    private void attachEntity(KeyInfoEntity entity) {
        // Stores this cursor's store on the entity so its relation fields can use it after the
        // put.
        entity.__boxStore = boxStoreForEntities;
    }

    /**
     * Handed out by KeyInfoEntity_.getCursorFactory; builds a cursor for a given transaction and
     * native cursor handle.
     */
    static final class Factory implements CursorFactory<KeyInfoEntity> {
        @Override
        public Cursor<KeyInfoEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new KeyInfoEntityCursor(tx, cursor, boxStore);
        }
    }
}
