/*
 * Holds a paged list of experience entries: resultObject wraps a Pagination and a list of
 * PersionExperienceVO items, each read and written through plain getters and setters. Fields are
 * package-private, so code outside this package must use the accessors. The nested classes are
 * inner, not static, so a PersionExperienceVO can only be created through a PersonalCenterData
 * instance, which in turn needs a PersonalCenter.
 */
package com.gensee.librarybar.pabean;

import java.util.List;

public class PersonalCenter extends BaseLibaryResp {

    PersonalCenterData resultObject;

    public PersonalCenterData getResultObject() {
        return resultObject;
    }

    public void setResultObject(PersonalCenterData resultObject) {
        this.resultObject = resultObject;
    }

    public class PersonalCenterData {
        /**
         * Uses the shared Pagination type, so isNoData and isHaveMoreData are available for paging
         * this list.
         */
        Pagination pagination;
        /**
         * getList returns this field itself, which is null until set.
         */
        List<PersionExperienceVO> list;

        public Pagination getPagination() {
            return pagination;
        }

        public void setPagination(Pagination pagination) {
            this.pagination = pagination;
        }

        public List<PersionExperienceVO> getList() {
            return list;
        }

        public void setList(List<PersionExperienceVO> list) {
            this.list = list;
        }

        /**
         * Field declarations are interleaved with the accessors; operateNum, browseNum and
         * dateCreated sit below the methods that read them, which Java allows.
         */
        public class PersionExperienceVO {

            int focusNum;
            /**
             * followStatus, operateStatus and type are kept as raw strings; nothing here checks or
             * interprets their values.
             */
            String followStatus;

            public String getFollowStatus() {
                return followStatus;
            }

            public void setFollowStatus(String followStatus) {
                this.followStatus = followStatus;
            }

            String operateStatus;

            public String getOperateStatus() {
                return operateStatus;
            }

            public void setOperateStatus(String operateStatus) {
                this.operateStatus = operateStatus;
            }

            String type;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            String introduction;

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            String thumbnailCoverUrl;

            public String getThumbnailCoverUrl() {
                return thumbnailCoverUrl;
            }

            public void setThumbnailCoverUrl(String thumbnailCoverUrl) {
                this.thumbnailCoverUrl = thumbnailCoverUrl;
            }

            public int getFocusNum() {
                return focusNum;
            }

            public void setFocusNum(int focusNum) {
                this.focusNum = focusNum;
            }

            public int getOperateNum() {
                return operateNum;
            }

            public void setOperateNum(int operateNum) {
                this.operateNum = operateNum;
            }

            public int getBrowseNum() {
                return browseNum;
            }

            public void setBrowseNum(int browseNum) {
                this.browseNum = browseNum;
            }

            int operateNum;
            int browseNum;
            /**
             * No unit is stated for this long value; getDateCreated returns it as stored, or 0
             * when never set.
             */
            long dateCreated;

            public long getDateCreated() {
                return dateCreated;
            }

            public void setDateCreated(long dateCreated) {
                this.dateCreated = dateCreated;
            }
        }
    }
}
