/*
 * Maps KeyInfoEntity onto ObjectBox storage. Each static Property records a field's position in
 * __ALL_PROPERTIES, its model id and its Java type. KeyInfoEntityCursor reads these ids to route
 * each value, and the EntityInfo methods hand the same constants, cursor factory and id getter to
 * the store. The userUnlockEntity relation ties a to-many list of UserUnlockEntity to this entity
 * through the keyInfoEntityId property on each child. Static fields initialise in textual order,
 * so __INSTANCE must precede everything that refers to it.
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
 * Properties for entity "KeyInfoEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class KeyInfoEntity_ implements EntityInfo<KeyInfoEntity> {

    public static final String __ENTITY_NAME = "KeyInfoEntity";

    public static final String __DB_NAME = "KeyInfoEntity";

    /**
     * Type id returned by getEntityId; the property ids below are numbered within this entity
     * type.
     */
    public static final int __ENTITY_ID = 4;

    public static final Class<KeyInfoEntity> __ENTITY_CLASS = KeyInfoEntity.class;

    /**
     * Comes from KeyInfoEntityCursor and reaches the store through getCursorFactory.
     */
    public static final CursorFactory<KeyInfoEntity> __CURSOR_FACTORY = new KeyInfoEntityCursor.Factory();

    static final KeyInfoEntityIdGetter __ID_GETTER = new KeyInfoEntityIdGetter();

    /**
     * Must be created before the properties and the relation below, which each take it as their
     * first argument; declared later, they would receive null.
     */
    public final static KeyInfoEntity_ __INSTANCE = new KeyInfoEntity_();

    /**
     * Arguments are the owner, the position in __ALL_PROPERTIES, the model property id, the Java
     * type and the field name; true marks the id property, whose database name is "id".
     */
    public final static Property<KeyInfoEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<KeyInfoEntity> beginTime = new Property<>(__INSTANCE, 1, 2, String.class, "beginTime");

    public final static Property<KeyInfoEntity> buildingId = new Property<>(__INSTANCE, 2, 3, int.class, "buildingId");

    public final static Property<KeyInfoEntity> description = new Property<>(__INSTANCE, 3, 4, String.class, "description");

    public final static Property<KeyInfoEntity> deviceId = new Property<>(__INSTANCE, 4, 5, String.class, "deviceId");

    /**
     * Boxed Long, so the field may be null; KeyInfoEntityCursor then passes id 0 for it and does
     * not unbox it.
     */
    public final static Property<KeyInfoEntity> buildingDeviceId = new Property<>(__INSTANCE, 5, 6, Long.class, "buildingDeviceId");

    public final static Property<KeyInfoEntity> endTime = new Property<>(__INSTANCE, 6, 7, String.class, "endTime");

    public final static Property<KeyInfoEntity> floor = new Property<>(__INSTANCE, 7, 8, int.class, "floor");

    public final static Property<KeyInfoEntity> keyType = new Property<>(__INSTANCE, 8, 9, int.class, "keyType");

    public final static Property<KeyInfoEntity> keyUserId = new Property<>(__INSTANCE, 9, 10, int.class, "keyUserId");

    public final static Property<KeyInfoEntity> appKeyId = new Property<>(__INSTANCE, 10, 11, String.class, "appKeyId");

    public final static Property<KeyInfoEntity> name = new Property<>(__INSTANCE, 11, 12, String.class, "name");

    /**
     * Model ids jump here: key_id through floorDisplayName take 20–24, while mac through endDate
     * take 13–19. Position and id are therefore not interchangeable, and the cursor uses the id
     * (20 here).
     */
    public final static Property<KeyInfoEntity> key_id = new Property<>(__INSTANCE, 12, 20, long.class, "key_id");

    public final static Property<KeyInfoEntity> lockId = new Property<>(__INSTANCE, 13, 21, long.class, "lockId");

    public final static Property<KeyInfoEntity> license = new Property<>(__INSTANCE, 14, 22, String.class, "license");

    public final static Property<KeyInfoEntity> lockName = new Property<>(__INSTANCE, 15, 23, String.class, "lockName");

    public final static Property<KeyInfoEntity> floorDisplayName = new Property<>(__INSTANCE, 16, 24, String.class, "floorDisplayName");

    public final static Property<KeyInfoEntity> mac = new Property<>(__INSTANCE, 17, 13, String.class, "mac");

    public final static Property<KeyInfoEntity> status = new Property<>(__INSTANCE, 18, 14, int.class, "status");

    public final static Property<KeyInfoEntity> deviceType = new Property<>(__INSTANCE, 19, 15, int.class, "deviceType");

    public final static Property<KeyInfoEntity> gateType = new Property<>(__INSTANCE, 20, 16, int.class, "gateType");

    /**
     * Declared boolean; KeyInfoEntityCursor writes it as 1 for true and 0 for false.
     */
    public final static Property<KeyInfoEntity> isVisitorAccess = new Property<>(__INSTANCE, 21, 17, boolean.class, "isVisitorAccess");

    public final static Property<KeyInfoEntity> beginDate = new Property<>(__INSTANCE, 22, 18, String.class, "beginDate");

    public final static Property<KeyInfoEntity> endDate = new Property<>(__INSTANCE, 23, 19, String.class, "endDate");

    /**
     * Entries must follow the positions 0 through 23 given as each constructor's second argument.
     * The array must be declared after the properties, or it would hold nulls.
     */
    @SuppressWarnings("unchecked")
    public final static Property<KeyInfoEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            beginTime,
            buildingId,
            description,
            deviceId,
            buildingDeviceId,
            endTime,
            floor,
            keyType,
            keyUserId,
            appKeyId,
            name,
            key_id,
            lockId,
            license,
            lockName,
            floorDisplayName,
            mac,
            status,
            deviceType,
            gateType,
            isVisitorAccess,
            beginDate,
            endDate
    };

    /**
     * Points at id, so getIdProperty returns the same Property object that queries use for the id.
     */
    public final static Property<KeyInfoEntity> __ID_PROPERTY = id;

    
    /**
     * Backlink to-many: the userUnlockEntity list, read through the ToManyGetter, holds the
     * UserUnlockEntity objects whose keyInfoEntityId stores this entity's id. The ToOneGetter
     * gives each child's keyInfoEntity to-one so both sides can be kept aligned.
     * KeyInfoEntityCursor.put applies pending changes to this list only after the parent id is
     * set.
     */
    public final static RelationInfo<KeyInfoEntity, UserUnlockEntity> userUnlockEntity =
            new RelationInfo<>(__INSTANCE, UserUnlockEntity_.__INSTANCE,
                    new ToManyGetter<KeyInfoEntity>() {
                        @Override
                        public List<UserUnlockEntity> getToMany(KeyInfoEntity entity) {
                                return entity.userUnlockEntity;
                                }
                            },
                    UserUnlockEntity_.keyInfoEntityId,
                    new ToOneGetter<UserUnlockEntity>() {
                @Override
                public ToOne<KeyInfoEntity> getToOne(UserUnlockEntity entity) {
                        return entity.keyInfoEntity;
                                }
                            }
                            );

    @Override
    public Class<KeyInfoEntity> getEntityClass() {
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
    public Property<KeyInfoEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<KeyInfoEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<KeyInfoEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<KeyInfoEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * KeyInfoEntityCursor.getId delegates here; the id is read through the entity's getter.
     */
    static final class KeyInfoEntityIdGetter implements IdGetter<KeyInfoEntity> {
        @Override
        public long getId(KeyInfoEntity object) {
            return object.getId();
        }
    }

}
