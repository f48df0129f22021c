/*
 * Response wrapper that holds a list of LiveParams, exposed through getList and setList.
 */
package com.gensee.glive.manage.entity.resp;

import com.gensee.glive.manage.entity.BaseEntity;
import com.gensee.glive.manage.entity.LiveParams;

import java.util.ArrayList;
import java.util.List;

public class LiveEntity extends BaseEntity {

    /**
     * Starts as an empty ArrayList, so getList is non-null on a new object. setList replaces the
     * reference, so passing null makes getList return null.
     */
    private List<LiveParams> liveList = new ArrayList<LiveParams>();

    public List<LiveParams> getList() {
        return liveList;
    }

    public void setList(List<LiveParams> liveList) {
        this.liveList = liveList;
    }

    @Override
    public String toString() {
        return "RespLiveEntity [liveList=" + liveList + "]";
    }

}
