/*
 * Holds a banner response: resultObject is a list of BannerVO entries. Each entry has a BaseType,
 * an id for that type, an image path and a link, plus two further fields that are read only
 * through getters.
 */
package com.gensee.librarybar.pabean;

import java.util.List;

/**
 * 轮播图
 */

public class Banner extends BaseLibaryResp {

    public List<BannerVO> resultObject;

    /**
     * BannerVO is a non-static inner class, so each instance needs an enclosing Banner.
     */
    public class BannerVO {

        public BaseType type; //类型
        public String typeId; //类型id

        public String imgPath;  //图片路径
        public String url; //跳转连接

        String contestPattern;

        int matchType;

        public int getMatchType() {
            return matchType;
        }

        public String getContestPattern() {
            return contestPattern;
        }

        /**
         * Leaves out contestPattern and matchType, so printed output shows only four fields.
         */
        @Override
        public String toString() {
            return "BannerVO{" +
                    "type=" + type +
                    ", typeId='" + typeId + '\'' +
                    ", imgPath='" + imgPath + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
