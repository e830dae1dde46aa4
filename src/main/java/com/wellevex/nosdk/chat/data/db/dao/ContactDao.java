package com.wellevex.nosdk.chat.data.db.dao;

/**
 * Marker interface for the contact table; ContactDaoImpl carries its operations.
 */
public interface ContactDao {
}
