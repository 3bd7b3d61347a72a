/*
 * Writes AdvDownLoadEntity objects into the ObjectBox store. put spreads the fields over three
 * collect313311 calls on one native cursor. The first opens the object with PUT_FLAG_FIRST, the
 * second adds the remaining longs and shorts, and the third closes it with PUT_FLAG_COMPLETE and
 * returns the stored id. put then writes that id back, attaches the store and saves the
 * timePeriodEntityList relation.
 */
package com.mivinor.lib_common.entity;

import com.mivinor.lib_common.helper.KotlinListHelper;

import java.util.List;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Cursor implementation for "AdvDownLoadEntity".
 * Note that this is a low-level class: usually you should stick to the Box class.
 */
public final class AdvDownLoadEntityCursor extends Cursor<AdvDownLoadEntity> {
    /**
     * Shared id getter from AdvDownLoadEntity_; getId reads the entity's primitive id through it.
     */
    private final static AdvDownLoadEntity_.AdvDownLoadEntityIdGetter ID_GETTER = AdvDownLoadEntity_.__ID_GETTER;

    /**
     * One converter per cursor, turning the playHours list into the String that the playHours
     * property is stored as.
     */
    private final KotlinListHelper playHoursConverter = new KotlinListHelper();

    /**
     * Model property ids, read once from AdvDownLoadEntity_. These ids, not the ordinals, tell
     * collect313311 which column each slot fills.
     */
    private final static int __ID_appPositionId = AdvDownLoadEntity_.appPositionId.id;
    private final static int __ID_buildingId = AdvDownLoadEntity_.buildingId.id;
    private final static int __ID_appPlanId = AdvDownLoadEntity_.appPlanId.id;
    private final static int __ID_statCode = AdvDownLoadEntity_.statCode.id;
    private final static int __ID_beginDate = AdvDownLoadEntity_.beginDate.id;
    private final static int __ID_endDate = AdvDownLoadEntity_.endDate.id;
    private final static int __ID_linkUrl = AdvDownLoadEntity_.linkUrl.id;
    private final static int __ID_playHours = AdvDownLoadEntity_.playHours.id;
    private final static int __ID_isClickEvent = AdvDownLoadEntity_.isClickEvent.id;
    private final static int __ID_putType = AdvDownLoadEntity_.putType.id;
    private final static int __ID_linkOpenType = AdvDownLoadEntity_.linkOpenType.id;
    private final static int __ID_showType = AdvDownLoadEntity_.showType.id;
    private final static int __ID_interval = AdvDownLoadEntity_.interval.id;
    private final static int __ID_remain = AdvDownLoadEntity_.remain.id;
    private final static int __ID_interactionType = AdvDownLoadEntity_.interactionType.id;
    private final static int __ID_order = AdvDownLoadEntity_.order.id;

    /**
     * Passes the entity's info singleton so that the base Cursor knows this type's properties.
     */
    public AdvDownLoadEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AdvDownLoadEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(AdvDownLoadEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(AdvDownLoadEntity entity) {
        // Each nullable field is read once. A null gives property id 0, which marks its slot
        // unused and leaves the field out of the stored object, and its value argument becomes
        // null or 0L instead of an unboxing call that would throw. For example, a null beginDate
        // gives __id6 = 0 and passes 0L, so longValue() is never called on null.
        String statCode = entity.getStatCode();
        int __id5 = statCode != null ? __ID_statCode : 0;
        String linkUrl = entity.getLinkUrl();
        int __id8 = linkUrl != null ? __ID_linkUrl : 0;
        List<Integer> playHours = entity.getPlayHours();
        int __id9 = playHours != null ? __ID_playHours : 0;
        Long beginDate = entity.getBeginDate();
        int __id6 = beginDate != null ? __ID_beginDate : 0;
        Long endDate = entity.getEndDate();
        int __id7 = endDate != null ? __ID_endDate : 0;

        // Slots: three strings, one byte array, three longs, three ints, one float, one double.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                __id5, statCode, __id8, linkUrl,
                __id9, __id9 != 0 ? playHoursConverter.convertToDatabaseValue(playHours) : null,
                0, null,
                __id6, __id6 != 0 ? beginDate.longValue() : 0L,
                __id7, __id7 != 0 ? endDate.longValue() : 0L,
                __ID_appPositionId, entity.getAppPositionId(),
                __ID_interval, entity.getInterval(),
                __ID_remain, entity.getRemain(),
                __ID_interactionType, entity.getInteractionType(),
                0, 0,
                0, 0);

        // Second batch: no strings, three longs, and putType, linkOpenType and showType widened
        // from short into the int slots.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_buildingId, entity.getBuildingId(),
                __ID_appPlanId, entity.getAppPlanId(),
                __ID_order, entity.getOrder(),
                __ID_putType, entity.getPutType(),
                __ID_linkOpenType, entity.getLinkOpenType(),
                __ID_showType, entity.getShowType(),
                0, 0,
                0, 0);

        // The key is entity.getId(). With id 0 the store assigns a new id; otherwise the object
        // under that id is replaced. isClickEvent goes in as int 1 or 0.
        long id = collect313311(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                __ID_isClickEvent, entity.isClickEvent() ? 1 : 0,
                0, 0,
                0, 0,
                0, 0,
                0, 0);

        // Writing the id back makes the next put of the same object update it rather than insert a
        // copy.
        entity.setId(id);
        attachEntity(entity);
        // After setId: each TimePeriodEntity stores this entity's id in advDownLoadEntityId.
        checkApplyToManyToDb(entity.timePeriodEntityList, TimePeriodEntity.class);
        return id;
    }

    /**
     * Gives the entity the store, which its ToMany needs to load time periods lazily.
     */
    private void attachEntity(AdvDownLoadEntity entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    /**
     * Used through AdvDownLoadEntity_.__CURSOR_FACTORY to create one cursor per transaction and
     * native cursor handle.
     */
    static final class Factory implements CursorFactory<AdvDownLoadEntity> {
        @Override
        public Cursor<AdvDownLoadEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AdvDownLoadEntityCursor(tx, cursor, boxStore);
        }
    }
}
