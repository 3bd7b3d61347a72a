/*
 * Describes the MaterialInfoEntity type to ObjectBox: its fifteen stored properties with their
 * ordinals and model ids, which one is the id, how to read the id from an instance, which cursor
 * factory writes it, and its to-one link to AdvDownLoadEntity. Every Property and the RelationInfo
 * point back to the single __INSTANCE. The store reads this metadata through the EntityInfo
 * methods, while query and relation code use the public static fields directly.
 */
package com.mivinor.lib_common.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class MaterialInfoEntity_ implements EntityInfo<MaterialInfoEntity> {

    public static final String __DB_NAME = "MaterialInfoEntity";

    /**
     * Returned by getCursorFactory; each cursor it creates is a MaterialInfoEntityCursor.
     */
    public static final CursorFactory<MaterialInfoEntity> __CURSOR_FACTORY = new MaterialInfoEntityCursor.Factory();

    /**
     * This must stay above the Property fields. Static initializers run in textual order, so a
     * Property declared before this line would receive null as its owning entity.
     */
    public static final MaterialInfoEntity_ __INSTANCE = new MaterialInfoEntity_();

    @Override
    public CursorFactory<MaterialInfoEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * The arguments are owner, ordinal (the position in __ALL_PROPERTIES), model property id, Java
     * type and name. The extra true marks this as the id property, the same one __ID_PROPERTY
     * exposes through getIdProperty.
     */
    public static final Property<MaterialInfoEntity> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    
    public static final Property<MaterialInfoEntity> matHeight = new Property<>(__INSTANCE, 1, 2, int.class, "matHeight");

    
    public static final Property<MaterialInfoEntity> matId = new Property<>(__INSTANCE, 2, 3, Long.class, "matId");

    
    public static final Property<MaterialInfoEntity> matMD5 = new Property<>(__INSTANCE, 3, 4, String.class, "matMD5");

    
    public static final Property<MaterialInfoEntity> matName = new Property<>(__INSTANCE, 4, 5, String.class, "matName");

    
    public static final Property<MaterialInfoEntity> matSize = new Property<>(__INSTANCE, 5, 6, int.class, "matSize");

    
    public static final Property<MaterialInfoEntity> matType = new Property<>(__INSTANCE, 6, 7, short.class, "matType");

    
    public static final Property<MaterialInfoEntity> matTypeName = new Property<>(__INSTANCE, 7, 8, String.class, "matTypeName");

    
    public static final Property<MaterialInfoEntity> matUrl = new Property<>(__INSTANCE, 8, 9, String.class, "matUrl");

    
    public static final Property<MaterialInfoEntity> matWidth = new Property<>(__INSTANCE, 9, 10, double.class, "matWidth");

    
    public static final Property<MaterialInfoEntity> title = new Property<>(__INSTANCE, 10, 11, String.class, "title");

    
    /**
     * Here the ordinal and the model id differ: context sits at ordinal 11 but carries property id
     * 15. That is the id MyObjectBox gives it and also this entity's lastPropertyId, so the id,
     * not the list position, ties it to the stored model.
     */
    public static final Property<MaterialInfoEntity> context = new Property<>(__INSTANCE, 11, 15, String.class, "context");

    
    public static final Property<MaterialInfoEntity> startTime = new Property<>(__INSTANCE, 12, 12, String.class, "startTime");

    
    public static final Property<MaterialInfoEntity> endTime = new Property<>(__INSTANCE, 13, 13, String.class, "endTime");

    
    /**
     * Holds the target id of the advDownLoadEntity relation. It is the property passed to
     * RelationInfo below, and it matches the relation property with id 14 that MyObjectBox
     * declares against AdvDownLoadEntity.
     */
    public static final Property<MaterialInfoEntity> advDownLoadEntityId = new Property<>(__INSTANCE, 14, 14, long.class, "advDownLoadEntityId", true);

    @SuppressWarnings("unchecked")
    public static final Property<MaterialInfoEntity>[] __ALL_PROPERTIES = new Property[]{
                id,
                matHeight,
                matId,
                matMD5,
                matName,
                matSize,
                matType,
                matTypeName,
                matUrl,
                matWidth,
                title,
                context,
                startTime,
                endTime,
                advDownLoadEntityId
    };

    public static final Property<MaterialInfoEntity> __ID_PROPERTY = id;

    /**
     * Joins MaterialInfoEntity to AdvDownLoadEntity_.__INSTANCE through advDownLoadEntityId. The
     * ToOneGetter gives relation code the advDownLoadEntity field of a given instance.
     */
    public static final RelationInfo<MaterialInfoEntity, AdvDownLoadEntity> advDownLoadEntity = new RelationInfo<>(__INSTANCE, AdvDownLoadEntity_.__INSTANCE,
    advDownLoadEntityId,
    new ToOneGetter<MaterialInfoEntity>() {
        @Override
        public ToOne<AdvDownLoadEntity> getToOne(MaterialInfoEntity entity) {
            return entity.advDownLoadEntity;
        }
    });

    @Override
    public Property<MaterialInfoEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<MaterialInfoEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<MaterialInfoEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        // Same literal as __DB_NAME and as the entity name MyObjectBox registers for this type.
        return "MaterialInfoEntity";
    }

    @Override
    public int getEntityId() {
        // Same value as __ENTITY_ID and as the entity id 5 declared for MaterialInfoEntity in
        // MyObjectBox.
        return 5;
    }

    @Override
    public String getEntityName() {
        return "MaterialInfoEntity";
    }

    @Override
    public IdGetter<MaterialInfoEntity> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Reads the id through the entity's own getter; the single shared instance is __ID_GETTER,
     * returned by getIdGetter.
     */
    static final class MaterialInfoEntityIdGetter implements IdGetter<MaterialInfoEntity> {
        @Override
        public long getId(MaterialInfoEntity object) {
            return object.getId();
        }
    }

        public static final int __ENTITY_ID = 5;

        public static final String __ENTITY_NAME = "MaterialInfoEntity";

        public static final Class<MaterialInfoEntity> __ENTITY_CLASS = MaterialInfoEntity.class;

    static final MaterialInfoEntityIdGetter __ID_GETTER = new MaterialInfoEntityIdGetter();
}
