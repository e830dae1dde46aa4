package com.wellevex.crosspromotion.bean;

public class H5AdSourceData extends BaseAdSourceData {
    public String h5Url;
}
