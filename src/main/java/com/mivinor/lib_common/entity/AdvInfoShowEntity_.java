/*
 * Maps the AdvInfoShowEntity type onto ObjectBox storage. Each static Property pairs a Java field
 * with its position in the property array and its model id. The EntityInfo methods hand those
 * constants, the cursor factory and the id getter to the store. The times relation describes a
 * to-many list of ShowTimeEntity, resolved backwards through the advInfoShowEntityId property on
 * each ShowTimeEntity. Static fields initialise top to bottom, so their order matters.
 */
package com.mivinor.lib_common.entity;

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
 * Properties for entity "AdvInfoShowEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AdvInfoShowEntity_ implements EntityInfo<AdvInfoShowEntity> {

    public static final String __ENTITY_NAME = "AdvInfoShowEntity";

    public static final String __DB_NAME = "AdvInfoShowEntity";

    /**
     * Type id returned by getEntityId; the property ids below are numbered within this entity
     * type.
     */
    public static final int __ENTITY_ID = 3;

    public static final Class<AdvInfoShowEntity> __ENTITY_CLASS = AdvInfoShowEntity.class;

    public static final CursorFactory<AdvInfoShowEntity> __CURSOR_FACTORY = new AdvInfoShowEntityCursor.Factory();

    static final AdvInfoShowEntityIdGetter __ID_GETTER = new AdvInfoShowEntityIdGetter();

    /**
     * Must be created before the Property fields and the relation, because each of them passes it
     * to its constructor. Static fields initialise in textual order, so placed lower they would
     * receive null.
     */
    public final static AdvInfoShowEntity_ __INSTANCE = new AdvInfoShowEntity_();

    /**
     * Arguments are the owning entity info, the position in __ALL_PROPERTIES, the model property
     * id, the Java type and the field name; the trailing true marks the id property, stored under
     * the name "id".
     */
    public final static Property<AdvInfoShowEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<AdvInfoShowEntity> appPositionId = new Property<>(__INSTANCE, 1, 2, long.class, "appPositionId");

    public final static Property<AdvInfoShowEntity> buildingId = new Property<>(__INSTANCE, 2, 3, long.class, "buildingId");

    public final static Property<AdvInfoShowEntity> appPlanId = new Property<>(__INSTANCE, 3, 4, long.class, "appPlanId");

    /**
     * Boxed Long, unlike the long fields above, so this field may hold null.
     */
    public final static Property<AdvInfoShowEntity> matId = new Property<>(__INSTANCE, 4, 5, Long.class, "matId");

    public final static Property<AdvInfoShowEntity> statCode = new Property<>(__INSTANCE, 5, 6, String.class, "statCode");

    public final static Property<AdvInfoShowEntity> phone = new Property<>(__INSTANCE, 6, 7, String.class, "phone");

    public final static Property<AdvInfoShowEntity> thirdPartyId = new Property<>(__INSTANCE, 7, 8, Long.class, "thirdPartyId");

    public final static Property<AdvInfoShowEntity> operatingType = new Property<>(__INSTANCE, 8, 9, short.class, "operatingType");

    /**
     * Entries follow the position given as each property's second argument (id 0, appPositionId 1
     * … operatingType 8). The array must come after the property fields, or it would be filled
     * with nulls.
     */
    @SuppressWarnings("unchecked")
    public final static Property<AdvInfoShowEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            appPositionId,
            buildingId,
            appPlanId,
            matId,
            statCode,
            phone,
            thirdPartyId,
            operatingType
    };

    public final static Property<AdvInfoShowEntity> __ID_PROPERTY = id;

    
    /**
     * Backlink to-many: the entity's times list is read through the ToManyGetter, and its members
     * are the ShowTimeEntity objects whose advInfoShowEntityId holds this entity's id. The
     * ToOneGetter exposes each child's advInfoShowEntity to-one so both sides can be kept aligned.
     */
    public final static RelationInfo<AdvInfoShowEntity, ShowTimeEntity> times =
            new RelationInfo<>(__INSTANCE, ShowTimeEntity_.__INSTANCE,
                    new ToManyGetter<AdvInfoShowEntity>() {
                        @Override
                        public List<ShowTimeEntity> getToMany(AdvInfoShowEntity entity) {
                                return entity.times;
                                }
                            },
                    ShowTimeEntity_.advInfoShowEntityId,
                    new ToOneGetter<ShowTimeEntity>() {
                @Override
                public ToOne<AdvInfoShowEntity> getToOne(ShowTimeEntity entity) {
                        return entity.advInfoShowEntity;
                                }
                            }
                            );

    @Override
    public Class<AdvInfoShowEntity> getEntityClass() {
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
    public Property<AdvInfoShowEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AdvInfoShowEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AdvInfoShowEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AdvInfoShowEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Handed to the store through getIdGetter; it reads the id through the entity's own getter.
     */
    static final class AdvInfoShowEntityIdGetter implements IdGetter<AdvInfoShowEntity> {
        @Override
        public long getId(AdvInfoShowEntity object) {
            return object.getId();
        }
    }

}
