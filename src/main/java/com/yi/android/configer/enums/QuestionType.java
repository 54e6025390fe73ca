package com.yi.android.configer.enums;

/**
 * 随访问题类型。名称即服务端的 type 值，调用方都用 name() 比较。
 */
public enum QuestionType {
    // 单选
    radio,
    // 多选
    check,
    // 问答
    text,
    // 图片
    picture,
    // 问答带图片
    textAndPicture,
    // VAS 评分
    vas
}
