/*
 * Assembles the ObjectBox setup for the eight entity types of this package. builder() first calls
 * getModel(), which feeds every entity, property and index definition, plus the last-used id
 * counters, into one ModelBuilder and returns the result as bytes. It then registers each type's
 * EntityInfo singleton on the BoxStoreBuilder built from those bytes. The numeric ids here agree
 * with the metadata classes, for example entity id 5 and property id 15 for MaterialInfoEntity in
 * MaterialInfoEntity_, so a change on one side needs the same change on the other.
 */
package com.mivinor.lib_common.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Provides access to ObjectBox Java APIs.
 */
public class MyObjectBox {

    /**
     * Creates a BoxStoreBuilder to build a BoxStore with a standard configuration.
     * Additional configuration options can be set on the resulting builder, and build() returns a
     * BoxStore instance.
     */
    public static BoxStoreBuilder builder() {
        // The model bytes go into the constructor. Each type registered below has a matching build
        // method in getModel under the same name. Registration order does not follow entity ids:
        // AdvInfoShowEntity, entity id 3, comes first.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(AdvInfoShowEntity_.__INSTANCE);
        builder.entity(AdvDownLoadEntity_.__INSTANCE);
        builder.entity(MaterialInfoEntity_.__INSTANCE);
        builder.entity(TimePeriodEntity_.__INSTANCE);
        builder.entity(UserUnlockEntity_.__INSTANCE);
        builder.entity(KeyInfoEntity_.__INSTANCE);
        builder.entity(AdvInfoClickEntity_.__INSTANCE);
        builder.entity(ShowTimeEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        // One builder collects the whole schema; each buildEntity method adds one entity to it in
        // turn.
        ModelBuilder modelBuilder = new ModelBuilder();
        // 8 is the highest entity id in use, belonging to UserUnlockEntity. The long here is the
        // same one UserUnlockEntity is declared with, so both places carry an identical pair.
        modelBuilder.lastEntityId(8, 3399723964614405997L);
        // Index ids 1 to 4 are spread over the four relation properties: MaterialInfoEntity 1,
        // ShowTimeEntity 2, TimePeriodEntity 3 and UserUnlockEntity 4. The pair here repeats
        // UserUnlockEntity's indexId.
        modelBuilder.lastIndexId(4, 5447436529114952323L);
        // Zero because no standalone relations are declared; every link in this model is a to-one
        // relation held in a property.
        modelBuilder.lastRelationId(0, 0L);

        // The call order matches the registration order in builder(), not the entity ids.
        buildEntityAdvInfoShowEntity(modelBuilder);
        buildEntityAdvDownLoadEntity(modelBuilder);
        buildEntityMaterialInfoEntity(modelBuilder);
        buildEntityTimePeriodEntity(modelBuilder);
        buildEntityUserUnlockEntity(modelBuilder);
        buildEntityKeyInfoEntity(modelBuilder);
        buildEntityAdvInfoClickEntity(modelBuilder);
        buildEntityShowTimeEntity(modelBuilder);

        // Only after every entity has been added is the model turned into the byte array handed to
        // BoxStoreBuilder.
        return modelBuilder.build();
    }

    private static void buildEntityAdvInfoShowEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AdvInfoShowEntity");
        // The first pair identifies the entity. lastPropertyId repeats the pair of the
        // highest-numbered property, here operatingType with id 9.
        entityBuilder.id(3, 5022347632898454789L).lastPropertyId(9, 1297635923364634969L);
        entityBuilder.property("id", 6).id(1, 7019845208956152782L).flags(1);
        entityBuilder.property("appPositionId", 6).id(2, 1900706333597976766L).flags(4);
        entityBuilder.property("buildingId", 6).id(3, 5752934131244312778L).flags(4);
        entityBuilder.property("appPlanId", 6).id(4, 889709526028907898L).flags(4);
        entityBuilder.property("matId", 6).id(5, 941220408808236006L).flags(2);
        entityBuilder.property("statCode", 9).id(6, 6134038222282022654L);
        entityBuilder.property("phone", 9).id(7, 4994701852569260298L);
        entityBuilder.property("thirdPartyId", 6).id(8, 8575185894569849820L).flags(2);
        entityBuilder.property("operatingType", 3).id(9, 1297635923364634969L).flags(4);
        entityBuilder.entityDone();
    }
    private static void buildEntityAdvDownLoadEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AdvDownLoadEntity");
        // AdvDownLoadEntity is entity id 1. lastPropertyId 17 is order, the final property in the
        // list.
        entityBuilder.id(1, 2683821852191794958L).lastPropertyId(17, 645414608045650634L);
        entityBuilder.property("id", 6).id(1, 163083403749628878L).flags(1);
        entityBuilder.property("appPositionId", 6).id(2, 7666109021410053168L).flags(4);
        entityBuilder.property("buildingId", 6).id(3, 309989862474596406L).flags(4);
        entityBuilder.property("appPlanId", 6).id(4, 2768962577446357784L).flags(4);
        entityBuilder.property("statCode", 9).id(5, 8529599692030444446L);
        entityBuilder.property("beginDate", 6).id(6, 3210533539424069710L).flags(2);
        entityBuilder.property("endDate", 6).id(7, 8277399063426709368L).flags(2);
        entityBuilder.property("linkUrl", 9).id(8, 4345113558721978592L);
        entityBuilder.property("playHours", 9).id(9, 813222800637933217L);
        entityBuilder.property("isClickEvent", 1).id(10, 8704381979515691985L).flags(4);
        entityBuilder.property("putType", 3).id(11, 8834093129653477341L).flags(4);
        entityBuilder.property("linkOpenType", 3).id(12, 7322654001752283485L).flags(4);
        entityBuilder.property("showType", 3).id(13, 2700308361466744324L).flags(4);
        entityBuilder.property("interval", 5).id(14, 7679207209361006862L).flags(4);
        entityBuilder.property("remain", 5).id(15, 5345341045487979314L).flags(4);
        entityBuilder.property("interactionType", 5).id(16, 2786807712796445791L).flags(4);
        entityBuilder.property("order", 6).id(17, 645414608045650634L).flags(4);
        entityBuilder.entityDone();
    }
    private static void buildEntityMaterialInfoEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MaterialInfoEntity");
        // Entity id 5 matches MaterialInfoEntity_.getEntityId. lastPropertyId points at context
        // (15), which appears out of numeric order between title (11) and startTime (12), just as
        // it does in MaterialInfoEntity_.
        entityBuilder.id(5, 8421859514144203763L).lastPropertyId(15, 1415119369149331910L);
        entityBuilder.flags(1);
        // 129 (id flag 1 plus 128) as for KeyInfoEntity: AdvHelper stores each material under its
        // advert's id, the key the readers look it up by.
        entityBuilder.property("id", 6).id(1, 1438307190219928191L).flags(129);
        entityBuilder.property("matHeight", 5).id(2, 6851894916886049222L).flags(4);
        entityBuilder.property("matId", 6).id(3, 3570461107255056458L).flags(2);
        entityBuilder.property("matMD5", 9).id(4, 8883750918883496481L);
        entityBuilder.property("matName", 9).id(5, 7790196886428512678L);
        entityBuilder.property("matSize", 5).id(6, 207924453872072945L).flags(4);
        entityBuilder.property("matType", 3).id(7, 858378571520603378L).flags(4);
        entityBuilder.property("matTypeName", 9).id(8, 1926294508864464820L);
        entityBuilder.property("matUrl", 9).id(9, 2731919251695944250L);
        entityBuilder.property("matWidth", 8).id(10, 4679383423946318565L).flags(4);
        entityBuilder.property("title", 9).id(11, 3431502262661661955L);
        entityBuilder.property("context", 9).id(15, 1415119369149331910L);
        entityBuilder.property("startTime", 9).id(12, 7115854951082786485L);
        entityBuilder.property("endTime", 9).id(13, 3263000735649305202L);
        // The four-argument form declares a relation property: its own name, the target entity
        // (declared in this model), and the to-one field name. Its indexId 1 is the first of the
        // four index ids that lastIndexId covers.
        entityBuilder.property("advDownLoadEntityId", "AdvDownLoadEntity", "advDownLoadEntity", 11).id(14, 1962771731589150674L).flags(1548).indexId(1, 4884735357346860541L);
        entityBuilder.entityDone();
    }
    private static void buildEntityTimePeriodEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TimePeriodEntity");
        // TimePeriodEntity is entity id 7; lastPropertyId 4 is its relation property.
        entityBuilder.id(7, 3512048038019127759L).lastPropertyId(4, 2573062822091259621L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7600259582376990848L).flags(1);
        entityBuilder.property("beginTime", 9).id(2, 3340648953314479889L);
        entityBuilder.property("endTime", 9).id(3, 6674386066881584215L);
        // Same relation pattern, pointing at AdvDownLoadEntity again, with index id 3.
        entityBuilder.property("advDownLoadEntityId", "AdvDownLoadEntity", "advDownLoadEntity", 11).id(4, 2573062822091259621L).flags(1548).indexId(3, 702003763496927629L);
        entityBuilder.entityDone();
    }
    private static void buildEntityUserUnlockEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UserUnlockEntity");
        // This entity id pair is the one lastEntityId repeats.
        entityBuilder.id(8, 3399723964614405997L).lastPropertyId(7, 3411021963377785327L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2461398788580353350L).flags(1);
        entityBuilder.property("status", 3).id(2, 7269491310776504881L).flags(4);
        entityBuilder.property("reportTime", 9).id(3, 330124629847915615L);
        entityBuilder.property("mac", 9).id(4, 7789423173480794286L);
        entityBuilder.property("keyId", 6).id(5, 1832161547145731920L).flags(2);
        entityBuilder.property("deviceId", 6).id(6, 5123208924971371127L).flags(2);
        // Link to KeyInfoEntity. This indexId pair is the one lastIndexId repeats.
        entityBuilder.property("keyInfoEntityId", "KeyInfoEntity", "keyInfoEntity", 11).id(7, 3411021963377785327L).flags(1548).indexId(4, 5447436529114952323L);
        entityBuilder.entityDone();
    }
    private static void buildEntityKeyInfoEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("KeyInfoEntity");
        // Property ids are not listed in order: 20 to 24 come before 13 to 19, and lastPropertyId
        // names 24, floorDisplayName.
        entityBuilder.id(4, 4873398623031201041L).lastPropertyId(24, 1940150970540643276L);
        entityBuilder.property("id", 6).id(1, 7834168664156460610L).flags(129);
        entityBuilder.property("beginTime", 9).id(2, 3893504557179476989L);
        entityBuilder.property("buildingId", 5).id(3, 6601529701878791629L).flags(4);
        entityBuilder.property("description", 9).id(4, 1385689382121796566L);
        entityBuilder.property("deviceId", 9).id(5, 7416195991511764627L);
        entityBuilder.property("buildingDeviceId", 6).id(6, 9181945910634971932L).flags(2);
        entityBuilder.property("endTime", 9).id(7, 7658603374306966331L);
        entityBuilder.property("floor", 5).id(8, 55079080846638675L).flags(4);
        entityBuilder.property("keyType", 5).id(9, 8061055692591305701L).flags(4);
        entityBuilder.property("keyUserId", 5).id(10, 1490617696069061993L).flags(4);
        entityBuilder.property("appKeyId", 9).id(11, 1874801088503778065L);
        entityBuilder.property("name", 9).id(12, 5404765538439947811L);
        entityBuilder.property("key_id", 6).id(20, 8246557333065025636L).flags(4);
        entityBuilder.property("lockId", 6).id(21, 8523123574460066967L).flags(4);
        entityBuilder.property("license", 9).id(22, 8048675328121371949L);
        entityBuilder.property("lockName", 9).id(23, 2437769396213331835L);
        entityBuilder.property("floorDisplayName", 9).id(24, 1940150970540643276L);
        entityBuilder.property("mac", 9).id(13, 2701886731268535446L);
        entityBuilder.property("status", 5).id(14, 5834628518103776295L).flags(4);
        entityBuilder.property("deviceType", 5).id(15, 310419493701332749L).flags(4);
        entityBuilder.property("gateType", 5).id(16, 4056979073805141328L).flags(4);
        entityBuilder.property("isVisitorAccess", 1).id(17, 2177909193009356519L).flags(4);
        entityBuilder.property("beginDate", 9).id(18, 8515490355900294764L);
        entityBuilder.property("endDate", 9).id(19, 4795186126326079320L);
        entityBuilder.entityDone();
    }
    private static void buildEntityAdvInfoClickEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AdvInfoClickEntity");
        // AdvInfoClickEntity is entity id 2; lastPropertyId 10 is operatingType.
        entityBuilder.id(2, 2769213934087982746L).lastPropertyId(10, 3526135298013655157L);
        entityBuilder.property("id", 6).id(1, 1628503759485458063L).flags(3);
        entityBuilder.property("appPositionId", 6).id(2, 7854273156181231349L).flags(2);
        entityBuilder.property("buildingId", 6).id(3, 614603384817682511L).flags(2);
        entityBuilder.property("appPlanId", 6).id(4, 4945125058366160569L).flags(2);
        entityBuilder.property("matId", 6).id(5, 4178209606964038036L).flags(2);
        entityBuilder.property("startTime", 9).id(6, 7985184834737744160L);
        entityBuilder.property("endTime", 9).id(7, 8404122608706947932L);
        entityBuilder.property("openLinkStatus", 5).id(8, 470293035664873257L).flags(2);
        entityBuilder.property("phone", 9).id(9, 3195439713442557260L);
        entityBuilder.property("operatingType", 3).id(10, 3526135298013655157L).flags(4);
        entityBuilder.entityDone();
    }
    private static void buildEntityShowTimeEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ShowTimeEntity");
        // ShowTimeEntity is entity id 6. lastPropertyId 5 is its relation to AdvInfoShowEntity,
        // which builder() also registers.
        entityBuilder.id(6, 1165811341522931421L).lastPropertyId(5, 4035950778637304108L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4074513802118926178L).flags(1);
        entityBuilder.property("startTime", 9).id(2, 850086317819738191L);
        entityBuilder.property("endTime", 9).id(3, 7010284819078365732L);
        entityBuilder.property("showStatus", 3).id(4, 7465391425745058601L).flags(2);
        // This is the property ShowTimeEntityCursor.put fills from the to-one target id, and it
        // uses index id 2.
        entityBuilder.property("advInfoShowEntityId", "AdvInfoShowEntity", "advInfoShowEntity", 11).id(5, 4035950778637304108L).flags(1548).indexId(2, 2189865636419391604L);
        entityBuilder.entityDone();
    }
}
