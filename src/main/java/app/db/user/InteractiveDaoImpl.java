/*
 * Stores TInteractive records in the interactive table through a RoomDatabase. It covers single
 * and batch inserts, a paged read, an unread count, and table-wide delete and mark-read updates.
 * The constructor prepares the adapters and the reusable SharedSQLiteStatements once. Each write
 * method acquires what it needs, runs it inside a transaction and releases it in a finally block.
 * Reads map cursor rows back to entities, turning 0/1 into booleans and NULL columns into null
 * Longs. insert aborts on a key clash, while insertAll replaces the existing row.
 */
package app.db.user;

import app.db.room.EntityDeleteAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.evdarex.datacenter.db.entity.TInteractive;

import java.util.ArrayList;
import java.util.List;

public final class InteractiveDaoImpl implements InteractiveDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TInteractive> __insertAdapterOfTInteractive;

  public final EntityInsertionAdapter<TInteractive> __upsertAdapterOfTInteractive;

  public final EntityDeleteAdapter<TInteractive> __deleteAdapterOfTInteractive;

  public final EntityDeleteAdapter<TInteractive> __updateAdapterOfTInteractive;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfMarkAllRead;

  public InteractiveDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfTInteractive = new EntityInsertionAdapter<TInteractive>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so an entity that was never given an id does not
        // write the literal key 0; with an integer primary key, SQLite then picks the row id that
        // insert returns.
        return "INSERT OR ABORT INTO `interactive` (`id`,`time`,`isRead`,`type`,`userId`,`momentId`,`interactiveId`,`srcId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TInteractive entity) {
        // The id is bound even when it is 0; the nullif in the SQL handles that case.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTime());
        final int _tmp = entity.isRead() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.getType());
        // userId, interactiveId and srcId are boxed Longs that may be null, so each one binds NULL
        // explicitly. time, type and momentId are primitives and are always bound.
        if (entity.getUserId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getUserId());
        }
        statement.bindLong(6, entity.getMomentId());
        if (entity.getInteractiveId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getInteractiveId());
        }
        if (entity.getSrcId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getSrcId());
        }
      }
    };
    this.__upsertAdapterOfTInteractive = new EntityInsertionAdapter<TInteractive>(__db) {
      @Override
      public String createQuery() {
        // The binding is identical to the insert adapter and only OR REPLACE differs: a row with a
        // clashing key is deleted and rewritten with all eight columns from the entity.
        return "INSERT OR REPLACE INTO `interactive` (`id`,`time`,`isRead`,`type`,`userId`,`momentId`,`interactiveId`,`srcId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TInteractive entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTime());
        final int _tmp = entity.isRead() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.getType());
        if (entity.getUserId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getUserId());
        }
        statement.bindLong(6, entity.getMomentId());
        if (entity.getInteractiveId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getInteractiveId());
        }
        if (entity.getSrcId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getSrcId());
        }
      }
    };
    this.__deleteAdapterOfTInteractive = new EntityDeleteAdapter<TInteractive>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `interactive` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfTInteractive = new EntityDeleteAdapter<TInteractive>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `interactive` SET `id` = ?,`time` = ?,`isRead` = ?,`type` = ?,`userId` = ?,`momentId` = ?,`interactiveId` = ?,`srcId` = ? WHERE `id` = ?";
      }
    };
    // A shared statement compiles once and is reused; acquire hands out the cached statement, and
    // a release must follow each use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM interactive ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM interactive WHERE interactive.id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAllRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is set, including rows that are already read.
        final String _query = "UPDATE interactive SET isRead = 1";
        return _query;
      }
    };
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only after it ends, in
    // the finally block, so it is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<TInteractive> listBefore(final long id, final int size) {
    // Filters on id but sorts on time, newest first, then keeps at most size rows. For example, id
    // 50 and size 20 return up to 20 rows with ids below 50, in descending time order. In SQLite a
    // negative LIMIT means no limit.
    final String _sql = "SELECT * FROM interactive where interactive.id < ? ORDER BY time DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name once, before the loop; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfMomentId = CursorUtil.getColumnIndexOrThrow(_cursor, "momentId");
      final int _cursorIndexOfInteractiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "interactiveId");
      final int _cursorIndexOfSrcId = CursorUtil.getColumnIndexOrThrow(_cursor, "srcId");
      // Presized to the row count; no matching rows gives an empty list, never null.
      final List<TInteractive> _result = new ArrayList<TInteractive>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TInteractive _item;
        _item = new TInteractive();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        // Any value other than 0 counts as read.
        _tmpIsRead = _tmp != 0;
        _item.setRead(_tmpIsRead);
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        final Long _tmpUserId;
        // isNull is checked first because what getLong returns for a NULL column is
        // implementation-defined, and the entity field must stay null.
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        _item.setMomentId(_cursor.getLong(_cursorIndexOfMomentId));
        final Long _tmpInteractiveId;
        if (_cursor.isNull(_cursorIndexOfInteractiveId)) {
          _tmpInteractiveId = null;
        } else {
          _tmpInteractiveId = _cursor.getLong(_cursorIndexOfInteractiveId);
        }
        _item.setInteractiveId(_tmpInteractiveId);
        final Long _tmpSrcId;
        if (_cursor.isNull(_cursorIndexOfSrcId)) {
          _tmpSrcId = null;
        } else {
          _tmpSrcId = _cursor.getLong(_cursorIndexOfSrcId);
        }
        _item.setSrcId(_tmpSrcId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int markAllRead() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllRead.acquire();
    __db.beginTransaction();
    try {
      // SQLite counts every row the UPDATE matches, so the result equals the table's row count
      // even when all rows were already read.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllRead.release(_stmt);
    }
  }

  @Override
  public int countUnread() {
    // count(*) without GROUP BY yields a single row holding the number of rows with isRead = 0.
    final String _sql = "SELECT count(*) FROM interactive WHERE interactive.isRead = 0 LIMIT 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Falls back to 0 if the cursor has no row.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insert(final TInteractive data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the abort adapter: a key clash throws, the transaction is not marked successful, and
      // endTransaction rolls it back.
      final long _result = __insertAdapterOfTInteractive.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<TInteractive> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the replace adapter: each returned id matches the entity at the same position in
      // data, and the whole batch commits or rolls back together.
      final List<Long> _result = __upsertAdapterOfTInteractive.insertAndReturnIdsList(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
