package com.wellevex.nosdk.data.database.dao;

/**
 * Marker interface for order_table; OrderDaoImpl holds the database it works on.
 */
public interface OrderDao {
}
