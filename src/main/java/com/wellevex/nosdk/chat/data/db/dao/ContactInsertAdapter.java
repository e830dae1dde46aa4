/*
 * Writes a ContactTable into contact_table, mapping its ten fields onto the ten placeholders of an
 * insert-or-replace.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.wellevex.nosdk.chat.data.db.ChatDatabase_Impl;
import com.wellevex.nosdk.chat.data.db.table.ContactTable;

public final class ContactInsertAdapter extends EntityInsertionAdapter<ContactTable> {
  public ContactInsertAdapter(ChatDatabase_Impl database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // On a clash with a unique or primary key, the old row is deleted and this one inserted.
    // Saving a contact again therefore overwrites its last message, time and unread count.
    return "INSERT OR REPLACE INTO `contact_table` (`dialogue_id`,`user_id`,`msg_to`,`msg_type`,`last_msg_id`,`last_msg_from`,`last_msg`,`last_msg_time`,`unread_num`,`msg_extra`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, ContactTable value) {
    // Order follows the column list, with dialogue_id first and user_id second, whereas the ack
    // adapter binds user_id first.
    if (value.dialogueId == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.dialogueId);
    }
    if (value.userId == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.userId);
    }
    if (value.msgTo == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.msgTo);
    }
    if (value.msgType == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.msgType);
    }
    if (value.lastMsgId == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.lastMsgId);
    }
    if (value.lastMsgFrom == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.lastMsgFrom);
    }
    if (value.lastMsg == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.lastMsg);
    }
    // last_msg_time at 8 and unread_num at 9 are bound as longs with no null branch. Every other
    // field is a string that becomes SQL NULL when null, so a contact with only ids set stores
    // NULL in columns 3 to 7 and 10.
    stmt.bindLong(8, value.lastMsgTime);
    stmt.bindLong(9, value.unreadNum);
    if (value.msgExtra == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, value.msgExtra);
    }
  }
}
