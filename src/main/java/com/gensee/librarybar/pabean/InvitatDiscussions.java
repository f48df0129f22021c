/*
 * Holds one page of discussions the user was invited to: resultObject wraps a Pagination and a
 * list of InvitatDis items. Each item gives the discussion's id, name, cover thumbnail and
 * introduction, plus the inviter's name, head image and the invitation time. It also carries three
 * counts and the focus flag. Everything is reached through getters and setters on package-private
 * fields, and values are kept as received with no formatting.
 */
package com.gensee.librarybar.pabean;

import java.util.List;

/**
 * 邀请的讨论
 */

public class InvitatDiscussions extends BaseLibaryResp {

    InvitatDiace resultObject;

    public InvitatDiace getResultObject() {
        return resultObject;
    }

    public void setResultObject(InvitatDiace resultObject) {
        this.resultObject = resultObject;
    }

    /**
     * An inner class, so it is tied to an enclosing InvitatDiscussions; InvitatDis is nested one
     * level further.
     */
    public class InvitatDiace {
        Pagination pagination;
        List<InvitatDis> list;

        public Pagination getPagination() {
            return pagination;
        }

        public void setPagination(Pagination pagination) {
            this.pagination = pagination;
        }

        public List<InvitatDis> getList() {
            return list;
        }

        public void setList(List<InvitatDis> list) {
            this.list = list;
        }

        public class InvitatDis{
            String id;
            String name;
            String thumbnailCoverUrl;
            String introduction;
            String invitationUserName;
            String invitationThumbnailHeadUrl;
            /**
             * Stored as a long; this class does not convert it to a date or state its unit.
             */
            long invitationDate;
            /**
             * The counts are raw ints, unlike KuBaFocus, which formats its counts through
             * PaTextUtil.
             */
            int focusNum;
            int discussNum;
            int viewNum;
            /**
             * Left as a string. Unlike DiscussDetail, there is no helper here that tests it for
             * "Y".
             */
            String isFocus;

            public String getIsFocus() {
                return isFocus;
            }

            public void setIsFocus(String isFocus) {
                this.isFocus = isFocus;
            }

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

            public String getThumbnailCoverUrl() {
                return thumbnailCoverUrl;
            }

            public void setThumbnailCoverUrl(String thumbnailCoverUrl) {
                this.thumbnailCoverUrl = thumbnailCoverUrl;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public int getFocusNum() {
                return focusNum;
            }

            public void setFocusNum(int focusNum) {
                this.focusNum = focusNum;
            }

            public int getDiscussNum() {
                return discussNum;
            }

            public void setDiscussNum(int discussNum) {
                this.discussNum = discussNum;
            }

            public int getViewNum() {
                return viewNum;
            }

            public void setViewNum(int viewNum) {
                this.viewNum = viewNum;
            }

            public String getInvitationUserName() {
                return invitationUserName;
            }

            public void setInvitationUserName(String invitationUserName) {
                this.invitationUserName = invitationUserName;
            }

            public String getInvitationThumbnailHeadUrl() {
                return invitationThumbnailHeadUrl;
            }

            public void setInvitationThumbnailHeadUrl(String invitationThumbnailHeadUrl) {
                this.invitationThumbnailHeadUrl = invitationThumbnailHeadUrl;
            }

            /**
             * Returns the stored long unchanged, or 0 when no value was set.
             */
            public long getInvitationDate() {
                return invitationDate;
            }

            public void setInvitationDate(long invitationDate) {
                this.invitationDate = invitationDate;
            }
        }
    }
}
