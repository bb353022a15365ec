/*
 * Stores and reads one fetch-status row per shopAccountAppId in the ConfigStatus table through a
 * Room database. The constructor builds a reusable upsert adapter and a shared delete statement,
 * both tied to the same RoomDatabase that every method uses for its transaction. insert and
 * deleteByShopAccountAppId each run one write inside their own transaction. selectConfigStatus
 * maps the first matching row back to a ConfigStatusEntity, or returns null. All three of these
 * methods first check that they are not called from inside a suspending transaction.
 */
package com.seldedex.ma2.config.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigStatusDao_Impl implements ConfigStatusDao {
  // Database that owns the connection; every statement and transaction in this class goes through
  // it.
  private final RoomDatabase __db;

  // Upsert adapter that builds its INSERT OR REPLACE once and rebinds the four columns for each
  // entity it writes.
  private final EntityInsertionAdapter<ConfigStatusEntity> __insertionAdapterOfConfigStatusEntity;

  // DELETE statement shared across calls; every acquire must be matched by a release so later
  // calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByShopAccountAppId;

  public ConfigStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfigStatusEntity = new EntityInsertionAdapter<ConfigStatusEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `ConfigStatus` (`shopAccountAppId`,`configVersion`,`lastFetchDateTimeMillis`,`lastFetchStatus`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ConfigStatusEntity value) {
        // Placeholders are 1-based and follow the column order in the INSERT text above.
        stmt.bindLong(1, value.getShopAccountAppId());
        stmt.bindLong(2, value.getConfigVersion());
        // The two nullable columns bind SQL NULL, because unboxing a null Long or Integer would
        // throw.
        if (value.getLastFetchDateTimeMillis() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getLastFetchDateTimeMillis());
        }
        if (value.getLastFetchStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getLastFetchStatus());
        }
      }
    };
    this.__preparedStmtOfDeleteByShopAccountAppId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from ConfigStatus WHERE shopAccountAppId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ConfigStatusEntity configStatus) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert returns, so a failing insert is
    // rolled back when endTransaction runs in finally.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfigStatusEntity.insert(configStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByShopAccountAppId(final int shopAccountAppId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByShopAccountAppId.acquire();
    int _argIndex = 1;
    // The id fills the single placeholder of the DELETE.
    _stmt.bindLong(_argIndex, shopAccountAppId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Release sits in the outer finally so the statement goes back for reuse even when the
      // delete or the transaction throws.
      __preparedStmtOfDeleteByShopAccountAppId.release(_stmt);
    }
  }

  @Override
  public ConfigStatusEntity selectConfigStatus(final int shopAccountAppId) {
    final String _sql = "SELECT * from ConfigStatus WHERE shopAccountAppId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, shopAccountAppId);
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction that is marked successful only after the row is mapped,
    // so an exception while mapping ends it unmarked.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfShopAccountAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopAccountAppId");
        final int _cursorIndexOfConfigVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "configVersion");
        final int _cursorIndexOfLastFetchDateTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetchDateTimeMillis");
        final int _cursorIndexOfLastFetchStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetchStatus");
        final ConfigStatusEntity _result;
        // Only the first row is read; when nothing matches the method returns null instead of
        // throwing.
        if(_cursor.moveToFirst()) {
          final int _tmpShopAccountAppId;
          _tmpShopAccountAppId = _cursor.getInt(_cursorIndexOfShopAccountAppId);
          final int _tmpConfigVersion;
          _tmpConfigVersion = _cursor.getInt(_cursorIndexOfConfigVersion);
          final Long _tmpLastFetchDateTimeMillis;
          // isNull is checked first because getLong on a NULL column would give 0 and lose the
          // difference between unset and zero.
          if (_cursor.isNull(_cursorIndexOfLastFetchDateTimeMillis)) {
            _tmpLastFetchDateTimeMillis = null;
          } else {
            _tmpLastFetchDateTimeMillis = _cursor.getLong(_cursorIndexOfLastFetchDateTimeMillis);
          }
          final Integer _tmpLastFetchStatus;
          if (_cursor.isNull(_cursorIndexOfLastFetchStatus)) {
            _tmpLastFetchStatus = null;
          } else {
            _tmpLastFetchStatus = _cursor.getInt(_cursorIndexOfLastFetchStatus);
          }
          _result = new ConfigStatusEntity(_tmpShopAccountAppId,_tmpConfigVersion,_tmpLastFetchDateTimeMillis,_tmpLastFetchStatus);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query released before endTransaction runs in the outer
        // finally.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // No type converter classes are declared for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
