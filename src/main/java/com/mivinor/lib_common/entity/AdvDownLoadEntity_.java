/*
 * Describes AdvDownLoadEntity to the ObjectBox store: its names, its entity id, one Property per
 * field with ordinal, model id and Java type, and the to-many relation to TimePeriodEntity. The
 * store calls the EntityInfo getters to find the properties, the id getter and the cursor factory.
 * AdvDownLoadEntityCursor reads its property ids from here when it writes. The Property constants
 * also serve as fields in queries.
 */
package com.mivinor.lib_common.entity;

import com.mivinor.lib_common.helper.KotlinListHelper;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Properties for entity "AdvDownLoadEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AdvDownLoadEntity_ implements EntityInfo<AdvDownLoadEntity> {

    public static final String __ENTITY_NAME = "AdvDownLoadEntity";

    public static final String __DB_NAME = "AdvDownLoadEntity";

    /**
     * Model id of this entity type; AdvInfoClickEntity_ uses 2.
     */
    public static final int __ENTITY_ID = 1;

    public static final Class<AdvDownLoadEntity> __ENTITY_CLASS = AdvDownLoadEntity.class;

    /**
     * Handed to the store so that it can build an AdvDownLoadEntityCursor for each transaction.
     */
    public static final CursorFactory<AdvDownLoadEntity> __CURSOR_FACTORY = new AdvDownLoadEntityCursor.Factory();

    /**
     * Package-private so that AdvDownLoadEntityCursor can keep the same instance as its ID_GETTER.
     */
    static final AdvDownLoadEntityIdGetter __ID_GETTER = new AdvDownLoadEntityIdGetter();

    /**
     * Must stay above the Property fields. Static fields initialise in source order, and each
     * Property takes __INSTANCE, which would still be null if it were declared later.
     */
    public final static AdvDownLoadEntity_ __INSTANCE = new AdvDownLoadEntity_();

    /**
     * The arguments are the owning info, ordinal 0, model property id 1, the Java type, the name,
     * true to mark the id property, and the database name.
     */
    public final static Property<AdvDownLoadEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Each ordinal is one less than the property id, here 1 and 2. The id is what the cursor
     * writes with; the ordinal is the position in __ALL_PROPERTIES.
     */
    public final static Property<AdvDownLoadEntity> appPositionId = new Property<>(__INSTANCE, 1, 2, long.class, "appPositionId");

    public final static Property<AdvDownLoadEntity> buildingId = new Property<>(__INSTANCE, 2, 3, long.class, "buildingId");

    public final static Property<AdvDownLoadEntity> appPlanId = new Property<>(__INSTANCE, 3, 4, long.class, "appPlanId");

    public final static Property<AdvDownLoadEntity> statCode = new Property<>(__INSTANCE, 4, 5, String.class, "statCode");

    /**
     * Boxed Long, so a null date is allowed; the cursor then leaves the column out.
     */
    public final static Property<AdvDownLoadEntity> beginDate = new Property<>(__INSTANCE, 5, 6, Long.class, "beginDate");

    public final static Property<AdvDownLoadEntity> endDate = new Property<>(__INSTANCE, 6, 7, Long.class, "endDate");

    public final static Property<AdvDownLoadEntity> linkUrl = new Property<>(__INSTANCE, 7, 8, String.class, "linkUrl");

    /**
     * Stored as a String; KotlinListHelper converts it to and from the entity's List.
     */
    public final static Property<AdvDownLoadEntity> playHours =
            new Property<>(__INSTANCE, 8, 9, String.class, "playHours", false, "playHours", KotlinListHelper.class, List.class);

    /**
     * Kept as a boolean here, though the cursor writes it as int 1 or 0.
     */
    public final static Property<AdvDownLoadEntity> isClickEvent = new Property<>(__INSTANCE, 9, 10, boolean.class, "isClickEvent");

    /**
     * Short properties travel through the cursor's int slots.
     */
    public final static Property<AdvDownLoadEntity> putType = new Property<>(__INSTANCE, 10, 11, short.class, "putType");

    public final static Property<AdvDownLoadEntity> linkOpenType = new Property<>(__INSTANCE, 11, 12, short.class, "linkOpenType");

    public final static Property<AdvDownLoadEntity> showType = new Property<>(__INSTANCE, 12, 13, short.class, "showType");

    public final static Property<AdvDownLoadEntity> interval = new Property<>(__INSTANCE, 13, 14, int.class, "interval");

    public final static Property<AdvDownLoadEntity> remain = new Property<>(__INSTANCE, 14, 15, int.class, "remain");

    public final static Property<AdvDownLoadEntity> interactionType = new Property<>(__INSTANCE, 15, 16, int.class, "interactionType");

    public final static Property<AdvDownLoadEntity> order = new Property<>(__INSTANCE, 16, 17, long.class, "order");

    /**
     * Listed in ordinal order, from 0 for id up to 16 for order, matching each Property's second
     * argument.
     */
    @SuppressWarnings("unchecked")
    public final static Property<AdvDownLoadEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            appPositionId,
            buildingId,
            appPlanId,
            statCode,
            beginDate,
            endDate,
            linkUrl,
            playHours,
            isClickEvent,
            putType,
            linkOpenType,
            showType,
            interval,
            remain,
            interactionType,
            order
    };

    /**
     * The same object as id, returned by getIdProperty.
     */
    public final static Property<AdvDownLoadEntity> __ID_PROPERTY = id;

    /**
     * The to-many timePeriodEntityList is not a column of this entity. It is resolved through
     * advDownLoadEntityId on each TimePeriodEntity, the key behind that entity's advDownLoadEntity ToOne.
     */
    public final static RelationInfo<AdvDownLoadEntity, TimePeriodEntity> timePeriodEntityList =
            new RelationInfo<>(__INSTANCE, TimePeriodEntity_.__INSTANCE,
                    new ToManyGetter<AdvDownLoadEntity>() {
                        // Returns the entity's own ToMany so that the store can read and fill it.
                        @Override
                        public List<TimePeriodEntity> getToMany(AdvDownLoadEntity entity) {
                            return entity.timePeriodEntityList;
                        }
                    },
                    TimePeriodEntity_.advDownLoadEntityId,
                    new ToOneGetter<TimePeriodEntity>() {
                        // Gives the store the ToOne on each TimePeriodEntity that points back to
                        // its advert.
                        @Override
                        public ToOne<AdvDownLoadEntity> getToOne(TimePeriodEntity entity) {
                            return entity.advDownLoadEntity;
                        }
                    });

    @Override
    public Class<AdvDownLoadEntity> getEntityClass() {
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
    public Property<AdvDownLoadEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AdvDownLoadEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AdvDownLoadEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AdvDownLoadEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the primitive id; 0 means an object not yet stored.
     */
    static final class AdvDownLoadEntityIdGetter implements IdGetter<AdvDownLoadEntity> {
        @Override
        public long getId(AdvDownLoadEntity object) {
            return object.getId();
        }
    }

}
