/*
 * Maps TUser objects to rows of the SQLite user table and back, using Room. The constructor builds
 * four statement adapters on the shared RoomDatabase. Each adapter pairs a fixed SQL string with a
 * bind method that writes entity fields into numbered placeholders. insert and insertAll run the
 * two insertion adapters inside a transaction. The two finders build a SELECT, bind the ids, walk
 * the cursor and rebuild TUser objects field by field, and they close the cursor and release the
 * statement on every exit. For all nineteen columns, the column order in each SQL string, the bind
 * positions and the cursor column names must stay in step.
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

import com.evdarex.datacenter.db.entity.TUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the database and the four adapters as final fields, created once in the constructor and
 * reused by every call on this instance.
 */
public final class UserDaoImpl implements UserDao {
  /**
   * Database that every adapter and query runs against; insert and insertAll open and close their
   * transactions on it.
   */
  public final RoomDatabase __db;

  /**
   * Backs insert. Its OR ABORT clause makes a uniqueness conflict throw and undoes that
   * statement's change, so the stored row stays as it was.
   */
  public final EntityInsertionAdapter<TUser> __insertAdapterOfTUser;

  /**
   * Has the same nineteen columns and bind order as the adapter above, and only the conflict
   * clause in its SQL differs. A change to one bind method must be made in both.
   */
  public final EntityInsertionAdapter<TUser> __insertAdapterOfTUser_1;

  /**
   * Deletes by userId alone. Its bind writes only that value, so the other fields of the passed
   * TUser have no effect.
   */
  public final EntityDeletionOrUpdateAdapter<TUser> __deleteAdapterOfTUser;

  /**
   * Rewrites every column of the row whose userId equals the entity's. OR ABORT makes a constraint
   * conflict throw instead of overwriting another row.
   */
  public final EntityDeletionOrUpdateAdapter<TUser> __updateAdapterOfTUser;

