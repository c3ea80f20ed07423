/*
 * Shared code and msg of an API reply; with no setters, an unfilled code reads 0.
 */
package com.belriza.classcourseware.bean;

/**
 * 接口应答的公共部分：code 0 = 有数据，1 = 空或被拒绝（msg 说明），其他 = 出错。
 */
public class BaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
