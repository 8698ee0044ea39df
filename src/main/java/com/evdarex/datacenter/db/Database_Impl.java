/*
 * Defines the concrete Room database class that builds the SQLite open helper, describes twelve
 * tables and hands out DAO objects. Room first calls createOpenHelper and
 * createInvalidationTracker. From then on RoomOpenHelper drives the delegate: createAllTables and
 * onCreate run on a new file, and onValidateSchema runs after creation or migration. onOpen runs
 * each time the file opens; it stores the handle in mDatabase and starts change tracking. The DAO
 * getters each build one implementation on first use, passing this database, and share it through
 * volatile fields guarded by double-checked locking.
 */
package com.evdarex.datacenter.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import app.db.room.util.DbUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.InvalidationTracker;

import app.db.user.ConversationDao;
import app.db.user.ConversationDaoImpl;
import app.db.user.InteractiveDao;
import app.db.user.InteractiveDaoImpl;
import app.db.user.NotifyDao;
import app.db.user.NotifyDaoImpl;
import app.db.user.UserDao;
import app.db.user.UserDaoImpl;
import app.db.user.UserExtendInfoDao;
import app.db.user.UserExtendInfoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database that owns the schema SQL, the schema check and one lazily built DAO per getter.
 * Each DAO receives this instance, so all of them share the same open helper and invalidation
 * tracker.
 */
@SuppressWarnings("unchecked")
public final class Database_Impl extends Database {
  /**
   * Holds the ConversationDaoImpl once it is built. It is volatile so that the unlocked read in
   * the getter sees a fully built object written by another thread.
   */
  public volatile ConversationDao conversationDao;

  /**
   * Holds the InteractiveDaoImpl returned by getUserDao. It stays null until the first call, and
   * is volatile for the getter's lock-free fast path.
   */
  public volatile InteractiveDao interactiveDao;

  /**
   * Holds the NotifyDaoImpl returned by getInteractiveDao. It is written once under the lock, and
   * afterwards read without it.
   */
  public volatile NotifyDao notifyDao;

  /**
   * Holds the UserDaoImpl returned by getGroupDao, following the same lazy, once-only rule as the
   * other DAO fields.
   */
  public volatile UserDao userDao;

  /**
   * Holds the UserExtendInfoDaoImpl returned by getUserDressDao. It is null until that getter's
   * first call.
   */
  public volatile UserExtendInfoDao userExtendInfoDao;

