/*
 * Describes AdvInfoClickEntity to the ObjectBox store: entity id 2, its names, and ten Property
 * constants with ordinals 0 to 9 and model ids 1 to 10. It also supplies the id getter and cursor
 * factory that the store asks for through the EntityInfo methods. AdvInfoClickEntityCursor reads
 * its property ids from here. Unlike AdvDownLoadEntity_, it declares no relation.
 */
package com.mivinor.lib_common.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "AdvInfoClickEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AdvInfoClickEntity_ implements EntityInfo<AdvInfoClickEntity> {

    public static final String __ENTITY_NAME = "AdvInfoClickEntity";

    public static final String __DB_NAME = "AdvInfoClickEntity";

    public static final int __ENTITY_ID = 2;

    public static final Class<AdvInfoClickEntity> __ENTITY_CLASS = AdvInfoClickEntity.class;

    public static final CursorFactory<AdvInfoClickEntity> __CURSOR_FACTORY = new AdvInfoClickEntityCursor.Factory();

    static final AdvInfoClickEntityIdGetter __ID_GETTER = new AdvInfoClickEntityIdGetter();

    /**
     * Declared before the Property fields, which take it as their first argument. Static fields
     * initialise in source order, so moving it below them would leave them holding null.
     */
    public final static AdvInfoClickEntity_ __INSTANCE = new AdvInfoClickEntity_();

    /**
     * The id is a boxed Long here (model flags 3); a null id counts as 0, a new object.
     */
    public final static Property<AdvInfoClickEntity> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /**
     * Boxed Long, so a null value is allowed and the cursor omits the column.
     */
    public final static Property<AdvInfoClickEntity> appPositionId = new Property<>(__INSTANCE, 1, 2, Long.class, "appPositionId");

    public final static Property<AdvInfoClickEntity> buildingId = new Property<>(__INSTANCE, 2, 3, Long.class, "buildingId");

    public final static Property<AdvInfoClickEntity> appPlanId = new Property<>(__INSTANCE, 3, 4, Long.class, "appPlanId");

    public final static Property<AdvInfoClickEntity> matId = new Property<>(__INSTANCE, 4, 5, Long.class, "matId");

    public final static Property<AdvInfoClickEntity> startTime = new Property<>(__INSTANCE, 5, 6, String.class, "startTime");

    public final static Property<AdvInfoClickEntity> endTime = new Property<>(__INSTANCE, 6, 7, String.class, "endTime");

    /**
     * Boxed Integer; the cursor writes it through an int slot only when it is non-null.
     */
    public final static Property<AdvInfoClickEntity> openLinkStatus = new Property<>(__INSTANCE, 7, 8, Integer.class, "openLinkStatus");

    public final static Property<AdvInfoClickEntity> phone = new Property<>(__INSTANCE, 8, 9, String.class, "phone");

    /**
     * A primitive short that is never null, so the cursor always writes it; the entity's default
     * is 1.
     */
    public final static Property<AdvInfoClickEntity> operatingType = new Property<>(__INSTANCE, 9, 10, short.class, "operatingType");

    /**
     * In ordinal order, with id first at 0 and operatingType last at 9.
     */
    @SuppressWarnings("unchecked")
    public final static Property<AdvInfoClickEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            appPositionId,
            buildingId,
            appPlanId,
            matId,
            startTime,
            endTime,
            openLinkStatus,
            phone,
            operatingType
    };

    /**
     * Same object as id, returned by getIdProperty.
     */
    public final static Property<AdvInfoClickEntity> __ID_PROPERTY = id;

    @Override
    public Class<AdvInfoClickEntity> getEntityClass() {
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
    public Property<AdvInfoClickEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AdvInfoClickEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AdvInfoClickEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AdvInfoClickEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Maps a null id to 0 so that the store treats the object as new; an id of 7 comes back as 7.
     */
    static final class AdvInfoClickEntityIdGetter implements IdGetter<AdvInfoClickEntity> {
        @Override
        public long getId(AdvInfoClickEntity object) {
            Long id = object.getId();
            return id != null ? id : 0;
        }
    }

}
