/*
 * Writes AdvInfoShowEntity objects into the ObjectBox store in two native calls: collect313311
 * with PUT_FLAG_FIRST, then collect004000 with PUT_FLAG_COMPLETE, which returns the stored id.
 * statCode, phone, matId and thirdPartyId are null-checked; appPositionId, operatingType,
 * buildingId and appPlanId are passed as they are. After writing the id back, put attaches the
 * store and saves the times relation to ShowTimeEntity.
 */
package com.mivinor.lib_common.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor implementation for "AdvInfoShowEntity".
 * Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class AdvInfoShowEntityCursor extends Cursor<AdvInfoShowEntity> {
    /**
     * Shared id getter from AdvInfoShowEntity_.
     */
    private final static AdvInfoShowEntity_.AdvInfoShowEntityIdGetter ID_GETTER = AdvInfoShowEntity_.__ID_GETTER;

    /**
     * Property ids from AdvInfoShowEntity_, naming each slot's column.
     */
    private final static int __ID_appPositionId = AdvInfoShowEntity_.appPositionId.id;
    private final static int __ID_buildingId = AdvInfoShowEntity_.buildingId.id;
    private final static int __ID_appPlanId = AdvInfoShowEntity_.appPlanId.id;
    private final static int __ID_matId = AdvInfoShowEntity_.matId.id;
    private final static int __ID_statCode = AdvInfoShowEntity_.statCode.id;
    private final static int __ID_phone = AdvInfoShowEntity_.phone.id;
    private final static int __ID_thirdPartyId = AdvInfoShowEntity_.thirdPartyId.id;
    private final static int __ID_operatingType = AdvInfoShowEntity_.operatingType.id;

    public AdvInfoShowEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AdvInfoShowEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(AdvInfoShowEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(AdvInfoShowEntity entity) {
        // A null field gets property id 0, which leaves its slot unused and the column out. Its
        // value becomes null or 0L, so no null is unboxed.
        String statCode = entity.getStatCode();
        int __id6 = statCode != null ? __ID_statCode : 0;
        String phone = entity.getPhone();
        int __id7 = phone != null ? __ID_phone : 0;
        Long matId = entity.getMatId();
        int __id5 = matId != null ? __ID_matId : 0;
        Long thirdPartyId = entity.getThirdPartyId();
        int __id8 = thirdPartyId != null ? __ID_thirdPartyId : 0;

        // Slots: three strings, one byte array, three longs, three ints, one float, one double.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id6, statCode, __id7, phone, 0, null, 0, null,
                __id5, __id5 != 0 ? matId.longValue() : 0L,
                __id8, __id8 != 0 ? thirdPartyId.longValue() : 0L,
                __ID_appPositionId, entity.getAppPositionId(),
                __ID_operatingType, entity.getOperatingType(),
                0, 0,
                0, 0,
                0, 0,
                0, 0);

        // The second call carries buildingId and appPlanId, which did not fit the first call's
        // three long slots, and uses the entity's id as key; an id of 0 makes the store assign a
        // new one.
        long id = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __ID_buildingId, entity.getBuildingId(),
                __ID_appPlanId, entity.getAppPlanId(),
                0, 0L,
                0, 0L);
        // Writing the id back lets the next put of this object update it.
        entity.setId(id);
        attachEntity(entity);
        // After setId: each ShowTimeEntity stores this entity's id in advInfoShowEntityId.
        checkApplyToManyToDb(entity.times, ShowTimeEntity.class);
        return id;
    }

    /**
     * Gives the entity the store, which its times ToMany needs to load its entries.
     */
    private void attachEntity(AdvInfoShowEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    /**
     * Lets the store create one cursor per transaction.
     */
    static final class Factory implements CursorFactory<AdvInfoShowEntity> {
        @Override
        public Cursor<AdvInfoShowEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AdvInfoShowEntityCursor(tx, cursor, boxStore);
        }
    }
}
