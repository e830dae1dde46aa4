package com.wellevex.nosdk.data.database.dao;

/**
 * Marker interface for pop_box_history_table; PopBoxHistoryDaoImpl holds the database it works on.
 */
public interface PopBoxHistoryDao {
}
