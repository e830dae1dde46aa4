package com.wellevex.nosdk.data.database.dao;

import com.wellevex.nosdk.data.database.SdkDatabase_Impl;

public final class ChannelProductDaoImpl implements ChannelProductDao {
    public final SdkDatabase_Impl database;

    public ChannelProductDaoImpl(SdkDatabase_Impl database) {
        this.database = database;
    }
}
