/*
 * Describes ShowTimeEntity to ObjectBox: its name, model id 6, five properties, an id getter, the
 * cursor factory and a to-one relation to AdvInfoShowEntity. The store calls the EntityInfo
 * getters, each of which just returns one of the static fields, while query code uses the Property
 * and RelationInfo fields directly. Static fields initialize from top to bottom, so __INSTANCE has
 * to stay above every Property and RelationInfo that is passed it, or they would hold null.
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
 * Properties for entity "ShowTimeEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ShowTimeEntity_ implements EntityInfo<ShowTimeEntity> {

    public static final String __ENTITY_NAME = "ShowTimeEntity";

    public static final String __DB_NAME = "ShowTimeEntity";

    /**
     * Model id of this entity type, returned by getEntityId; it must agree with the store's model.
     */
    public static final int __ENTITY_ID = 6;

    public static final Class<ShowTimeEntity> __ENTITY_CLASS = ShowTimeEntity.class;

    public static final CursorFactory<ShowTimeEntity> __CURSOR_FACTORY = new ShowTimeEntityCursor.Factory();

    static final ShowTimeEntityIdGetter __ID_GETTER = new ShowTimeEntityIdGetter();

    public final static ShowTimeEntity_ __INSTANCE = new ShowTimeEntity_();

    /**
     * Ordinal 0 and property id 1; true marks the id property, stored under the name "id".
     */
    public final static Property<ShowTimeEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<ShowTimeEntity> startTime = new Property<>(__INSTANCE, 1, 2, String.class, "startTime");

    public final static Property<ShowTimeEntity> endTime = new Property<>(__INSTANCE, 2, 3, String.class, "endTime");

    /**
     * The boxed Short type lets showStatus be stored with no value.
     */
    public final static Property<ShowTimeEntity> showStatus = new Property<>(__INSTANCE, 3, 4, Short.class, "showStatus");

    /**
     * Target id of the advInfoShowEntity relation; virtual, since the entity has no such field.
     */
    public final static Property<ShowTimeEntity> advInfoShowEntityId = new Property<>(__INSTANCE, 4, 5, long.class, "advInfoShowEntityId", true);

    /**
     * In ordinal order 0 to 4, which is the second argument of each Property.
     */
    @SuppressWarnings("unchecked")
    public final static Property<ShowTimeEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            startTime,
            endTime,
            showStatus,
            advInfoShowEntityId
    };

    public final static Property<ShowTimeEntity> __ID_PROPERTY = id;

    /**
     * Pairs the advInfoShowEntityId column with AdvInfoShowEntity_; the getter hands over the
     * entity's ToOne so the store can read or fill its target.
     */
    public final static RelationInfo<ShowTimeEntity, AdvInfoShowEntity> advInfoShowEntity =
            new RelationInfo<>(__INSTANCE, AdvInfoShowEntity_.__INSTANCE, advInfoShowEntityId,
                    new ToOneGetter<ShowTimeEntity>() {
                        @Override
                        public ToOne<AdvInfoShowEntity> getToOne(ShowTimeEntity entity) {
                            return entity.advInfoShowEntity;
                        }
                    });

    @Override
    public Class<ShowTimeEntity> getEntityClass() {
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
    public Property<ShowTimeEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<ShowTimeEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ShowTimeEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ShowTimeEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id through getId(); getIdGetter and the cursor both use it.
     */
    static final class ShowTimeEntityIdGetter implements IdGetter<ShowTimeEntity> {
        @Override
        public long getId(ShowTimeEntity object) {
            return object.getId();
        }
    }

}
