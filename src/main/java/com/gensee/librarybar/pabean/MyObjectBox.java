/*
 * Builds the ObjectBox model in binary form and returns a BoxStoreBuilder for the two entities
 * MachineResponse and XiaoKuReplyBean. builder() passes in the bytes from getModel, then registers
 * each entity's info instance, whose entity and property ids must match the ones declared here.
 */
package com.gensee.librarybar.pabean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(com.gensee.librarybar.pabean.MachineResponse_.__INSTANCE);
        builder.entity(com.gensee.librarybar.pabean.XiaoKuReplyBean_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last-id calls repeat the highest ids used below: entity 2, no index, and relation 2,
        // each given the same long uid as that item.
        modelBuilder.lastEntityId(2, 5841213425010999606L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(2, 2659693346919666201L);


        ModelBuilder.EntityBuilder entityBuilder1 = modelBuilder.entity("MachineResponse");
        // lastPropertyId 9 is course_type_desc, the highest property id of this entity; no
        // property uses ids 2 to 4.
        entityBuilder1.id(1, 3016059350881000993L).lastPropertyId(9, 8447914130382043125L);
        entityBuilder1.flags(1);
        entityBuilder1.property("id", 6).id(1, 5519707136490084423L).flags(1);
        entityBuilder1.property("course_id", 9).id(5, 6948385306827305731L);
        entityBuilder1.property("course_type", 9).id(6, 972162180004879429L);
        entityBuilder1.property("course_name", 9).id(7, 7554698144558328066L);
        entityBuilder1.property("course_platform", 9).id(8, 1546679008781887667L);
        entityBuilder1.property("course_type_desc", 9).id(9, 8447914130382043125L);
        entityBuilder1.entityDone();

        ModelBuilder.EntityBuilder entityBuilder2 = modelBuilder.entity("XiaoKuReplyBean");
        entityBuilder2.id(2, 5841213425010999606L).lastPropertyId(17, 2477226304166971198L);
        entityBuilder2.flags(1);
        // id gets the type code that MachineResponse uses for its long id, and 9 is the code
        // MachineResponse uses for its String fields. Property ids here are not in field order,
        // and ids 3 and 9 to 12 are unused.
        entityBuilder2.property("id", 6).id(1, 1386320582628216327L).flags(1);
        entityBuilder2.property("uuid", 9).id(14, 3578881470981844152L);
        entityBuilder2.property("isHistory", 1).id(2, 1716799782753100497L).flags(4);
        entityBuilder2.property("isResponding", 1).id(4, 3404689900263773420L).flags(4);
        entityBuilder2.property("isResponded", 1).id(13, 1595847917734447470L).flags(4);
        entityBuilder2.property("isEnd", 1).id(5, 5887098041619140557L).flags(4);
        entityBuilder2.property("replyTime", 6).id(6, 1393851536253775202L).flags(4);
        entityBuilder2.property("mySpeakWord", 9).id(7, 41521235171627761L);
        entityBuilder2.property("machineSpeakWord", 9).id(8, 1332140270953941517L);
        entityBuilder2.property("userId", 9).id(15, 5641531712694535398L);
        entityBuilder2.property("answerType", 9).id(16, 9160100239199112452L);
        entityBuilder2.property("answer", 9).id(17, 2477226304166971198L);
        // The target entity id 1 and its uid repeat those of MachineResponse, so saveContentList
        // links this entity to MachineResponse.
        entityBuilder2.relation("saveContentList", 2, 2659693346919666201L, 1, 3016059350881000993L);
        entityBuilder2.entityDone();
        return modelBuilder.build();
    }
}
