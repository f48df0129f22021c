/*
 * Holds one job's id and name for a report request.
 */
package com.gensee.watchbar.http.param;

/**
 * 岗位上报项
 */
public class JobsData {
    private String jobId;
    private String jobName;
}
