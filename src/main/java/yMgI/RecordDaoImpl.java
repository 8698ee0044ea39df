/*
 * Implements the record DAO on Room. Each write runs in its own database transaction, and every
 * method first asserts that it is not called inside a suspending transaction. Single inserts use
 * INSERT OR ABORT and return the new row id. Batch inserts use INSERT OR REPLACE, so a row whose
 * id already exists is overwritten. findByUrl maps only the first matching row into a TRecord.
 */
package yMgI;

import app.db.room.EntityDeleteAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import com.evdarex.datacenter.services.download.db.entity.TRecord;

public final class RecordDaoImpl implements RecordDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<TRecord> insertAdapter;

  /**
   * Used only by insertAll, so batch inserts replace conflicting rows instead of failing.
   */
  public final EntityInsertionAdapter<TRecord> replaceAdapter;

  public final EntityDeleteAdapter<TRecord> deleteAdapter;

  public final EntityDeleteAdapter<TRecord> updateAdapter;

  /**
   * A shared statement reused across calls. Each acquire must be paired with a release so it can
   * be handed out again.
   */
  public final SharedSQLiteStatement deleteByIdStatement;

  public RecordDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<TRecord>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, leaving the table's key to assign one. A nonzero
        // id is inserted as given, and OR ABORT fails the insert if that id already exists.
        return "INSERT OR ABORT INTO `record` (`id`,`url`,`path`,`time`,`contentType`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TRecord entity) {
        // Bind indexes follow the column list: 1 id, 2 url, 3 path, 4 time, 5 contentType. Null
        // strings use bindNull because bindString does not accept null.
        statement.bindLong(1, entity.getId());
        if (entity.getUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUrl());
        }
        if (entity.getPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPath());
        }
        statement.bindLong(4, entity.getTime());
        statement.bindLong(5, entity.getContentType());
      }
    };
    this.replaceAdapter = new EntityInsertionAdapter<TRecord>(database) {
      @Override
      public String createQuery() {
        // Same columns and binding as insertAdapter, but a conflicting row is replaced instead of
        // aborting the insert.
        return "INSERT OR REPLACE INTO `record` (`id`,`url`,`path`,`time`,`contentType`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TRecord entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUrl());
        }
        if (entity.getPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPath());
        }
        statement.bindLong(4, entity.getTime());
        statement.bindLong(5, entity.getContentType());
      }
    };
    this.deleteAdapter = new EntityDeleteAdapter<TRecord>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `record` WHERE `id` = ?";
      }
    };
    this.updateAdapter = new EntityDeleteAdapter<TRecord>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `record` SET `id` = ?,`url` = ?,`path` = ?,`time` = ?,`contentType` = ? WHERE `id` = ?";
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM record WHERE record.id = ?";
      }
    };
  }

  @Override
  public int deleteById(final long id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement stmt = deleteByIdStatement.acquire();
    int _argIndex = 1;
    stmt.bindLong(_argIndex, id);
    // The delete runs in its own transaction. endTransaction commits only when
    // setTransactionSuccessful was reached, so an exception from the delete rolls it back.
    database.beginTransaction();
    try {
      // Returns the number of rows deleted: 0 when no record has that id.
      final int _result = stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      // The statement is released after the transaction ends, on success or failure, so the shared
      // statement is never left acquired.
      deleteByIdStatement.release(stmt);
    }
  }

  @Override
  public long insert(final TRecord obj) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the rowid of the new record. A conflicting id throws under OR ABORT, and the
      // transaction is rolled back.
      final long _result = insertAdapter.insertAndReturnId(obj);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public TRecord findByUrl(final String url) {
    // With a null url the parameter is bound as NULL. NULL never compares equal in SQL, so the
    // query then finds no row and returns null.
    final String _sql = "SELECT * FROM record WHERE url == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading, and the lookup throws if a
      // column is missing from the result.
      final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _columnIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _columnIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _columnIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _columnIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
      final TRecord _result;
      // Only the first row is mapped; further records with the same url are ignored. An empty
      // result returns null.
      if (_cursor.moveToFirst()) {
        _result = new TRecord();
        _result.setId(_cursor.getLong(_columnIndexOfId));
        _result.setUrl(_cursor.getString(_columnIndexOfUrl));
        _result.setPath(_cursor.getString(_columnIndexOfPath));
        _result.setTime(_cursor.getLong(_columnIndexOfTime));
        _result.setContentType(_cursor.getInt(_columnIndexOfContentType));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query object are released on every path, including when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public java.util.List<Long> insertAll(final java.util.List<TRecord> data) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The whole batch runs in one transaction, so an exception part way leaves none of its rows
      // written. The returned ids follow the order of the input list.
      final java.util.List<Long> _result = replaceAdapter.insertAndReturnIdsList(data);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }
}
