/*
 * Response listing home modules. Each Module carries a type code, an order index, a subject id and
 * a display name, readable only through getters.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

import java.util.ArrayList;

/**
 * 看吧首页的模块配置：moduleType 决定模块种类，orderIndex 决定顺序
 */
public class HomeModuleResp extends BaseListRsp {
    private ArrayList<Module> modules;

    public ArrayList<Module> getModules() {
        return modules;
    }

    public static class Module {
        int moduleType;
        /**
         * The index is only stored here; nothing in this class sorts modules by it.
         */
        int orderIndex;
        String subjectId;
        String moduleName;

        public int getModuleType() {
            return moduleType;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getModuleName() {
            return moduleName;
        }

    }
}