  /**
   * Builds the tracker that tells observers which tables changed. It is passed this database so it
   * can run its own queries once onOpen has initialised it.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty because no table here is a shadow table; each name is tracked only as itself.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no views, so no view has to map onto its base tables.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the twelve tables that createAllTables makes. A table created or renamed without
    // updating this list cannot be observed, because the tracker only knows the names given here.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","friend","blacklist","conversation","imgroup","imgrouplist","channel_friend","notify","interactive","userDressInfo","userDressInfoLog","userExtendInfo");
  }

  /**
   * Builds the platform open helper with a RoomOpenHelper as its callback. All create, upgrade,
   * open and validation events therefore reach the delegate below.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 8 is what RoomOpenHelper compares with the stored version to decide whether
    // to migrate. The two hash strings after the delegate are the current and older identity
    // values checked against room_master_table on open.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this statement run against a file that already has the table without
        // failing. Each column's type, NOT NULL flag and primary key here must match the user
        // entry in onValidateSchema. For example, userId is INTEGER NOT NULL with primary key
        // position 1, while nickName is nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`userId` INTEGER NOT NULL, `nickName` TEXT, `chatNo` TEXT, `portrait` TEXT, `gender` INTEGER NOT NULL, `sign` TEXT, `region` TEXT, `birthday` INTEGER, `job` TEXT, `star` INTEGER, `remark` TEXT, `level` INTEGER NOT NULL, `charmLvl` INTEGER NOT NULL, `isShowMyLevel` INTEGER NOT NULL, `showMedal` INTEGER, `vip` INTEGER, `isCertified` INTEGER NOT NULL, `isCharged` INTEGER NOT NULL, `isRealPerson` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // friend, blacklist and channel_friend each store only a userId primary key, so a given
        // userId appears at most once per table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `friend` (`userId` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blacklist` (`userId` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // The key here is TEXT rather than INTEGER, and the validator expects TEXT, not-null and
        // primary key position 1 for conversationId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversation` (`conversationId` TEXT NOT NULL, `isVideoTipClosed` INTEGER NOT NULL, PRIMARY KEY(`conversationId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `imgroup` (`groupId` INTEGER NOT NULL, `imId` TEXT, `groupName` TEXT, `groupAvatar` TEXT, PRIMARY KEY(`groupId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `imgrouplist` (`groupId` INTEGER NOT NULL, PRIMARY KEY(`groupId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_friend` (`userId` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // AUTOINCREMENT makes SQLite hand out rising ids that are not reused after deletes. The
        // validator still sees id as INTEGER, not null, primary key position 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notify` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `data` TEXT, `isRead` INTEGER NOT NULL)");
        // momentId is NOT NULL but userId, interactiveId and srcId may be null. The validator
        // mirrors this with true for momentId and false for the other three.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `interactive` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER, `momentId` INTEGER NOT NULL, `interactiveId` INTEGER, `srcId` INTEGER)");
        // Same auto-id pattern as notify. Every dress column is NOT NULL, so an insert without a
        // userId, dressType, dressId or dressEndTime is rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userDressInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `dressType` INTEGER NOT NULL, `dressId` INTEGER NOT NULL, `dressEndTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userDressInfoLog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `dressType` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userExtendInfo` (`userId` INTEGER NOT NULL, `province` TEXT, `city` TEXT, `hometown` TEXT, `attributes` TEXT, `tags` TEXT, PRIMARY KEY(`userId`))");
        // Room keeps the schema identity in a single row with id 42. On open, RoomOpenHelper reads
        // it back and compares it with the hashes passed to its constructor.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites any earlier row 42, so running this again after a rebuild
        // leaves exactly one identity row. The value must equal the first hash argument of the
        // RoomOpenHelper constructor.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cecc8179c2052799bfdaccc287820057')");
      }

      // Used when a version change has no migration and destructive fallback is allowed. The
      // helper then rebuilds the tables from scratch with createAllTables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // No table declares foreign keys, so the order of these drops does not matter. IF EXISTS
        // keeps a missing table from aborting the sequence.
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `friend`");
        _db.execSQL("DROP TABLE IF EXISTS `blacklist`");
        _db.execSQL("DROP TABLE IF EXISTS `conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `imgroup`");
        _db.execSQL("DROP TABLE IF EXISTS `imgrouplist`");
        _db.execSQL("DROP TABLE IF EXISTS `channel_friend`");
        _db.execSQL("DROP TABLE IF EXISTS `notify`");
        _db.execSQL("DROP TABLE IF EXISTS `interactive`");
        _db.execSQL("DROP TABLE IF EXISTS `userDressInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `userDressInfoLog`");
        _db.execSQL("DROP TABLE IF EXISTS `userExtendInfo`");
        // Callbacks run only after every table is gone. mCallbacks is null when none were
        // registered, hence the check before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables and identity row exist, so callbacks can safely insert starting
      // rows.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks are called in registration order, by index, over a size read once before the
        // loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration work has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle must be stored before tracker setup and before callbacks, because both may
        // run queries through this database.
        mDatabase = _db;
        // Prepares change tracking on this connection, before user callbacks run so that the
        // tracker is ready when they start.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Does nothing here, so migrations start with no extra preparation step.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations and before the schema check inside RoomOpenHelper's upgrade path.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Hands the migrated database to DbUtil.postMigrate, whose behaviour lives in that class.
        DbUtil.postMigrate(_db);
      }

      // For each table, builds the expected TableInfo and reads the real one from the file with
      // TableInfo.read. It returns on the first mismatch, so later tables go unchecked. A false
      // result makes RoomOpenHelper throw, with a message giving the table name, its entity class,
      // and the Expected and Found descriptions.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity of 19 equals the number of user columns put below.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(19);
        // The arguments are the column name, SQL type, not-null flag, primary key position (0 when
        // not part of the key), default value and a fixed final flag. userId is the only column
        // with position 1.
        _columnsUser.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        _columnsUser.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, 1));
        _columnsUser.put("chatNo", new TableInfo.Column("chatNo", "TEXT", false, 0, null, 1));
        _columnsUser.put("portrait", new TableInfo.Column("portrait", "TEXT", false, 0, null, 1));
        // gender is the first non-key NOT NULL column, so it passes true with key position 0. sign
        // and region below pass false.
        _columnsUser.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, 1));
        _columnsUser.put("sign", new TableInfo.Column("sign", "TEXT", false, 0, null, 1));
        _columnsUser.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, 1));
        _columnsUser.put("birthday", new TableInfo.Column("birthday", "INTEGER", false, 0, null, 1));
        _columnsUser.put("job", new TableInfo.Column("job", "TEXT", false, 0, null, 1));
        _columnsUser.put("star", new TableInfo.Column("star", "INTEGER", false, 0, null, 1));
        _columnsUser.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, 1));
        _columnsUser.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, 1));
        _columnsUser.put("charmLvl", new TableInfo.Column("charmLvl", "INTEGER", true, 0, null, 1));
        _columnsUser.put("isShowMyLevel", new TableInfo.Column("isShowMyLevel", "INTEGER", true, 0, null, 1));
        _columnsUser.put("showMedal", new TableInfo.Column("showMedal", "INTEGER", false, 0, null, 1));
        _columnsUser.put("vip", new TableInfo.Column("vip", "INTEGER", false, 0, null, 1));
        _columnsUser.put("isCertified", new TableInfo.Column("isCertified", "INTEGER", true, 0, null, 1));
        _columnsUser.put("isCharged", new TableInfo.Column("isCharged", "INTEGER", true, 0, null, 1));
        _columnsUser.put("isRealPerson", new TableInfo.Column("isRealPerson", "INTEGER", true, 0, null, 1));
        // Empty sets: the expected table declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        // Reads the table's current columns, foreign keys and indices from the open database, for
        // comparison with the expected description.
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        // Any difference in a column's name, type, nullability or key position makes equals false
        // and ends the check.
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.evdarex.datacenter.db.entity.TUser).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // friend must be a single not-null INTEGER key column; any extra column in the file fails
        // validation.
        final HashMap<String, TableInfo.Column> _columnsFriend = new HashMap<String, TableInfo.Column>(1);
        _columnsFriend.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFriend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFriend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriend = new TableInfo("friend", _columnsFriend, _foreignKeysFriend, _indicesFriend);
        final TableInfo _existingFriend = TableInfo.read(_db, "friend");
        if (!_infoFriend.equals(_existingFriend)) {
          return new RoomOpenHelper.ValidationResult(false, "friend(com.evdarex.datacenter.db.entity.TFriend).\n"
                  + " Expected:\n" + _infoFriend + "\n"
                  + " Found:\n" + _existingFriend);
        }
        // blacklist uses the same one-column shape as friend, checked separately under its own
        // table name.
        final HashMap<String, TableInfo.Column> _columnsBlacklist = new HashMap<String, TableInfo.Column>(1);
        _columnsBlacklist.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlacklist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlacklist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlacklist = new TableInfo("blacklist", _columnsBlacklist, _foreignKeysBlacklist, _indicesBlacklist);
        final TableInfo _existingBlacklist = TableInfo.read(_db, "blacklist");
        if (!_infoBlacklist.equals(_existingBlacklist)) {
          return new RoomOpenHelper.ValidationResult(false, "blacklist(com.evdarex.datacenter.db.entity.TBlacklist).\n"
                  + " Expected:\n" + _infoBlacklist + "\n"
                  + " Found:\n" + _existingBlacklist);
        }
        // Two columns: a TEXT primary key and a not-null INTEGER flag.
        final HashMap<String, TableInfo.Column> _columnsConversation = new HashMap<String, TableInfo.Column>(2);
        _columnsConversation.put("conversationId", new TableInfo.Column("conversationId", "TEXT", true, 1, null, 1));
        _columnsConversation.put("isVideoTipClosed", new TableInfo.Column("isVideoTipClosed", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversation = new TableInfo("conversation", _columnsConversation, _foreignKeysConversation, _indicesConversation);
        final TableInfo _existingConversation = TableInfo.read(_db, "conversation");
        if (!_infoConversation.equals(_existingConversation)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation(com.evdarex.datacenter.db.entity.TConversation).\n"
                  + " Expected:\n" + _infoConversation + "\n"
                  + " Found:\n" + _existingConversation);
        }
        // imgroup has its INTEGER primary key groupId plus three nullable columns: imId, groupName
        // and groupAvatar.
        final HashMap<String, TableInfo.Column> _columnsImgroup = new HashMap<String, TableInfo.Column>(4);
        _columnsImgroup.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1, null, 1));
        _columnsImgroup.put("imId", new TableInfo.Column("imId", "TEXT", false, 0, null, 1));
        _columnsImgroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, 1));
        _columnsImgroup.put("groupAvatar", new TableInfo.Column("groupAvatar", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImgroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImgroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImgroup = new TableInfo("imgroup", _columnsImgroup, _foreignKeysImgroup, _indicesImgroup);
        final TableInfo _existingImgroup = TableInfo.read(_db, "imgroup");
        if (!_infoImgroup.equals(_existingImgroup)) {
          return new RoomOpenHelper.ValidationResult(false, "imgroup(com.evdarex.datacenter.db.entity.TIMGroup).\n"
                  + " Expected:\n" + _infoImgroup + "\n"
                  + " Found:\n" + _existingImgroup);
        }
        // imgrouplist holds only groupId, in the same one-column shape as friend.
        final HashMap<String, TableInfo.Column> _columnsImgrouplist = new HashMap<String, TableInfo.Column>(1);
        _columnsImgrouplist.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImgrouplist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImgrouplist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImgrouplist = new TableInfo("imgrouplist", _columnsImgrouplist, _foreignKeysImgrouplist, _indicesImgrouplist);
        final TableInfo _existingImgrouplist = TableInfo.read(_db, "imgrouplist");
        if (!_infoImgrouplist.equals(_existingImgrouplist)) {
          return new RoomOpenHelper.ValidationResult(false, "imgrouplist(com.evdarex.datacenter.db.entity.TIMGroupList).\n"
                  + " Expected:\n" + _infoImgrouplist + "\n"
                  + " Found:\n" + _existingImgrouplist);
        }
        // The map key is the column name, while the table name passed to TableInfo below is
        // channel_friend with its underscore.
        final HashMap<String, TableInfo.Column> _columnsChannelFriend = new HashMap<String, TableInfo.Column>(1);
        _columnsChannelFriend.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelFriend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannelFriend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelFriend = new TableInfo("channel_friend", _columnsChannelFriend, _foreignKeysChannelFriend, _indicesChannelFriend);
        final TableInfo _existingChannelFriend = TableInfo.read(_db, "channel_friend");
        if (!_infoChannelFriend.equals(_existingChannelFriend)) {
          return new RoomOpenHelper.ValidationResult(false, "channel_friend(com.evdarex.datacenter.db.entity.TChannelFriend).\n"
                  + " Expected:\n" + _infoChannelFriend + "\n"
                  + " Found:\n" + _existingChannelFriend);
        }
        // Five columns, matching the notify CREATE statement. data is the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsNotify = new HashMap<String, TableInfo.Column>(5);
        _columnsNotify.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNotify.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsNotify.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsNotify.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        _columnsNotify.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotify = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotify = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotify = new TableInfo("notify", _columnsNotify, _foreignKeysNotify, _indicesNotify);
        final TableInfo _existingNotify = TableInfo.read(_db, "notify");
        if (!_infoNotify.equals(_existingNotify)) {
          return new RoomOpenHelper.ValidationResult(false, "notify(com.evdarex.datacenter.db.entity.TNotify).\n"
                  + " Expected:\n" + _infoNotify + "\n"
                  + " Found:\n" + _existingNotify);
        }
        // Eight columns, of which userId, interactiveId and srcId are declared nullable with key
        // position 0.
        final HashMap<String, TableInfo.Column> _columnsInteractive = new HashMap<String, TableInfo.Column>(8);
        _columnsInteractive.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsInteractive.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsInteractive.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
        _columnsInteractive.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsInteractive.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, 1));
        _columnsInteractive.put("momentId", new TableInfo.Column("momentId", "INTEGER", true, 0, null, 1));
        _columnsInteractive.put("interactiveId", new TableInfo.Column("interactiveId", "INTEGER", false, 0, null, 1));
        _columnsInteractive.put("srcId", new TableInfo.Column("srcId", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInteractive = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInteractive = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInteractive = new TableInfo("interactive", _columnsInteractive, _foreignKeysInteractive, _indicesInteractive);
        final TableInfo _existingInteractive = TableInfo.read(_db, "interactive");
        if (!_infoInteractive.equals(_existingInteractive)) {
          return new RoomOpenHelper.ValidationResult(false, "interactive(com.evdarex.datacenter.db.entity.TInteractive).\n"
                  + " Expected:\n" + _infoInteractive + "\n"
                  + " Found:\n" + _existingInteractive);
        }
        // All five columns are not null, with id as primary key position 1.
        final HashMap<String, TableInfo.Column> _columnsUserDressInfo = new HashMap<String, TableInfo.Column>(5);
        _columnsUserDressInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserDressInfo.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        _columnsUserDressInfo.put("dressType", new TableInfo.Column("dressType", "INTEGER", true, 0, null, 1));
        _columnsUserDressInfo.put("dressId", new TableInfo.Column("dressId", "INTEGER", true, 0, null, 1));
        _columnsUserDressInfo.put("dressEndTime", new TableInfo.Column("dressEndTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDressInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDressInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserDressInfo = new TableInfo("userDressInfo", _columnsUserDressInfo, _foreignKeysUserDressInfo, _indicesUserDressInfo);
        final TableInfo _existingUserDressInfo = TableInfo.read(_db, "userDressInfo");
        if (!_infoUserDressInfo.equals(_existingUserDressInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "userDressInfo(com.evdarex.datacenter.db.entity.TUserDressInfo).\n"
                  + " Expected:\n" + _infoUserDressInfo + "\n"
                  + " Found:\n" + _existingUserDressInfo);
        }
        // Three not-null columns, matching the userDressInfoLog CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsUserDressInfoLog = new HashMap<String, TableInfo.Column>(3);
        _columnsUserDressInfoLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserDressInfoLog.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        _columnsUserDressInfoLog.put("dressType", new TableInfo.Column("dressType", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDressInfoLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDressInfoLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserDressInfoLog = new TableInfo("userDressInfoLog", _columnsUserDressInfoLog, _foreignKeysUserDressInfoLog, _indicesUserDressInfoLog);
        final TableInfo _existingUserDressInfoLog = TableInfo.read(_db, "userDressInfoLog");
        if (!_infoUserDressInfoLog.equals(_existingUserDressInfoLog)) {
          return new RoomOpenHelper.ValidationResult(false, "userDressInfoLog(com.evdarex.datacenter.db.entity.TUserDressInfoLog).\n"
                  + " Expected:\n" + _infoUserDressInfoLog + "\n"
                  + " Found:\n" + _existingUserDressInfoLog);
        }
        // userExtendInfo has the userId key and five nullable TEXT columns.
        final HashMap<String, TableInfo.Column> _columnsUserExtendInfo = new HashMap<String, TableInfo.Column>(6);
        _columnsUserExtendInfo.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        _columnsUserExtendInfo.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, 1));
        _columnsUserExtendInfo.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
        _columnsUserExtendInfo.put("hometown", new TableInfo.Column("hometown", "TEXT", false, 0, null, 1));
        _columnsUserExtendInfo.put("attributes", new TableInfo.Column("attributes", "TEXT", false, 0, null, 1));
        _columnsUserExtendInfo.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserExtendInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserExtendInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserExtendInfo = new TableInfo("userExtendInfo", _columnsUserExtendInfo, _foreignKeysUserExtendInfo, _indicesUserExtendInfo);
        final TableInfo _existingUserExtendInfo = TableInfo.read(_db, "userExtendInfo");
        if (!_infoUserExtendInfo.equals(_existingUserExtendInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "userExtendInfo(com.evdarex.datacenter.db.entity.TUserExtendInfo).\n"
                  + " Expected:\n" + _infoUserExtendInfo + "\n"
                  + " Found:\n" + _existingUserExtendInfo);
        }
        // Reached only if all twelve tables matched. The null message is only read on failure.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cecc8179c2052799bfdaccc287820057", "caec0c1ac60f0afdc8a2df81c7df32b0");
    // The RoomOpenHelper is the callback, and the database file name comes from the configuration.
    // A null name gives an in-memory database under SupportSQLiteOpenHelper's rules.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    // The factory in the configuration chooses the helper implementation, so this method does not
    // depend on a particular SQLite backend.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Uses double-checked locking. The unlocked read returns quickly once the DAO exists, and the
   * second check under synchronized(this) stops two racing threads from each building one.
   */
  @Override
  public ConversationDao getConversationDao() {
    if (conversationDao != null) {
      return conversationDao;
    } else {
      // Locks on the database object, the same monitor every DAO getter uses, so first-time
      // creation across getters is serialised.
      synchronized(this) {
        if(conversationDao == null) {
          conversationDao = new ConversationDaoImpl(this);
        }
        return conversationDao;
      }
    }
  }

