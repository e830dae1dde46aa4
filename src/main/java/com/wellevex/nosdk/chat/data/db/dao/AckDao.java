package com.wellevex.nosdk.chat.data.db.dao;

/**
 * Marker interface for the ack table; AckDaoImpl holds the operations.
 */
public interface AckDao {
}
