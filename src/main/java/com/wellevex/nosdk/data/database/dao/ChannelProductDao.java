package com.wellevex.nosdk.data.database.dao;

/**
 * Marker interface for channel_product_info_table; ChannelProductDaoImpl holds the database it works on.
 */
public interface ChannelProductDao {
}
