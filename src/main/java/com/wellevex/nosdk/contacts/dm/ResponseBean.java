package com.wellevex.nosdk.contacts.dm;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The contacts server envelope {"code","desc","data"}; data is read as bean.
 */
public class ResponseBean<T> {
    private int code;
    private String desc = "";
    @JSONField(name = "data")
    private T bean;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }
}
