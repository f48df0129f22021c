package com.gensee.kzkt_zhi.bean;

import java.io.Serializable;

/**
 * A question category or difficulty grade offered when writing a question.
 */
public class ZhiGategoryAndGrade implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
