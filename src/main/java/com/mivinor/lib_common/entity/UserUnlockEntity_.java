/*
 * Describes UserUnlockEntity to ObjectBox: its name, model id 8, seven properties, the id getter,
 * the factory for UserUnlockEntityCursor and a to-one relation to KeyInfoEntity. The EntityInfo
 * overrides only return the static fields, and the cursor takes each Property's id from here when
 * it builds a put. Since static fields initialize in declaration order, __INSTANCE stays above the
 * Property and RelationInfo fields that take it.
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
 * Properties for entity "UserUnlockEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class UserUnlockEntity_ implements EntityInfo<UserUnlockEntity> {

    public static final String __ENTITY_NAME = "UserUnlockEntity";

    public static final String __DB_NAME = "UserUnlockEntity";

    /**
     * Model id of this type, returned by getEntityId.
     */
    public static final int __ENTITY_ID = 8;

    public static final Class<UserUnlockEntity> __ENTITY_CLASS = UserUnlockEntity.class;

    public static final CursorFactory<UserUnlockEntity> __CURSOR_FACTORY = new UserUnlockEntityCursor.Factory();

    static final UserUnlockEntityIdGetter __ID_GETTER = new UserUnlockEntityIdGetter();

    /**
     * Shared instance passed to every Property and RelationInfo here as their owning entity.
     */
    public final static UserUnlockEntity_ __INSTANCE = new UserUnlockEntity_();

    /**
     * Ordinal 0, property id 1, the id property, stored as "id".
     */
    public final static Property<UserUnlockEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * short.class is primitive, so status always holds a value and the cursor always writes it.
     */
    public final static Property<UserUnlockEntity> status = new Property<>(__INSTANCE, 1, 2, short.class, "status");

    public final static Property<UserUnlockEntity> reportTime = new Property<>(__INSTANCE, 2, 3, String.class, "reportTime");

    public final static Property<UserUnlockEntity> mac = new Property<>(__INSTANCE, 3, 4, String.class, "mac");

    /**
     * Long.class, unlike the primitive id, allows keyId to be null; deviceId below is the same.
     */
    public final static Property<UserUnlockEntity> keyId = new Property<>(__INSTANCE, 4, 5, Long.class, "keyId");

    public final static Property<UserUnlockEntity> deviceId = new Property<>(__INSTANCE, 5, 6, Long.class, "deviceId");

    /**
     * Target id of the keyInfoEntity relation; virtual, since the entity has no such field.
     */
    public final static Property<UserUnlockEntity> keyInfoEntityId = new Property<>(__INSTANCE, 6, 7, long.class, "keyInfoEntityId", true);

    /**
     * Ordinals 0 to 6 in declaration order; getAllProperties returns this array.
     */
    @SuppressWarnings("unchecked")
    public final static Property<UserUnlockEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            status,
            reportTime,
            mac,
            keyId,
            deviceId,
            keyInfoEntityId
    };

    public final static Property<UserUnlockEntity> __ID_PROPERTY = id;

    /**
     * Joins keyInfoEntityId to KeyInfoEntity_; the getter exposes the entity's ToOne so the store
     * can resolve or set the linked KeyInfoEntity.
     */
    public final static RelationInfo<UserUnlockEntity, KeyInfoEntity> keyInfoEntity =
            new RelationInfo<>(__INSTANCE, KeyInfoEntity_.__INSTANCE, keyInfoEntityId,
                    new ToOneGetter<UserUnlockEntity>() {
                        @Override
                        public ToOne<KeyInfoEntity> getToOne(UserUnlockEntity entity) {
                            return entity.keyInfoEntity;
                        }
                    });

    @Override
    public Class<UserUnlockEntity> getEntityClass() {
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
    public Property<UserUnlockEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserUnlockEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserUnlockEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserUnlockEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads getId(); the cursor's getId and getIdGetter both go through this one instance.
     */
    static final class UserUnlockEntityIdGetter implements IdGetter<UserUnlockEntity> {
        @Override
        public long getId(UserUnlockEntity object) {
            return object.getId();
        }
    }

}