  /**
   * Returns the InteractiveDao held in interactiveDao, building InteractiveDaoImpl on the first
   * call with the same locking pattern as getConversationDao.
   */
  @Override
  public InteractiveDao getUserDao() {
    if (interactiveDao != null) {
      return interactiveDao;
    } else {
      synchronized(this) {
        if(interactiveDao == null) {
          interactiveDao = new InteractiveDaoImpl(this);
        }
        return interactiveDao;
      }
    }
  }

  /**
   * Returns the NotifyDao held in notifyDao. Repeated calls, from any thread, get the same
   * instance.
   */
  @Override
  public NotifyDao getInteractiveDao() {
    if (notifyDao != null) {
      return notifyDao;
    } else {
      synchronized(this) {
        if(notifyDao == null) {
          notifyDao = new NotifyDaoImpl(this);
        }
        return notifyDao;
      }
    }
  }

  /**
   * Returns the UserDao held in userDao, creating UserDaoImpl with this database the first time.
   */
  @Override
  public UserDao getGroupDao() {
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserDaoImpl(this);
        }
        return userDao;
      }
    }
  }

  /**
   * Returns the UserExtendInfoDao held in userExtendInfoDao. The lock is only taken while the
   * field is still null.
   */
  @Override
  public UserExtendInfoDao getUserDressDao() {
    if (userExtendInfoDao != null) {
      return userExtendInfoDao;
    } else {
      synchronized(this) {
        if(userExtendInfoDao == null) {
          userExtendInfoDao = new UserExtendInfoDaoImpl(this);
        }
        return userExtendInfoDao;
      }
    }
  }
}
