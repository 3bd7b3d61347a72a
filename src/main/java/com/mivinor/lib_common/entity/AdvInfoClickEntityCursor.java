/*
 * Writes AdvInfoClickEntity objects into the ObjectBox store in two native calls. collect313311
 * opens the object with the three strings, three of the longs, openLinkStatus and operatingType.
 * collect004000 then adds matId and completes the object under the entity's id. Every field but
 * operatingType is nullable, so each one is checked before unboxing, and the stored id is written
 * back into the entity.
 */
package com.mivinor.lib_common.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor implementation for "AdvInfoClickEntity".
 * Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class AdvInfoClickEntityCursor extends Cursor<AdvInfoClickEntity> {
    /**
     * Shared getter that turns a null id into 0.
     */
    private final static AdvInfoClickEntity_.AdvInfoClickEntityIdGetter ID_GETTER = AdvInfoClickEntity_.__ID_GETTER;

    /**
     * Property ids from AdvInfoClickEntity_, used to name each slot's column.
     */
    private final static int __ID_appPositionId = AdvInfoClickEntity_.appPositionId.id;
    private final static int __ID_buildingId = AdvInfoClickEntity_.buildingId.id;
    private final static int __ID_appPlanId = AdvInfoClickEntity_.appPlanId.id;
    private final static int __ID_matId = AdvInfoClickEntity_.matId.id;
    private final static int __ID_startTime = AdvInfoClickEntity_.startTime.id;
    private final static int __ID_endTime = AdvInfoClickEntity_.endTime.id;
    private final static int __ID_openLinkStatus = AdvInfoClickEntity_.openLinkStatus.id;
    private final static int __ID_phone = AdvInfoClickEntity_.phone.id;
    private final static int __ID_operatingType = AdvInfoClickEntity_.operatingType.id;

    public AdvInfoClickEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AdvInfoClickEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(AdvInfoClickEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(AdvInfoClickEntity entity) {
        // A null field gets property id 0, which leaves its slot unused and the column out of the
        // stored object. Its value argument is null, 0L or 0 instead of an unboxing call that
        // would throw. For example, a null openLinkStatus gives __id8 = 0 and passes 0.
        String startTime = entity.getStartTime();
        int __id6 = startTime != null ? __ID_startTime : 0;
        String endTime = entity.getEndTime();
        int __id7 = endTime != null ? __ID_endTime : 0;
        String phone = entity.getPhone();
        int __id9 = phone != null ? __ID_phone : 0;
        Long appPositionId = entity.getAppPositionId();
        int __id2 = appPositionId != null ? __ID_appPositionId : 0;
        Long buildingId = entity.getBuildingId();
        int __id3 = buildingId != null ? __ID_buildingId : 0;
        Long appPlanId = entity.getAppPlanId();
        int __id4 = appPlanId != null ? __ID_appPlanId : 0;
        Integer openLinkStatus = entity.getOpenLinkStatus();
        int __id8 = openLinkStatus != null ? __ID_openLinkStatus : 0;

        // Slots: three strings, one byte array, three longs, three ints, one float, one double.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id6, startTime, __id7, endTime, __id9, phone, 0, null,
                __id2, __id2 != 0 ? appPositionId.longValue() : 0L,
                __id3, __id3 != 0 ? buildingId.longValue() : 0L,
                __id4, __id4 != 0 ? appPlanId.longValue() : 0L,
                __id8, __id8 != 0 ? openLinkStatus.intValue() : 0,
                __ID_operatingType, entity.getOperatingType(),
                0, 0,
                0, 0,
                0, 0);

        // matId goes to the second call because the first call's three long slots are already
        // taken.
        Long matId = entity.getMatId();
        int __id5 = matId != null ? __ID_matId : 0;
        Long entityId = entity.getId();

        // A null id is passed as 0, so the store assigns a new one.
        long id = collect004000(cursor, entityId != null ? entityId : 0, PUT_FLAG_COMPLETE,
                __id5, __id5 != 0 ? matId.longValue() : 0L,
                0, 0L,
                0, 0L,
                0, 0L);
        // Replaces a null or 0 id with the one the store assigned, so that a later put updates
        // this record.
        entity.setId(id);
        return id;
    }

    /**
     * Used through AdvInfoClickEntity_.__CURSOR_FACTORY to create one cursor per transaction.
     */
    static final class Factory implements CursorFactory<AdvInfoClickEntity> {
        @Override
        public Cursor<AdvInfoClickEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AdvInfoClickEntityCursor(tx, cursor, boxStore);
        }
    }
}
