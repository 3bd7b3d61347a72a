/*
 * Tells ObjectBox how TimePeriodEntity is stored: its name, model id 7, four properties in ordinal
 * order, the id getter, the factory for TimePeriodEntityCursor and a to-one relation to
 * AdvDownLoadEntity. Each EntityInfo override returns one static field, and TimePeriodEntityCursor
 * reads the property ids from here when it puts. Because static fields initialize in order,
 * __INSTANCE must be declared before the Property and RelationInfo fields that take it.
 */
package com.mivinor.lib_common.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

/**
 * Properties for entity "TimePeriodEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class TimePeriodEntity_ implements EntityInfo<TimePeriodEntity> {

    public static final String __ENTITY_NAME = "TimePeriodEntity";

    public static final String __DB_NAME = "TimePeriodEntity";

    /**
     * Model id of this entity type, returned by getEntityId; ShowTimeEntity_ uses 6 and
     * UserUnlockEntity_ uses 8.
     */
    public static final int __ENTITY_ID = 7;

    public static final Class<TimePeriodEntity> __ENTITY_CLASS = TimePeriodEntity.class;

    /**
     * The store asks this factory for a TimePeriodEntityCursor whenever it needs one in a
     * transaction.
     */
    public static final CursorFactory<TimePeriodEntity> __CURSOR_FACTORY = new TimePeriodEntityCursor.Factory();

    static final TimePeriodEntityIdGetter __ID_GETTER = new TimePeriodEntityIdGetter();

    public final static TimePeriodEntity_ __INSTANCE = new TimePeriodEntity_();

    /**
     * Ordinal 0, property id 1, the id property, stored as "id"; a cursor put with value 0
     * receives a new id.
     */
    public final static Property<TimePeriodEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<TimePeriodEntity> beginTime = new Property<>(__INSTANCE, 1, 2, String.class, "beginTime");

    /**
     * A nullable String; TimePeriodEntityCursor.put leaves it unwritten when it is null.
     */
    public final static Property<TimePeriodEntity> endTime = new Property<>(__INSTANCE, 2, 3, String.class, "endTime");

    /**
     * Target id of the advDownLoadEntity relation; virtual, since the entity has no such field.
     */
    public final static Property<TimePeriodEntity> advDownLoadEntityId = new Property<>(__INSTANCE, 3, 4, long.class, "advDownLoadEntityId", true);

    /**
     * Ordinals 0 to 3 in declaration order; getAllProperties returns this array.
     */
    @SuppressWarnings("unchecked")
    public final static Property<TimePeriodEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            beginTime,
            endTime,
            advDownLoadEntityId
    };

    public final static Property<TimePeriodEntity> __ID_PROPERTY = id;

    /**
     * Links advDownLoadEntityId to AdvDownLoadEntity_; the getter returns the entity's ToOne,
     * whose target id the cursor writes into that column.
     */
    public final static RelationInfo<TimePeriodEntity, AdvDownLoadEntity> advDownLoadEntity =
            new RelationInfo<>(__INSTANCE, AdvDownLoadEntity_.__INSTANCE, advDownLoadEntityId,
                    new ToOneGetter<TimePeriodEntity>() {
                        @Override
                        public ToOne<AdvDownLoadEntity> getToOne(TimePeriodEntity entity) {
                            return entity.advDownLoadEntity;
                        }
                    });

    @Override
    public Class<TimePeriodEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<TimePeriodEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<TimePeriodEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<TimePeriodEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<TimePeriodEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    static final class TimePeriodEntityIdGetter implements IdGetter<TimePeriodEntity> {
        @Override
        public long getId(TimePeriodEntity object) {
            return object.getId();
        }
    }

}
