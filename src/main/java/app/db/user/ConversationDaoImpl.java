/*
 * Maps TConversation objects to rows of the conversation table, with columns conversationId and
 * isVideoTipClosed, on top of a RoomDatabase. The constructor builds the statement adapters once.
 * insert and insertAll run an adapter inside a transaction that is marked successful only after
 * the adapter returns, so a thrown SQLite error leaves nothing committed. getById runs a pooled
 * one-argument query and builds at most one entity, from the first cursor row. The boolean flag is
 * written as 0 or 1 and read back as true for any nonzero value.
 */
package app.db.user;

import app.db.room.EntityDeleteAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.evdarex.datacenter.db.entity.TConversation;

import java.util.List;

public final class ConversationDaoImpl implements ConversationDao {
  public final RoomDatabase __db;

  /**
   * Uses INSERT OR ABORT, so a row that breaks a uniqueness constraint fails the call instead of
   * overwriting anything; only insert uses this adapter.
   */
  public final EntityInsertionAdapter<TConversation> __insertAdapterOfTConversation;

  /**
   * Binds exactly like the insert adapter but uses INSERT OR REPLACE, so a conflicting existing
   * row is deleted and the new one written; insertAll uses this adapter.
   */
  public final EntityInsertionAdapter<TConversation> __upsertAdapterOfTConversation;

  public final EntityDeleteAdapter<TConversation> __deleteAdapterOfTConversation;

  public final EntityDeleteAdapter<TConversation> __updateAdapterOfTConversation;

  public ConversationDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfTConversation = new EntityInsertionAdapter<TConversation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `conversation` (`conversationId`,`isVideoTipClosed`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TConversation entity) {
        if (entity.getConversationId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getConversationId());
        }
        // The flag is stored as an integer, 1 for true and 0 for false.
        final int _tmp = entity.isVideoTipClosed() ? 1 : 0;
        statement.bindLong(2, _tmp);
      }
    };
    this.__upsertAdapterOfTConversation = new EntityInsertionAdapter<TConversation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `conversation` (`conversationId`,`isVideoTipClosed`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TConversation entity) {
        if (entity.getConversationId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getConversationId());
        }
        final int _tmp = entity.isVideoTipClosed() ? 1 : 0;
        statement.bindLong(2, _tmp);
      }
    };
    this.__deleteAdapterOfTConversation = new EntityDeleteAdapter<TConversation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `conversation` WHERE `conversationId` = ?";
      }
    };
    this.__updateAdapterOfTConversation = new EntityDeleteAdapter<TConversation>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `conversation` SET `conversationId` = ?,`isVideoTipClosed` = ? WHERE `conversationId` = ?";
      }
    };
  }

  @Override
  public List<Long> insertAll(final List<TConversation> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the same order as the input list, and an empty list gives an empty list.
      final List<Long> _result = __upsertAdapterOfTConversation.insertAndReturnIdsList(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; an exception from the adapter
      // skips that call, so the batch is rolled back as a whole.
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final TConversation data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertAdapterOfTConversation.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TConversation getById(final String conversationId) {
    final String _sql = "SELECT * FROM conversation WHERE conversation.conversationId =(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and NULL = NULL is not true in SQL, so getById(null) matches no row
    // and returns null.
    if (conversationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so the column order of SELECT * does not matter; a
      // missing column throws.
      final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
      final int _cursorIndexOfIsVideoTipClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideoTipClosed");
      final TConversation _result;
      // Only the first matching row is read; with no match the method returns null rather than an
      // empty entity.
      if (_cursor.moveToFirst()) {
        _result = new TConversation();
        final String _tmpConversationId;
        if (_cursor.isNull(_cursorIndexOfConversationId)) {
          _tmpConversationId = null;
        } else {
          _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
        }
        _result.setConversationId(_tmpConversationId);
        final boolean _tmpIsVideoTipClosed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVideoTipClosed);
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false.
        _tmpIsVideoTipClosed = _tmp != 0;
        _result.setVideoTipClosed(_tmpIsVideoTipClosed);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws; once
      // released, the query goes back to Room's shared pool and must not be touched again.
      _cursor.close();
      _statement.release();
    }
  }
}
