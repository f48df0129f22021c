package com.gensee.kzkt_res.bean;

/**
 * 相关的作业考试（queryRelatedExamineList 列表中的一项）
 */
public class ExamineList extends ExeamVisableRsp.ExamineListBean {
}
