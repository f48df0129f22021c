package com.gensee.glive.manage.entity;

import com.gensee.util.GenseeUtils;

/**
 * A row of the live or VOD list; rows are told apart by id.
 */
public class ItemEntity extends BaseEntity {
    private String id;

    public String getId() {
        return GenseeUtils.checkStr(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemEntity && getId().equals(((ItemEntity) o).getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }
}