  /**
   * Only creates the adapters; no SQL is executed until a DAO method is called.
   */
  public UserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfTUser = new EntityInsertionAdapter<TUser>(__db) {
      @Override
      public String createQuery() {
        // Nineteen placeholders, one per listed column; bind fills them by 1-based position in
        // exactly this column order.
        return "INSERT OR ABORT INTO `user` (`userId`,`nickName`,`chatNo`,`portrait`,`gender`,`sign`,`region`,`birthday`,`job`,`star`,`remark`,`level`,`charmLvl`,`isShowMyLevel`,`showMedal`,`vip`,`isCertified`,`isCharged`,`isRealPerson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TUser entity) {
        // userId, like gender, level and charmLvl, is bound directly with no null check, unlike
        // the nullable text and number fields.
        statement.bindLong(1, entity.getUserId());
        // Each nullable text field goes in as SQL NULL when its getter returns null, since
        // bindString does not accept a null value.
        if (entity.getNickName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNickName());
        }
        if (entity.getChatNo() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getChatNo());
        }
        if (entity.getPortrait() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPortrait());
        }
        // gender is bound with no null check, so the stored value is always a number.
        statement.bindLong(5, entity.getGender());
        if (entity.getSign() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSign());
        }
        if (entity.getRegion() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRegion());
        }
        // birthday, star and vip are nullable numbers: a null getter result becomes SQL NULL, and
        // any other value is bound as a long.
        if (entity.getBirthday() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getBirthday());
        }
        if (entity.getJob() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getJob());
        }
        if (entity.getStar() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getStar());
        }
        if (entity.getRemark() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getRemark());
        }
        statement.bindLong(12, entity.getLevel());
        statement.bindLong(13, entity.getCharmLvl());
        // SQLite has no boolean type, so flags are stored as integers: true becomes 1 and false
        // becomes 0.
        final int _tmp = entity.getIsShowMyLevel() ? 1 : 0;
        statement.bindLong(14, _tmp);
        // showMedal has three states: null stays SQL NULL, true becomes 1 and false becomes 0. The
        // Integer temporary carries the null through to the binding step.
        final Integer _tmp_1;
        if (entity.getShowMedal() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = (entity.getShowMedal()) ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_1);
        }
        if (entity.getVip() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getVip());
        }
        // The last three flags are non-nullable booleans and always bind 0 or 1.
        final int _tmp_2 = entity.getIsCertified() ? 1 : 0;
        statement.bindLong(17, _tmp_2);
        final int _tmp_3 = entity.getIsCharged() ? 1 : 0;
        statement.bindLong(18, _tmp_3);
        final int _tmp_4 = entity.getIsRealPerson() ? 1 : 0;
        statement.bindLong(19, _tmp_4);
      }
    };
    // Used by insertAll: replaces existing rows on conflict.
    this.__insertAdapterOfTUser_1 = new EntityInsertionAdapter<TUser>(__db) {
      @Override
      public String createQuery() {
        // Differs from the ABORT adapter's SQL only in its conflict clause. The column list and
        // placeholder count must stay identical to the bind method below.
        return "INSERT OR REPLACE INTO `user` (`userId`,`nickName`,`chatNo`,`portrait`,`gender`,`sign`,`region`,`birthday`,`job`,`star`,`remark`,`level`,`charmLvl`,`isShowMyLevel`,`showMedal`,`vip`,`isCertified`,`isCharged`,`isRealPerson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TUser entity) {
        // Binds positions 1 to 19 exactly as the ABORT adapter does. For example, a TUser with
        // star null and showMedal false binds NULL at 10 and 0 at 15.
        statement.bindLong(1, entity.getUserId());
        if (entity.getNickName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNickName());
        }
        if (entity.getChatNo() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getChatNo());
        }
        if (entity.getPortrait() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPortrait());
        }
        statement.bindLong(5, entity.getGender());
        if (entity.getSign() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSign());
        }
        if (entity.getRegion() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRegion());
        }
        if (entity.getBirthday() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getBirthday());
        }
        if (entity.getJob() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getJob());
        }
        if (entity.getStar() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getStar());
        }
        if (entity.getRemark() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getRemark());
        }
        statement.bindLong(12, entity.getLevel());
        statement.bindLong(13, entity.getCharmLvl());
        final int _tmp = entity.getIsShowMyLevel() ? 1 : 0;
        statement.bindLong(14, _tmp);
        final Integer _tmp_1;
        if (entity.getShowMedal() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = (entity.getShowMedal()) ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_1);
        }
        if (entity.getVip() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getVip());
        }
        final int _tmp_2 = entity.getIsCertified() ? 1 : 0;
        statement.bindLong(17, _tmp_2);
        final int _tmp_3 = entity.getIsCharged() ? 1 : 0;
        statement.bindLong(18, _tmp_3);
        final int _tmp_4 = entity.getIsRealPerson() ? 1 : 0;
        statement.bindLong(19, _tmp_4);
      }
    };
    this.__deleteAdapterOfTUser = new EntityDeletionOrUpdateAdapter<TUser>(__db) {
      @Override
      public String createQuery() {
        // One placeholder: the userId that identifies the row.
        return "DELETE FROM `user` WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TUser entity) {
        // Only the userId is read from the entity.
        statement.bindLong(1, entity.getUserId());
      }
    };
    this.__updateAdapterOfTUser = new EntityDeletionOrUpdateAdapter<TUser>(__db) {
      @Override
      public String createQuery() {
        // Twenty placeholders: nineteen in SET, in the same column order as the inserts, plus one
        // in WHERE for the userId that locates the row.
        return "UPDATE OR ABORT `user` SET `userId` = ?,`nickName` = ?,`chatNo` = ?,`portrait` = ?,`gender` = ?,`sign` = ?,`region` = ?,`birthday` = ?,`job` = ?,`star` = ?,`remark` = ?,`level` = ?,`charmLvl` = ?,`isShowMyLevel` = ?,`showMedal` = ?,`vip` = ?,`isCertified` = ?,`isCharged` = ?,`isRealPerson` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TUser entity) {
        // Positions 1 to 19 mirror the insert bindings, so SET userId writes the value the row is
        // already matched on.
        statement.bindLong(1, entity.getUserId());
        if (entity.getNickName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNickName());
        }
        if (entity.getChatNo() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getChatNo());
        }
        if (entity.getPortrait() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPortrait());
        }
        statement.bindLong(5, entity.getGender());
        if (entity.getSign() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSign());
        }
        if (entity.getRegion() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRegion());
        }
        if (entity.getBirthday() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getBirthday());
        }
        if (entity.getJob() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getJob());
        }
        if (entity.getStar() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getStar());
        }
        if (entity.getRemark() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getRemark());
        }
        statement.bindLong(12, entity.getLevel());
        statement.bindLong(13, entity.getCharmLvl());
        final int _tmp = entity.getIsShowMyLevel() ? 1 : 0;
        statement.bindLong(14, _tmp);
        final Integer _tmp_1;
        if (entity.getShowMedal() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = (entity.getShowMedal()) ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_1);
        }
        if (entity.getVip() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getVip());
        }
        final int _tmp_2 = entity.getIsCertified() ? 1 : 0;
        statement.bindLong(17, _tmp_2);
        final int _tmp_3 = entity.getIsCharged() ? 1 : 0;
        statement.bindLong(18, _tmp_3);
        final int _tmp_4 = entity.getIsRealPerson() ? 1 : 0;
        statement.bindLong(19, _tmp_4);
        // Position 20 feeds the WHERE clause. Because it is the same userId as position 1, this
        // update never moves a row to a new userId; for example, userId 42 binds 42 at both 1 and
        // 20.
        statement.bindLong(20, entity.getUserId());
      }
    };
  }

  /**
   * Returns one TUser for each stored row whose userId appears in the list.
   */
  @Override
  public List<TUser> findByIds(final List<Long> ids) {
    // The size of the IN list is known only at call time, so the SQL is assembled here instead of
    // being a constant.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM user WHERE user.userId  IN(");
    final int _inputSize = ids.size();
    // Appends one ? per id, comma separated; three ids give IN(?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of placeholders, so acquire sizes its binding slots to
    // match.
    final int _argCount = 0 + _inputSize;
    // acquire takes a statement object from Room's shared pool, and the release in the finally
    // block returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids bind in list order to positions 1 through n. A null id binds SQL NULL, which matches no
    // row in an IN test. A repeated id still yields its row only once.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Room's check that this blocking call is not made on a coroutine context inherited from a
    // suspending transaction; it throws if it is.
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cursor copy and no cancellation signal; the cursor stays open until
    // the finally block.
    Cursor _result = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. Each lookup throws if the
      // column is missing from the result, so a renamed table column fails here at once.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_result, "userId");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_result, "nickName");
      final int _cursorIndexOfChatNo = CursorUtil.getColumnIndexOrThrow(_result, "chatNo");
      final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_result, "portrait");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_result, "gender");
      final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_result, "sign");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_result, "region");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_result, "birthday");
      final int _cursorIndexOfJob = CursorUtil.getColumnIndexOrThrow(_result, "job");
      final int _cursorIndexOfStar = CursorUtil.getColumnIndexOrThrow(_result, "star");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_result, "remark");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_result, "level");
      final int _cursorIndexOfCharmLvl = CursorUtil.getColumnIndexOrThrow(_result, "charmLvl");
      final int _cursorIndexOfIsShowMyLevel = CursorUtil.getColumnIndexOrThrow(_result, "isShowMyLevel");
      final int _cursorIndexOfShowMedal = CursorUtil.getColumnIndexOrThrow(_result, "showMedal");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_result, "vip");
      final int _cursorIndexOfIsCertified = CursorUtil.getColumnIndexOrThrow(_result, "isCertified");
      final int _cursorIndexOfIsCharged = CursorUtil.getColumnIndexOrThrow(_result, "isCharged");
      final int _cursorIndexOfIsRealPerson = CursorUtil.getColumnIndexOrThrow(_result, "isRealPerson");
      // Presized to the cursor's row count, so the list does not grow while it fills.
      final List<TUser> _result_1 = new ArrayList<TUser>(_result.getCount());
      // There is no ORDER BY, so rows come in SQLite's order, not in the order of ids.
      while (_result.moveToNext()) {
        final TUser _item_1;
        _item_1 = new TUser();
        final long _tmpUserId;
        // Non-null numeric columns are read straight into primitives; for text columns, getString
        // gives null for a NULL value.
        _tmpUserId = _result.getLong(_cursorIndexOfUserId);
        _item_1.setUserId(_tmpUserId);
        final String _tmpNickName;
        _tmpNickName = _result.getString(_cursorIndexOfNickName);
        _item_1.setNickName(_tmpNickName);
        final String _tmpChatNo;
        _tmpChatNo = _result.getString(_cursorIndexOfChatNo);
        _item_1.setChatNo(_tmpChatNo);
        final String _tmpPortrait;
        _tmpPortrait = _result.getString(_cursorIndexOfPortrait);
        _item_1.setPortrait(_tmpPortrait);
        final int _tmpGender;
        _tmpGender = _result.getInt(_cursorIndexOfGender);
        _item_1.setGender(_tmpGender);
        final String _tmpSign;
        _tmpSign = _result.getString(_cursorIndexOfSign);
        _item_1.setSign(_tmpSign);
        final String _tmpRegion;
        _tmpRegion = _result.getString(_cursorIndexOfRegion);
        _item_1.setRegion(_tmpRegion);
        final Long _tmpBirthday;
        // getLong cannot return null, so isNull is checked first to keep an absent birthday as
        // null rather than a number.
        if (_result.isNull(_cursorIndexOfBirthday)) {
          _tmpBirthday = null;
        } else {
          _tmpBirthday = _result.getLong(_cursorIndexOfBirthday);
        }
        _item_1.setBirthday(_tmpBirthday);
        final String _tmpJob;
        _tmpJob = _result.getString(_cursorIndexOfJob);
        _item_1.setJob(_tmpJob);
        final Integer _tmpStar;
        if (_result.isNull(_cursorIndexOfStar)) {
          _tmpStar = null;
        } else {
          _tmpStar = _result.getInt(_cursorIndexOfStar);
        }
        _item_1.setStar(_tmpStar);
        final String _tmpRemark;
        _tmpRemark = _result.getString(_cursorIndexOfRemark);
        _item_1.setRemark(_tmpRemark);
        final int _tmpLevel;
        _tmpLevel = _result.getInt(_cursorIndexOfLevel);
        _item_1.setLevel(_tmpLevel);
        final int _tmpCharmLvl;
        _tmpCharmLvl = _result.getInt(_cursorIndexOfCharmLvl);
        _item_1.setCharmLvl(_tmpCharmLvl);
        final boolean _tmpIsShowMyLevel;
        final int _tmp;
        // Any nonzero value reads back as true; for example, a stored 1 or 2 gives true and 0
        // gives false.
        _tmp = _result.getInt(_cursorIndexOfIsShowMyLevel);
        _tmpIsShowMyLevel = _tmp != 0;
        _item_1.setIsShowMyLevel(_tmpIsShowMyLevel);
        final Boolean _tmpShowMedal;
        final Integer _tmp_1;
        // Two steps undo the three-state binding: NULL becomes null, 0 becomes false and any other
        // number becomes true.
        if (_result.isNull(_cursorIndexOfShowMedal)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _result.getInt(_cursorIndexOfShowMedal);
        }
        if (_tmp_1 == null) {
          _tmpShowMedal = null;
        } else {
          _tmpShowMedal = _tmp_1 != 0;
        }
        _item_1.setShowMedal(_tmpShowMedal);
        final Integer _tmpVip;
        if (_result.isNull(_cursorIndexOfVip)) {
          _tmpVip = null;
        } else {
          _tmpVip = _result.getInt(_cursorIndexOfVip);
        }
        _item_1.setVip(_tmpVip);
        final boolean _tmpIsCertified;
        final int _tmp_2;
        _tmp_2 = _result.getInt(_cursorIndexOfIsCertified);
        _tmpIsCertified = _tmp_2 != 0;
        _item_1.setIsCertified(_tmpIsCertified);
        final boolean _tmpIsCharged;
        final int _tmp_3;
        _tmp_3 = _result.getInt(_cursorIndexOfIsCharged);
        _tmpIsCharged = _tmp_3 != 0;
        _item_1.setIsCharged(_tmpIsCharged);
        final boolean _tmpIsRealPerson;
        final int _tmp_4;
        _tmp_4 = _result.getInt(_cursorIndexOfIsRealPerson);
        _tmpIsRealPerson = _tmp_4 != 0;
        _item_1.setIsRealPerson(_tmpIsRealPerson);
        _result_1.add(_item_1);
      }
      // No matching rows give an empty list, not null.
      return _result_1;
    } finally {
      // Runs on every exit, including a throw from a column lookup, so the cursor is closed before
      // the statement goes back to the pool.
      _result.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single user by id and returns null when no row has that id.
   */
  @Override
  public TUser findById(final long id) {
    // There is a single fixed placeholder, so the SQL is a constant, unlike in findByIds.
    final String _sql = "SELECT * FROM user WHERE userId = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Same cursor options and transaction check as findByIds.
    Cursor _result = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_result, "userId");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_result, "nickName");
      final int _cursorIndexOfChatNo = CursorUtil.getColumnIndexOrThrow(_result, "chatNo");
      final int _cursorIndexOfPortrait = CursorUtil.getColumnIndexOrThrow(_result, "portrait");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_result, "gender");
      final int _cursorIndexOfSign = CursorUtil.getColumnIndexOrThrow(_result, "sign");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_result, "region");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_result, "birthday");
      final int _cursorIndexOfJob = CursorUtil.getColumnIndexOrThrow(_result, "job");
      final int _cursorIndexOfStar = CursorUtil.getColumnIndexOrThrow(_result, "star");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_result, "remark");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_result, "level");
      final int _cursorIndexOfCharmLvl = CursorUtil.getColumnIndexOrThrow(_result, "charmLvl");
      final int _cursorIndexOfIsShowMyLevel = CursorUtil.getColumnIndexOrThrow(_result, "isShowMyLevel");
      final int _cursorIndexOfShowMedal = CursorUtil.getColumnIndexOrThrow(_result, "showMedal");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_result, "vip");
      final int _cursorIndexOfIsCertified = CursorUtil.getColumnIndexOrThrow(_result, "isCertified");
      final int _cursorIndexOfIsCharged = CursorUtil.getColumnIndexOrThrow(_result, "isCharged");
      final int _cursorIndexOfIsRealPerson = CursorUtil.getColumnIndexOrThrow(_result, "isRealPerson");
      final TUser _result_1;
      // Only the first row is read, even if the cursor holds more.
      if (_result.moveToFirst()) {
        _result_1 = new TUser();
        final long _tmpUserId;
        // Fields are read with the same rules as in findByIds: isNull checks for nullable numbers,
        // and nonzero means true for flags.
        _tmpUserId = _result.getLong(_cursorIndexOfUserId);
        _result_1.setUserId(_tmpUserId);
        final String _tmpNickName;
        _tmpNickName = _result.getString(_cursorIndexOfNickName);
        _result_1.setNickName(_tmpNickName);
        final String _tmpChatNo;
        _tmpChatNo = _result.getString(_cursorIndexOfChatNo);
        _result_1.setChatNo(_tmpChatNo);
        final String _tmpPortrait;
        _tmpPortrait = _result.getString(_cursorIndexOfPortrait);
        _result_1.setPortrait(_tmpPortrait);
        final int _tmpGender;
        _tmpGender = _result.getInt(_cursorIndexOfGender);
        _result_1.setGender(_tmpGender);
        final String _tmpSign;
        _tmpSign = _result.getString(_cursorIndexOfSign);
        _result_1.setSign(_tmpSign);
        final String _tmpRegion;
        _tmpRegion = _result.getString(_cursorIndexOfRegion);
        _result_1.setRegion(_tmpRegion);
        final Long _tmpBirthday;
        if (_result.isNull(_cursorIndexOfBirthday)) {
          _tmpBirthday = null;
        } else {
          _tmpBirthday = _result.getLong(_cursorIndexOfBirthday);
        }
        _result_1.setBirthday(_tmpBirthday);
        final String _tmpJob;
        _tmpJob = _result.getString(_cursorIndexOfJob);
        _result_1.setJob(_tmpJob);
        final Integer _tmpStar;
        if (_result.isNull(_cursorIndexOfStar)) {
          _tmpStar = null;
        } else {
          _tmpStar = _result.getInt(_cursorIndexOfStar);
        }
        _result_1.setStar(_tmpStar);
        final String _tmpRemark;
        _tmpRemark = _result.getString(_cursorIndexOfRemark);
        _result_1.setRemark(_tmpRemark);
        final int _tmpLevel;
        _tmpLevel = _result.getInt(_cursorIndexOfLevel);
        _result_1.setLevel(_tmpLevel);
        final int _tmpCharmLvl;
        _tmpCharmLvl = _result.getInt(_cursorIndexOfCharmLvl);
        _result_1.setCharmLvl(_tmpCharmLvl);
        final boolean _tmpIsShowMyLevel;
        final int _tmp;
        _tmp = _result.getInt(_cursorIndexOfIsShowMyLevel);
        _tmpIsShowMyLevel = _tmp != 0;
        _result_1.setIsShowMyLevel(_tmpIsShowMyLevel);
        final Boolean _tmpShowMedal;
        final Integer _tmp_1;
        if (_result.isNull(_cursorIndexOfShowMedal)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _result.getInt(_cursorIndexOfShowMedal);
        }
        if (_tmp_1 == null) {
          _tmpShowMedal = null;
        } else {
          _tmpShowMedal = _tmp_1 != 0;
        }
        _result_1.setShowMedal(_tmpShowMedal);
        final Integer _tmpVip;
        if (_result.isNull(_cursorIndexOfVip)) {
          _tmpVip = null;
        } else {
          _tmpVip = _result.getInt(_cursorIndexOfVip);
        }
        _result_1.setVip(_tmpVip);
        final boolean _tmpIsCertified;
        final int _tmp_2;
        _tmp_2 = _result.getInt(_cursorIndexOfIsCertified);
        _tmpIsCertified = _tmp_2 != 0;
        _result_1.setIsCertified(_tmpIsCertified);
        final boolean _tmpIsCharged;
        final int _tmp_3;
        _tmp_3 = _result.getInt(_cursorIndexOfIsCharged);
        _tmpIsCharged = _tmp_3 != 0;
        _result_1.setIsCharged(_tmpIsCharged);
        final boolean _tmpIsRealPerson;
        final int _tmp_4;
        _tmp_4 = _result.getInt(_cursorIndexOfIsRealPerson);
        _tmpIsRealPerson = _tmp_4 != 0;
        _result_1.setIsRealPerson(_tmpIsRealPerson);
      } else {
        // No row has this userId.
        _result_1 = null;
      }
      return _result_1;
    } finally {
      // The cursor is closed and the pooled statement released whether a user was found, not
      // found, or a lookup threw.
      _result.close();
      _statement.release();
    }
  }

  /**
   * Writes all users in one transaction through the REPLACE adapter and returns the new row ids in
   * input order.
   */
  @Override
  public List<Long> insertAll(final List<TUser> users) {
    __db.assertNotSuspendingTransaction();
    // Because the transaction opens first, a failure on any element skips
    // setTransactionSuccessful, and endTransaction then rolls back every row of the batch.
    __db.beginTransaction();
    try {
      // A userId that is already stored is overwritten, not rejected; for example, inserting user
      // 7 twice leaves one row holding the second object's fields.
      final List<Long> _result = __insertAdapterOfTUser_1.insertAndReturnIdsList(users);
      // Must come after the last write and before endTransaction, or the whole batch is discarded.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always ends the transaction; without the success mark, it rolls back.
      __db.endTransaction();
    }
  }

  /**
   * Inserts one user through its own transaction and returns the row id SQLite assigns.
   */
  @Override
  public long insert(final TUser data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the ABORT adapter, so an existing userId fails the insert.
      final long _result = __insertAdapterOfTUser.insertAndReturnId(data);
      // Reached only when the insert did not throw, so a conflict leaves the table unchanged.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
