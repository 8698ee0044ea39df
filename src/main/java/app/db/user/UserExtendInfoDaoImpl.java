/*
 * Maps TUserExtendInfo objects to rows of the userExtendInfo table through Room, keyed by userId.
 * Four adapters built once in the constructor hold the SQL and bind six fields by position. insert
 * and insertAll wrap the two insertion adapters in a transaction. getUserExtendInfosByIds builds a
 * SELECT with one placeholder per id and reads each row into a new object, always closing the
 * cursor and releasing the statement. The attributes and tags columns are filled from
 * getAttributesDB and getTagsDB and read back through the matching setters.
 */
package app.db.user;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import android.database.Cursor;

import com.evdarex.datacenter.db.entity.TUserExtendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the same pattern as the user DAO, with six columns: userId bound without a null check
 * and five nullable text fields.
 */
public final class UserExtendInfoDaoImpl implements UserExtendInfoDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TUserExtendInfo> __insertAdapterOfTUserExtendInfo;

  public final EntityInsertionAdapter<TUserExtendInfo> __insertAdapterOfTUserExtendInfo_1;

  public final EntityDeletionOrUpdateAdapter<TUserExtendInfo> __deleteAdapterOfTUserExtendInfo;

  public final EntityDeletionOrUpdateAdapter<TUserExtendInfo> __updateAdapterOfTUserExtendInfo;

  public UserExtendInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfTUserExtendInfo = new EntityInsertionAdapter<TUserExtendInfo>(__db) {
      @Override
      public String createQuery() {
        // Six placeholders, filled by bind in this column order: userId, province, city, hometown,
        // attributes, tags.
        return "INSERT OR ABORT INTO `userExtendInfo` (`userId`,`province`,`city`,`hometown`,`attributes`,`tags`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TUserExtendInfo entity) {
        statement.bindLong(1, entity.getUserId());
        if (entity.getProvince() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProvince());
        }
        if (entity.getCity() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCity());
        }
        if (entity.getHometown() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHometown());
        }
        // attributes and tags store the strings the entity's DB getters return as they are; a null
        // result becomes SQL NULL.
        if (entity.getAttributesDB() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAttributesDB());
        }
        if (entity.getTagsDB() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTagsDB());
        }
      }
    };
    // Used by insertAll: replaces existing rows on conflict.
    this.__insertAdapterOfTUserExtendInfo_1 = new EntityInsertionAdapter<TUserExtendInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the conflict clause differs from the ABORT adapter. A conflicting row is replaced,
        // so inserting userId 7 twice keeps only the second object's values.
        return "INSERT OR REPLACE INTO `userExtendInfo` (`userId`,`province`,`city`,`hometown`,`attributes`,`tags`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TUserExtendInfo entity) {
        statement.bindLong(1, entity.getUserId());
        if (entity.getProvince() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProvince());
        }
        if (entity.getCity() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCity());
        }
        if (entity.getHometown() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHometown());
        }
        if (entity.getAttributesDB() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAttributesDB());
        }
        if (entity.getTagsDB() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTagsDB());
        }
      }
    };
    this.__deleteAdapterOfTUserExtendInfo = new EntityDeletionOrUpdateAdapter<TUserExtendInfo>(__db) {
      @Override
      public String createQuery() {
        // Rows are found by userId only.
        return "DELETE FROM `userExtendInfo` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TUserExtendInfo entity) {
        statement.bindLong(1, entity.getUserId());
      }
    };
    this.__updateAdapterOfTUserExtendInfo = new EntityDeletionOrUpdateAdapter<TUserExtendInfo>(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders: the six SET values, then the userId for WHERE.
        return "UPDATE OR ABORT `userExtendInfo` SET `userId` = ?,`province` = ?,`city` = ?,`hometown` = ?,`attributes` = ?,`tags` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TUserExtendInfo entity) {
        statement.bindLong(1, entity.getUserId());
        if (entity.getProvince() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProvince());
        }
        if (entity.getCity() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCity());
        }
        if (entity.getHometown() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHometown());
        }
        if (entity.getAttributesDB() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAttributesDB());
        }
        if (entity.getTagsDB() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTagsDB());
        }
        // Same userId as position 1, so the matched row keeps its key.
        statement.bindLong(7, entity.getUserId());
      }
    };
  }

  /**
   * Returns a row for each listed userId that has one; ids with no row simply contribute nothing.
   */
  @Override
  public List<TUserExtendInfo> getUserExtendInfosByIds(final List<Long> place) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM userExtendInfo WHERE userExtendInfo.userId  IN(");
    final int _inputSize = place.size();
    // One ? per id; two ids give IN(?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null id binds SQL NULL, which matches nothing; a repeated id still returns its row once.
    for (Long _item : place) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Same coroutine-context check as in the user DAO; it throws before any query runs.
    __db.assertNotSuspendingTransaction();
    Cursor _result = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_result, "userId");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_result, "province");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_result, "city");
      final int _cursorIndexOfHometown = CursorUtil.getColumnIndexOrThrow(_result, "hometown");
      // attributes and tags map to the DB-suffixed setters; the cursor names here must match the
      // table columns, not the Java field names.
      final int _cursorIndexOfAttributesDB = CursorUtil.getColumnIndexOrThrow(_result, "attributes");
      final int _cursorIndexOfTagsDB = CursorUtil.getColumnIndexOrThrow(_result, "tags");
      // Rows arrive in SQLite's order, since there is no ORDER BY to tie them to the order of the
      // ids.
      final List<TUserExtendInfo> _result_1 = new ArrayList<TUserExtendInfo>(_result.getCount());
      while (_result.moveToNext()) {
        final TUserExtendInfo _item_1;
        _item_1 = new TUserExtendInfo();
        final long _tmpUserId;
        _tmpUserId = _result.getLong(_cursorIndexOfUserId);
        _item_1.setUserId(_tmpUserId);
        final String _tmpProvince;
        _tmpProvince = _result.getString(_cursorIndexOfProvince);
        _item_1.setProvince(_tmpProvince);
        final String _tmpCity;
        _tmpCity = _result.getString(_cursorIndexOfCity);
        _item_1.setCity(_tmpCity);
        final String _tmpHometown;
        _tmpHometown = _result.getString(_cursorIndexOfHometown);
        _item_1.setHometown(_tmpHometown);
        final String _tmpAttributesDB;
        // Stored strings are handed back unchanged, and getString gives null for NULL.
        _tmpAttributesDB = _result.getString(_cursorIndexOfAttributesDB);
        _item_1.setAttributesDB(_tmpAttributesDB);
        final String _tmpTagsDB;
        _tmpTagsDB = _result.getString(_cursorIndexOfTagsDB);
        _item_1.setTagsDB(_tmpTagsDB);
        _result_1.add(_item_1);
      }
      return _result_1;
    } finally {
      // Runs on every exit, so the cursor closes before the pooled statement is released.
      _result.close();
      _statement.release();
    }
  }

  /**
   * Writes the whole list in one transaction with REPLACE semantics. Any failure rolls back all
   * rows, and the returned ids follow list order.
   */
  @Override
  public List<Long> insertAll(final List<TUserExtendInfo> extendInfoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertAdapterOfTUserExtendInfo_1.insertAndReturnIdsList(extendInfoList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single insert with ABORT semantics: a row with an existing userId throws, the transaction is
   * not marked successful, and nothing is written.
   */
  @Override
  public long insert(final TUserExtendInfo data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertAdapterOfTUserExtendInfo.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
