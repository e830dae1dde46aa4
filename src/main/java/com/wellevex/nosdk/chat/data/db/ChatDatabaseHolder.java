/*
 * Holds one process-wide ChatDatabase reference, which stays null until something assigns it,
 * together with one shared Migration1To2 and one shared Migration2To3 object; getInstance returns
 * the field as it is.
 */
package com.wellevex.nosdk.chat.data.db;

public abstract class ChatDatabaseHolder {

    public static ChatDatabase instance = null;
    public static final Migration1To2 callback = new Migration1To2();
    public static final Migration2To3 listener = new Migration2To3();

    public static ChatDatabase getInstance() {
        return instance;
    }
}
