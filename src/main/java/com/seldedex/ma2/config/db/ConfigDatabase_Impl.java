/*
 * Room database implementation over two tables: a per-shop-account config status table and a
 * key/value config table with one typed column per value kind. `createOpenHelper` hands SQLite a
 * delegate that creates or drops the tables and checks an existing schema column by column. The
 * same delegate forwards create, open and destructive-migration events to any registered
 * callbacks. An invalidation tracker watches both tables so observers learn of changes. The two
 * DAOs are built lazily on first request and then shared by every caller of this instance.
 * `clearAllTables` empties both tables in one transaction and then compacts the file.
 */
package com.seldedex.ma2.config.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigDatabase_Impl extends ConfigDatabase {
  // `volatile` makes a DAO assigned inside the lock visible to threads that read the field on the
  // unlocked fast path below.
  private volatile ConfigStatusDao _configStatusDao;

  private volatile ConfigValueDao _configValueDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate carries schema version 1. The first hash passed after it matches the value
    // written into `room_master_table` on creation, and `RoomOpenHelper` compares the stored hash
    // against it when opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `ConfigStatus` (`shopAccountAppId` INTEGER NOT NULL, `configVersion` INTEGER NOT NULL, `lastFetchDateTimeMillis` INTEGER, `lastFetchStatus` INTEGER, PRIMARY KEY(`shopAccountAppId`))");
        // `keyName` alone is the primary key, so one key name occupies a single row whatever its
        // `shopAccountAppId`. The value is held in whichever typed column suits it, and the other
        // value columns may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ConfigValue` (`shopAccountAppId` INTEGER NOT NULL, `keyName` TEXT NOT NULL, `booleanValue` INTEGER, `intValue` INTEGER, `longValue` INTEGER, `doubleValue` REAL, `stringValue` TEXT, `booleanArrayValue` TEXT, `intArrayValue` TEXT, `doubleArrayValue` TEXT, `stringArrayValue` TEXT, PRIMARY KEY(`keyName`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 with `INSERT OR REPLACE` keeps exactly one identity row, even if
        // this runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6234c4a0a3b5ce06cb944677489a94ee')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Both tables are dropped before callbacks hear `onDestructiveMigration`, so listeners see
        // the data already gone.
        db.execSQL("DROP TABLE IF EXISTS `ConfigStatus`");
        db.execSQL("DROP TABLE IF EXISTS `ConfigValue`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // `mDatabase` is set before the invalidation tracker is initialized and before callbacks
        // run, so both can use the opened connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsConfigStatus = new HashMap<String, TableInfo.Column>(4);
        // The fourth argument is the column's position in the primary key: 1 for the key column, 0
        // for all others. The third argument marks NOT NULL. For example,
        // `lastFetchDateTimeMillis` is false because its CREATE statement allows null.
        _columnsConfigStatus.put("shopAccountAppId", new TableInfo.Column("shopAccountAppId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigStatus.put("configVersion", new TableInfo.Column("configVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigStatus.put("lastFetchDateTimeMillis", new TableInfo.Column("lastFetchDateTimeMillis", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigStatus.put("lastFetchStatus", new TableInfo.Column("lastFetchStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigStatus = new TableInfo("ConfigStatus", _columnsConfigStatus, _foreignKeysConfigStatus, _indicesConfigStatus);
        // `TableInfo.read` describes the table as it actually exists in the file. Any difference
        // from the expected description, such as a missing column, fails validation here. The
        // returned message shows both versions, and the `ConfigValue` table is not checked at all.
        final TableInfo _existingConfigStatus = TableInfo.read(db, "ConfigStatus");
        if (! _infoConfigStatus.equals(_existingConfigStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "ConfigStatus(com.seldedex.ma2.config.db.ConfigStatusEntity).\n"
                  + " Expected:\n" + _infoConfigStatus + "\n"
                  + " Found:\n" + _existingConfigStatus);
        }
        final HashMap<String, TableInfo.Column> _columnsConfigValue = new HashMap<String, TableInfo.Column>(11);
        // Here `keyName` carries primary-key position 1 while `shopAccountAppId` has 0, matching
        // the CREATE statement for `ConfigValue`.
        _columnsConfigValue.put("shopAccountAppId", new TableInfo.Column("shopAccountAppId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigValue.put("keyName", new TableInfo.Column("keyName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigValue.put("booleanValue", new TableInfo.Column("booleanValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigValue.put("intValue", new TableInfo.Column("intValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigValue.put("longValue", new TableInfo.Column("longValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigValue.put("doubleValue", new TableInfo.Column("doubleValue", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigValue.put("stringValue", new TableInfo.Column("stringValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigValue.put("booleanArrayValue", new TableInfo.Column("booleanArrayValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigValue.put("intArrayValue", new TableInfo.Column("intArrayValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigValue.put("doubleArrayValue", new TableInfo.Column("doubleArrayValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConfigValue.put("stringArrayValue", new TableInfo.Column("stringArrayValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfigValue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfigValue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfigValue = new TableInfo("ConfigValue", _columnsConfigValue, _foreignKeysConfigValue, _indicesConfigValue);
        final TableInfo _existingConfigValue = TableInfo.read(db, "ConfigValue");
        if (! _infoConfigValue.equals(_existingConfigValue)) {
          return new RoomOpenHelper.ValidationResult(false, "ConfigValue(com.seldedex.ma2.config.db.ConfigValueEntity).\n"
                  + " Expected:\n" + _infoConfigValue + "\n"
                  + " Found:\n" + _existingConfigValue);
        }
        // Only reached when both tables match their expected columns, foreign keys (none) and
        // indices (none).
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6234c4a0a3b5ce06cb944677489a94ee", "9fe5b837a0ff9b87373add36a5c2aab4");
    // The file name comes from the Room configuration. A null name makes `SupportSQLiteOpenHelper`
    // open an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps stay empty. The tracker watches only
    // the two tables named after them.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ConfigStatus","ConfigValue");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block on disk I/O, so this refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or neither changes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ConfigStatus`");
      _db.execSQL("DELETE FROM `ConfigValue`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and vacuum run in `finally`, so they happen whether or not the deletes
      // committed. A FULL checkpoint moves write-ahead-log pages into the main file before
      // `VACUUM` rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot `VACUUM` inside a transaction, so it is skipped when an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation needs, letting Room
    // check that each one is provided.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ConfigStatusDao.class, ConfigStatusDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConfigValueDao.class, ConfigValueDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations exist for this schema, so both the set here and
    // the list below stay empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ConfigStatusDao configStatusDao() {
    // Fast path: once a DAO exists it is returned without taking the lock.
    if (_configStatusDao != null) {
      return _configStatusDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so that two threads both passing the null check above still
        // create only one `ConfigStatusDao_Impl`.
        if(_configStatusDao == null) {
          _configStatusDao = new ConfigStatusDao_Impl(this);
        }
        return _configStatusDao;
      }
    }
  }

  @Override
  public ConfigValueDao configValueDao() {
    if (_configValueDao != null) {
      return _configValueDao;
    } else {
      synchronized(this) {
        // Same double-checked creation as for the status DAO, guarded by the same monitor on this
        // database instance.
        if(_configValueDao == null) {
          _configValueDao = new ConfigValueDao_Impl(this);
        }
        return _configValueDao;
      }
    }
  }
}
