/*
 * Implements the ack DAO by wrapping each call in a Callable that Room's CoroutinesRoom runs away
 * from the caller and resumes through the Continuation. Write calls pass true, so Room runs them
 * on its transaction executor. Read calls pass false together with a cancellation signal. The
 * adapters and delete statement built here all share the one database handle given to the
 * constructor.
 */
package com.wellevex.nosdk.chat.data.db.dao;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.wellevex.nosdk.chat.data.db.ChatDatabase_Impl;
import com.wellevex.nosdk.chat.data.db.table.AckEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AckDaoImpl implements AckDao {
    /**
     * Used by the delete, insert and update callables to open and close their transactions, and
     * passed to CoroutinesRoom on every call.
     */
    public final ChatDatabase_Impl database;

    /**
     * AckInsertCallable runs its inserts through this adapter.
     */
    public final AckInsertAdapter insertAdapter;

    /**
     * AckUpdateCallable runs its updates through this adapter.
     */
    public final AckUpdateAdapter updateAdapter;

    /**
     * Compiled once and reused; AckDeleteCallable acquires it and releases it around each delete.
     */
    public final AckDeleteByUserStatement deleteStatement;

    /**
     * Built once per database; the adapters and the statement compile their SQL on first acquire,
     * not here.
     */
    public AckDaoImpl(ChatDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new AckInsertAdapter(database);
        this.updateAdapter = new AckUpdateAdapter(database);
        this.deleteStatement = new AckDeleteByUserStatement(database);
    }

    @Override
    public Object deleteByUserId(String userId, Continuation<? super Unit> $completion) {
        // true asks Room to run the callable on its transaction executor; the callable also opens
        // its own transaction.
        return CoroutinesRoom.execute(database, true, new AckDeleteCallable(this, userId), $completion);
    }

    @Override
    public Object queryByUserId(String userId, Continuation<? super List<AckEntity>> $completion) {
        final String _query = "select * from ack_table where user_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_query, 1);
        // A null id binds SQL NULL, and user_id=NULL is never true, so such a query matches no
        // row.
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false keeps the read outside a transaction; the signal lets Room cancel the query if the
        // calling coroutine is cancelled.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new ConversationSummaryListCallable(this, _statement), $completion);
    }

    @Override
    public Object queryAck(String userId, String dialogueId, Continuation<? super AckEntity> $completion) {
        // Two placeholders, filled in order: user_id at 1, dialogue_id at 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ack_table where user_id=? and dialogue_id=?", 2);
        _statement.bindString(1, userId);
        _statement.bindString(2, dialogueId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new ConversationSummaryCallable(this, _statement), $completion);
    }

    @Override
    public Object insertAck(AckEntity entity, Continuation<? super Unit> $completion) {
        // Runs through Room's transaction path like the delete.
        return CoroutinesRoom.execute(database, true, new AckInsertCallable(this, entity), $completion);
    }

    @Override
    public Object updateAck(AckEntity entity, Continuation<? super Unit> $completion) {
        // Runs through the same transaction path as insertAck.
        return CoroutinesRoom.execute(database, true, new AckUpdateCallable(this, entity), $completion);
    }
}
