package com.wellevex.nosdk.data.database.dao;

import com.wellevex.nosdk.data.database.SdkDatabase_Impl;

public final class OrderDaoImpl implements OrderDao {
    public final SdkDatabase_Impl database;

    public OrderDaoImpl(SdkDatabase_Impl database) {
        this.database = database;
    }
}
