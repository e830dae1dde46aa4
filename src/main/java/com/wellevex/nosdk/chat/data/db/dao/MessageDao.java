package com.wellevex.nosdk.chat.data.db.dao;

/**
 * Marker interface for the message table; MessageDaoImpl holds its operations.
 */
public interface MessageDao {
}
