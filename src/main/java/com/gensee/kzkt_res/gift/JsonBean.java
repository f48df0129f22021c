/*
 * Gson target for one province: its name and its cities, each city holding a name and a list of
 * district names.
 */
package com.gensee.kzkt_res.gift;

import java.util.List;

/**
 * 省份（assets/province.json 中的一项）：名称与下属城市
 */
public class JsonBean {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    /**
     * The getter name differs from the JSON key "city", which Gson maps through the field name.
     */
    public List<CityBean> getCityList() {
        return city;
    }

    /** 城市：名称与下属区县 */
    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
