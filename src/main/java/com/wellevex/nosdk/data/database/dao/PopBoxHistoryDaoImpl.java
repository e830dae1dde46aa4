package com.wellevex.nosdk.data.database.dao;

import com.wellevex.nosdk.data.database.SdkDatabase_Impl;

public final class PopBoxHistoryDaoImpl implements PopBoxHistoryDao {
    public final SdkDatabase_Impl database;

    public PopBoxHistoryDaoImpl(SdkDatabase_Impl database) {
        this.database = database;
    }
}
