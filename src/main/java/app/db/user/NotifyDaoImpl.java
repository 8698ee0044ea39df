/*
 * Implements NotifyDao with Room for the notify table, turning each DAO call into SQL against the
 * shared RoomDatabase. The constructor builds the statement adapters once and the insert methods
 * run them. The type-filtered queries build their SQL on every call, because the length of the IN
 * list depends on the input. Reads acquire a pooled RoomSQLiteQuery, map cursor columns onto
 * TNotify, and release both cursor and query in finally blocks. Writes check that they are off the
 * main thread and run inside a transaction that commits only if the statement finishes without
 * throwing.
 */
package app.db.user;

import app.db.room.EntityDeleteAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import android.database.Cursor;

import com.evdarex.datacenter.db.entity.TNotify;

import java.util.ArrayList;
import java.util.List;

public final class NotifyDaoImpl implements NotifyDao {
  /**
   * Every adapter and statement in this class is bound to this database, and it is also the source
   * of transactions and main-thread checks.
   */
  public final RoomDatabase __db;

  /**
   * ABORT adapter, used only by insert(). Its conflict clause makes a duplicate id throw instead
   * of touching the stored row.
   */
  public final EntityInsertionAdapter<TNotify> __insertionAdapterOfTNotify;

  /**
   * Used by insertAll(). With REPLACE, an incoming row whose id already exists removes the stored
   * row before inserting.
   */
  public final EntityInsertionAdapter<TNotify> __insertAdapterOfTNotify;

  public final EntityDeleteAdapter<TNotify> __deleteAdapterOfTNotify;

  /**
   * Holds an UPDATE OR ABORT statement with six placeholders: the five columns in order, followed
   * by the id to match.
   */
  public final EntityDeleteAdapter<TNotify> __updateAdapterOfTNotify;

  /**
   * SharedSQLiteStatement reuses one compiled statement across calls; this one deletes a single
   * row by id.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public NotifyDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTNotify = new EntityInsertionAdapter<TNotify>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL, so an entity carrying id 0 is not stored with the
        // literal id 0.
        return "INSERT OR ABORT INTO `notify` (`id`,`time`,`type`,`data`,`isRead`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final TNotify entity) {
        // Bind positions must follow the column list in createQuery: id, time, type, data, isRead.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTime());
        statement.bindLong(3, entity.getType());
        if (entity.getData() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getData());
        }
        // SQLite has no boolean type, so isRead is stored as 1 or 0, and the read methods treat
        // any non-zero value as true.
        final int _tmp = entity.isRead() ? 1 : 0;
        statement.bindLong(5, _tmp);
      }
    };
    this.__insertAdapterOfTNotify = new EntityInsertionAdapter<TNotify>(__db) {
      @Override
      public String createQuery() {
        // Same column list and bindings as the ABORT adapter; only the conflict clause differs.
        return "INSERT OR REPLACE INTO `notify` (`id`,`time`,`type`,`data`,`isRead`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final TNotify entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTime());
        statement.bindLong(3, entity.getType());
        if (entity.getData() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getData());
        }
        final int _tmp = entity.isRead() ? 1 : 0;
        statement.bindLong(5, _tmp);
      }
    };
    this.__deleteAdapterOfTNotify = new EntityDeleteAdapter<TNotify>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notify` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfTNotify = new EntityDeleteAdapter<TNotify>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `notify` SET `id` = ?,`time` = ?,`type` = ?,`data` = ?,`isRead` = ? WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notify WHERE notify.id = ?";
        return _query;
      }
    };
  }

  /**
   * Matches the list against the type column, not id, and returns the number of rows set to read.
   */
  @Override
  public int markReadByIds(final List<Integer> typeArray) {
    __db.assertNotMainThread();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE notify SET isRead = 1 WHERE notify.type IN(");
    final int _inputSize = typeArray.size();
    // appendPlaceholders writes one ? per element, separated by commas; for three types the SQL
    // ends IN(?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : typeArray) {
      // A null element binds NULL, which never compares equal to a type, so it matches no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    int _result = 0;
    // The commit happens only if executeUpdateDelete returns. An exception skips
    // setTransactionSuccessful, and endTransaction then rolls the change back.
    __db.beginTransaction();
    try {
      _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  /**
   * Deletes rows whose type is in the list, with the same binding and transaction steps as
   * markReadByIds, and returns the number of rows removed.
   */
  @Override
  public int deleteByIds(final List<Integer> typeArray) {
    __db.assertNotMainThread();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM notify WHERE notify.type IN(");
    final int _inputSize = typeArray.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : typeArray) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    int _result = 0;
    __db.beginTransaction();
    try {
      _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  /**
   * Counts unread rows among the given types. It is a single read, so it runs without a
   * transaction.
   */
  @Override
  public int countByIds(final List<Integer> typeArray) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT count(*) FROM notify WHERE notify.isRead = 0 AND notify.type IN(");
    final int _inputSize = typeArray.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // LIMIT caps result rows, and count(*) without GROUP BY yields one row, so the count itself is
    // not capped at 100.
    _stringBuilder.append(") LIMIT 100");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // acquire takes a pooled query object sized for the arguments, and release in the finally
    // block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : typeArray) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // If the cursor has no row, the result falls back to 0.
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

  // Returns notifications of the given types whose id is below the given one, newest first.
  @Override
  public List<TNotify> listPage(final List<Integer> typeArray, final long offset, final int limit) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM notify where notify.type IN(");
    final int _inputSize = typeArray.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Keyset paging: offset is an id bound, not a row count. Passing the smallest id of the
    // previous page yields the next older page, and the first page needs a bound above every
    // stored id.
    _stringBuilder.append(") AND notify.id < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY id DESC LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Arguments are the types, then the id bound, then the limit. With two types they bind at
    // positions 1 and 2, then 3 and 4, for a count of 4.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : typeArray) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 1 + _inputSize + 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final List<TNotify> _result = new ArrayList<TNotify>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TNotify _item_1;
        _item_1 = new TNotify();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item_1.setTime(_tmpTime);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item_1.setType(_tmpType);
        final String _tmpData;
        // getString returns null when data is SQL NULL, which matches the bindNull done on insert.
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item_1.setData(_tmpData);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        _item_1.setRead(_tmpIsRead);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with the highest id among the given types, or null when no row matches.
   */
  @Override
  public TNotify findFirstByIds(final List<Integer> typeArray) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM notify where notify.type IN(");
    final int _inputSize = typeArray.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY id DESC LIMIT 1");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : typeArray) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final TNotify _result;
      if (_cursor.moveToFirst()) {
        _result = new TNotify();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setData(_tmpData);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        _result.setRead(_tmpIsRead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts one notification and returns its row id. A conflicting id throws, and the transaction
   * rolls back.
   */
  @Override
  public long insert(final TNotify notify) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfTNotify.insertAndReturnId(notify);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction and returns one row id per entity, in list order. A
   * failure part-way through stores none of the list.
   */
  @Override
  public List<Long> insertAll(final List<TNotify> data) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // REPLACE adapter: a row with an existing id is overwritten.
      final List<Long> _result = __insertAdapterOfTNotify.insertAndReturnIdsList(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
