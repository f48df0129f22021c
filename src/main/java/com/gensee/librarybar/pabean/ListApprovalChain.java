/*
 * Approval-chain response: resultObject gives lists of pre-approvers and final approvers plus a
 * needApproval flag. Each UserInfo has a settable select flag so a chosen approver can be marked.
 */
package com.gensee.librarybar.pabean;

import java.io.Serializable;
import java.util.List;

/**
 * 审批链（初审人、终审人）
 */
public class ListApprovalChain extends BaseLibaryResp {
    ListApprovalObject resultObject;

    public ListApprovalObject getResultObject() {
        return resultObject;
    }

    public static class ListApprovalObject {
        List<UserInfo> preApprovers;
        List<UserInfo> finalApprovers;

        public List<UserInfo> getPreApprovers() {
            return preApprovers;
        }

        public List<UserInfo> getFinalApprovers() {
            return finalApprovers;
        }
        /**
         * A boolean field defaults to false, so a response without this value reads as no approval
         * needed.
         */
        boolean needApproval;

        public boolean isNeedApproval() {
            return needApproval;
        }


        /**
         * Implements Serializable while the enclosing ListApprovalObject does not, so single
         * approvers, including their select flag, can be serialized on their own.
         */
        public static class UserInfo implements Serializable {
            String userId;
            String userName;
            String jobName;
            boolean select;

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getJobName() {
                return jobName;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

        }
    }
}
