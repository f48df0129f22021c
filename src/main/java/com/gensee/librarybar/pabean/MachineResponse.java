/*
 * Stores a course record as an ObjectBox entity and maps its course_type code to a bracketed
 * display label.
 */
package com.gensee.librarybar.pabean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class MachineResponse {
    public static final String TYPE_VIDEO = "03010";
    public static final String TYPE_EXP = "03008";
    public static final String TYPE_MICRO_LESSON = "03004";
    public static final String TYPE_LIVE = "03009";

    /**
     * ObjectBox manages this id: a value of 0 marks an object not yet stored, and put assigns a
     * new id.
     */
    @Id
    public long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String course_id;
    public String course_name;
    public String course_type;
    public String course_type_desc;
    public String course_platform;

    /**
     * Starts from "[视频]", so a null or unmatched course_type also shows "[视频]". The code "03008"
     * gives "[经验]".
     */
    public String getFormatType() {
        String typeDesc = "[视频]";
        if (TYPE_EXP.equals(course_type)) {
            typeDesc = "[经验]";
        } else if (TYPE_LIVE.equals(course_type)) {
            typeDesc = "[直播]";
        } else if (TYPE_VIDEO.equals(course_type)) {
            typeDesc = "[视频]";
        } else if (TYPE_MICRO_LESSON.equals(course_type)) {
            typeDesc = "[微课]";
        }
        return typeDesc;
    }
}
