/*
 * Stores typed configuration entries in the ConfigValue table. Each row holds a shopAccountAppId,
 * a keyName and nine nullable value columns: five scalar columns map directly, and four list
 * columns are turned into strings by one shared ConfigArrayConverter. The constructor prepares an
 * upsert adapter and two shared delete statements, which insert, deleteAll and deleteByKeyName
 * use, each inside its own transaction. selectByKeyName and selectAll read without an explicit
 * transaction and map rows back through the same converter, so a list written by a from method is
 * read by the matching stringTo method.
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

import com.seldedex.ma2.config.db.converters.ConfigArrayConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigValueDao_Impl implements ConfigValueDao {
  // Database that owns the connection; all statements and transactions here go through it.
  private final RoomDatabase __db;

  // Upsert adapter covering all eleven columns; it is rebound for every entity passed to insert.
  private final EntityInsertionAdapter<ConfigValueEntity> __insertionAdapterOfConfigValueEntity;

  // Shared DELETE with no placeholder, used by deleteAll.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared DELETE keyed on keyName, used by deleteByKeyName.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByKeyName;

  // One converter instance serves both binding and both readers, so the stored list format and the
  // parsed format come from the same object.
  private final ConfigArrayConverter __configArrayConverter = new ConfigArrayConverter();

  public ConfigValueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfigValueEntity = new EntityInsertionAdapter<ConfigValueEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `ConfigValue` (`shopAccountAppId`,`keyName`,`booleanValue`,`intValue`,`longValue`,`doubleValue`,`stringValue`,`booleanArrayValue`,`intArrayValue`,`doubleArrayValue`,`stringArrayValue`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ConfigValueEntity value) {
        stmt.bindLong(1, value.getShopAccountAppId());
        // A null keyName binds SQL NULL rather than calling bindString with null.
        if (value.getKeyName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeyName());
        }
        // Booleans are stored as integers: true binds 1, false binds 0 and null binds NULL; the
        // readers treat any non-zero value as true.
        final Integer _tmp;
        if (value.getBooleanValue() == null) {
          _tmp = null;
        } else {
          _tmp = value.getBooleanValue() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getIntValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getIntValue());
        }
        if (value.getLongValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLongValue());
        }
        if (value.getDoubleValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getDoubleValue());
        }
        if (value.getStringValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStringValue());
        }
        // Each list is turned into a string by the converter; when the converter returns null the
        // column gets NULL, otherwise it gets that string.
        final String _tmp_1 = __configArrayConverter.fromBooleanArray(value.getBooleanArrayValue());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        final String _tmp_2 = __configArrayConverter.fromIntArray(value.getIntArrayValue());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3 = __configArrayConverter.fromDoubleArray(value.getDoubleArrayValue());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        final String _tmp_4 = __configArrayConverter.fromStringArray(value.getStringArrayValue());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from ConfigValue";
        return _query;
      }
    };
    // The WHERE clause tests keyName only, so a delete removes that key for every
    // shopAccountAppId.
    this.__preparedStmtOfDeleteByKeyName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from ConfigValue WHERE keyName = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ConfigValueEntity... configValues) {
    __db.assertNotSuspendingTransaction();
    // All rows of the varargs call share one transaction: if any insert throws, rows already
    // written in this call roll back. An empty array commits with nothing written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfigValueEntity.insert(configValues);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens, and released in the outer finally
    // whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByKeyName(final String keyName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKeyName.acquire();
    int _argIndex = 1;
    // A null keyName binds NULL, and because keyName = NULL is never true in SQL, such a call
    // deletes no rows.
    if (keyName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, keyName);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByKeyName.release(_stmt);
    }
  }

  @Override
  public ConfigValueEntity selectByKeyName(final String keyName) {
    final String _sql = "SELECT * from ConfigValue WHERE keyName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in deleteByKeyName, a null keyName matches no row, so the method then returns null.
    if (keyName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyName);
    }
    __db.assertNotSuspendingTransaction();
    // The read is a single query with no surrounding beginTransaction, unlike the insert and
    // delete methods.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read; a missing column throws
      // instead of reading the wrong position.
      final int _cursorIndexOfShopAccountAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopAccountAppId");
      final int _cursorIndexOfKeyName = CursorUtil.getColumnIndexOrThrow(_cursor, "keyName");
      final int _cursorIndexOfBooleanValue = CursorUtil.getColumnIndexOrThrow(_cursor, "booleanValue");
      final int _cursorIndexOfIntValue = CursorUtil.getColumnIndexOrThrow(_cursor, "intValue");
      final int _cursorIndexOfLongValue = CursorUtil.getColumnIndexOrThrow(_cursor, "longValue");
      final int _cursorIndexOfDoubleValue = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleValue");
      final int _cursorIndexOfStringValue = CursorUtil.getColumnIndexOrThrow(_cursor, "stringValue");
      final int _cursorIndexOfBooleanArrayValue = CursorUtil.getColumnIndexOrThrow(_cursor, "booleanArrayValue");
      final int _cursorIndexOfIntArrayValue = CursorUtil.getColumnIndexOrThrow(_cursor, "intArrayValue");
      final int _cursorIndexOfDoubleArrayValue = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleArrayValue");
      final int _cursorIndexOfStringArrayValue = CursorUtil.getColumnIndexOrThrow(_cursor, "stringArrayValue");
      final ConfigValueEntity _result;
      // Only the first row is mapped. If several rows share the keyName under different
      // shopAccountAppIds, which one is returned depends on the order the query yields them.
      if(_cursor.moveToFirst()) {
        final int _tmpShopAccountAppId;
        _tmpShopAccountAppId = _cursor.getInt(_cursorIndexOfShopAccountAppId);
        final String _tmpKeyName;
        if (_cursor.isNull(_cursorIndexOfKeyName)) {
          _tmpKeyName = null;
        } else {
          _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
        }
        final Boolean _tmpBooleanValue;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBooleanValue)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBooleanValue);
        }
        // The stored integer maps back as 1 to true, 0 to false, 2 to true, and NULL to null.
        _tmpBooleanValue = _tmp == null ? null : _tmp != 0;
        final Integer _tmpIntValue;
        if (_cursor.isNull(_cursorIndexOfIntValue)) {
          _tmpIntValue = null;
        } else {
          _tmpIntValue = _cursor.getInt(_cursorIndexOfIntValue);
        }
        final Long _tmpLongValue;
        if (_cursor.isNull(_cursorIndexOfLongValue)) {
          _tmpLongValue = null;
        } else {
          _tmpLongValue = _cursor.getLong(_cursorIndexOfLongValue);
        }
        final Double _tmpDoubleValue;
        if (_cursor.isNull(_cursorIndexOfDoubleValue)) {
          _tmpDoubleValue = null;
        } else {
          _tmpDoubleValue = _cursor.getDouble(_cursorIndexOfDoubleValue);
        }
        final String _tmpStringValue;
        if (_cursor.isNull(_cursorIndexOfStringValue)) {
          _tmpStringValue = null;
        } else {
          _tmpStringValue = _cursor.getString(_cursorIndexOfStringValue);
        }
        // For list columns the raw string, or null for a NULL column, is passed unchanged to the
        // converter, which alone decides how it becomes a list.
        final List<Boolean> _tmpBooleanArrayValue;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBooleanArrayValue)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfBooleanArrayValue);
        }
        _tmpBooleanArrayValue = __configArrayConverter.stringToBooleanArray(_tmp_1);
        final List<Integer> _tmpIntArrayValue;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIntArrayValue)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfIntArrayValue);
        }
        _tmpIntArrayValue = __configArrayConverter.stringToIntArray(_tmp_2);
        final List<Double> _tmpDoubleArrayValue;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDoubleArrayValue)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfDoubleArrayValue);
        }
        _tmpDoubleArrayValue = __configArrayConverter.stringToDoubleArray(_tmp_3);
        final List<String> _tmpStringArrayValue;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfStringArrayValue)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfStringArrayValue);
        }
        _tmpStringArrayValue = __configArrayConverter.stringToStringArray(_tmp_4);
        // The arguments follow the constructor's parameter order, which matches the column order
        // used when binding.
        _result = new ConfigValueEntity(_tmpShopAccountAppId,_tmpKeyName,_tmpBooleanValue,_tmpIntValue,_tmpLongValue,_tmpDoubleValue,_tmpStringValue,_tmpBooleanArrayValue,_tmpIntArrayValue,_tmpDoubleArrayValue,_tmpStringArrayValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on both return and exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConfigValueEntity> selectAll() {
    final String _sql = "SELECT * from ConfigValue";
    // The query is acquired with zero arguments because the SELECT has no placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfShopAccountAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopAccountAppId");
      final int _cursorIndexOfKeyName = CursorUtil.getColumnIndexOrThrow(_cursor, "keyName");
      final int _cursorIndexOfBooleanValue = CursorUtil.getColumnIndexOrThrow(_cursor, "booleanValue");
      final int _cursorIndexOfIntValue = CursorUtil.getColumnIndexOrThrow(_cursor, "intValue");
      final int _cursorIndexOfLongValue = CursorUtil.getColumnIndexOrThrow(_cursor, "longValue");
      final int _cursorIndexOfDoubleValue = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleValue");
      final int _cursorIndexOfStringValue = CursorUtil.getColumnIndexOrThrow(_cursor, "stringValue");
      final int _cursorIndexOfBooleanArrayValue = CursorUtil.getColumnIndexOrThrow(_cursor, "booleanArrayValue");
      final int _cursorIndexOfIntArrayValue = CursorUtil.getColumnIndexOrThrow(_cursor, "intArrayValue");
      final int _cursorIndexOfDoubleArrayValue = CursorUtil.getColumnIndexOrThrow(_cursor, "doubleArrayValue");
      final int _cursorIndexOfStringArrayValue = CursorUtil.getColumnIndexOrThrow(_cursor, "stringArrayValue");
      // The list is presized to the row count; an empty table yields an empty list, not null.
      final List<ConfigValueEntity> _result = new ArrayList<ConfigValueEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row once in cursor order.
      while(_cursor.moveToNext()) {
        final ConfigValueEntity _item;
        final int _tmpShopAccountAppId;
        _tmpShopAccountAppId = _cursor.getInt(_cursorIndexOfShopAccountAppId);
        final String _tmpKeyName;
        if (_cursor.isNull(_cursorIndexOfKeyName)) {
          _tmpKeyName = null;
        } else {
          _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
        }
        final Boolean _tmpBooleanValue;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBooleanValue)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBooleanValue);
        }
        // The same integer-to-boolean rule as in selectByKeyName applies: any non-zero value reads
        // as true.
        _tmpBooleanValue = _tmp == null ? null : _tmp != 0;
        final Integer _tmpIntValue;
        if (_cursor.isNull(_cursorIndexOfIntValue)) {
          _tmpIntValue = null;
        } else {
          _tmpIntValue = _cursor.getInt(_cursorIndexOfIntValue);
        }
        final Long _tmpLongValue;
        if (_cursor.isNull(_cursorIndexOfLongValue)) {
          _tmpLongValue = null;
        } else {
          _tmpLongValue = _cursor.getLong(_cursorIndexOfLongValue);
        }
        final Double _tmpDoubleValue;
        if (_cursor.isNull(_cursorIndexOfDoubleValue)) {
          _tmpDoubleValue = null;
        } else {
          _tmpDoubleValue = _cursor.getDouble(_cursorIndexOfDoubleValue);
        }
        final String _tmpStringValue;
        if (_cursor.isNull(_cursorIndexOfStringValue)) {
          _tmpStringValue = null;
        } else {
          _tmpStringValue = _cursor.getString(_cursorIndexOfStringValue);
        }
        final List<Boolean> _tmpBooleanArrayValue;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBooleanArrayValue)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfBooleanArrayValue);
        }
        // The list columns use the same converter calls as selectByKeyName, so both readers parse
        // stored strings identically.
        _tmpBooleanArrayValue = __configArrayConverter.stringToBooleanArray(_tmp_1);
        final List<Integer> _tmpIntArrayValue;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIntArrayValue)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfIntArrayValue);
        }
        _tmpIntArrayValue = __configArrayConverter.stringToIntArray(_tmp_2);
        final List<Double> _tmpDoubleArrayValue;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfDoubleArrayValue)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfDoubleArrayValue);
        }
        _tmpDoubleArrayValue = __configArrayConverter.stringToDoubleArray(_tmp_3);
        final List<String> _tmpStringArrayValue;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfStringArrayValue)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfStringArrayValue);
        }
        _tmpStringArrayValue = __configArrayConverter.stringToStringArray(_tmp_4);
        _item = new ConfigValueEntity(_tmpShopAccountAppId,_tmpKeyName,_tmpBooleanValue,_tmpIntValue,_tmpLongValue,_tmpDoubleValue,_tmpStringValue,_tmpBooleanArrayValue,_tmpIntArrayValue,_tmpDoubleArrayValue,_tmpStringArrayValue);
        // Rows are appended in cursor order; there is no sort, so the list follows whatever order
        // the table returns.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The list of converter classes is empty, because this class creates ConfigArrayConverter itself
  // as a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
