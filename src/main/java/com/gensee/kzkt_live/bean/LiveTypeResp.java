/*
 * Holds the two-level live category tree. typeList holds the first-level types, each with its own
 * list of second-level types. Every node carries a select flag for the UI alongside its id and
 * name.
 */
package com.gensee.kzkt_live.bean;

import com.gensee.commonlib.basebean.BaseRspBean;

import java.io.Serializable;
import java.util.List;

/**
 * 直播类型（/live/liveType）：一级类型及其二级类型。
 */
public class LiveTypeResp extends BaseRspBean {

    /**
     * Null until set; its order is the order received.
     */
    private List<LiveType> typeList;

    public List<LiveType> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<LiveType> typeList) {
        this.typeList = typeList;
    }

    /** 一级类型 */
    public static class LiveType implements Serializable {
        /**
         * Serializable with only String, list and boolean fields, so a type node can be passed
         * whole to another screen.
         */
        private String typeId;
        private String typeName;
        private List<LiveType2> typeLv2List;
        /**
         * A local flag not tied to the children: selecting a first-level type leaves each
         * LiveType2.select as it was.
         */
        private boolean select;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<LiveType2> getTypeLv2List() {
            return typeLv2List;
        }

        public void setTypeLv2List(List<LiveType2> typeLv2List) {
            this.typeLv2List = typeLv2List;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

    }

    /** 二级类型 */
    public static class LiveType2 implements Serializable {
        private String typeId;
        private String typeName;
        /**
         * Independent per subtype; setting one true does not clear its siblings, so keeping a
         * single choice is up to the caller.
         */
        private boolean select;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

    }

}
