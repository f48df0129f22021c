package com.gensee.librarybar.bean;

/**
 * 旧版接口：保存经验时的一个步骤
 */
public class ExperienceSaveListRsp {
}
