/*
 * Implements VibrationDao over a RoomDatabase: the constructor builds one insert, one delete and
 * one update adapter, each pairing an SQL statement with a bind method that fills numbered
 * placeholders from entity fields. Write methods wrap their adapter in a transaction, while the
 * two queries read columns by name and rebuild entities through the three-argument constructor.
 * One ArrayConverter instance handles the pattern both ways, so written and read text use the same
 * format.
 */
package com.telmera.antirecall.notice.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class VibrationDao_Impl implements VibrationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VibrationEntity> __insertionAdapterOfVibrationEntity;

  private final EntityDeletionOrUpdateAdapter<VibrationEntity> __deletionAdapterOfVibrationEntity;

  private final EntityDeletionOrUpdateAdapter<VibrationEntity> __updateAdapterOfVibrationEntity;

  /**
   * Turns the pattern into stored text on writes and back on reads; e.g. {0, 300, 200} is stored
   * as "0, 300, 200, ".
   */
  private final VibrationEntity.ArrayConverter __arrayConverter = new VibrationEntity.ArrayConverter();

  public VibrationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVibrationEntity = new EntityInsertionAdapter<VibrationEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: inserting a title that already exists violates the primary key, so the
        // statement fails and the surrounding transaction rolls back.
        return "INSERT OR ABORT INTO `vibrations` (`title`,`order`,`vibeList`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VibrationEntity value) {
        // Placeholders are 1-based and follow the column list above: title, order, vibeList.
        if (value.title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.title);
        }
        stmt.bindLong(2, value.order);
        final String _tmp;
        _tmp = __arrayConverter.arr2String(value.vibeList);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfVibrationEntity = new EntityDeletionOrUpdateAdapter<VibrationEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by title only, so the entity's order and pattern play no part in which
        // row goes; no match deletes nothing.
        return "DELETE FROM `vibrations` WHERE `title` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VibrationEntity value) {
        if (value.title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.title);
        }
      }
    };
    this.__updateAdapterOfVibrationEntity = new EntityDeletionOrUpdateAdapter<VibrationEntity>(__db) {
      @Override
      public String createQuery() {
        // The new title (placeholder 1) and the WHERE key (placeholder 4) come from the same
        // field, so the row is found by the entity's current title and cannot be renamed through
        // this statement.
        return "UPDATE OR ABORT `vibrations` SET `title` = ?,`order` = ?,`vibeList` = ? WHERE `title` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VibrationEntity value) {
        if (value.title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.title);
        }
        stmt.bindLong(2, value.order);
        final String _tmp;
        _tmp = __arrayConverter.arr2String(value.vibeList);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.title);
        }
      }
    };
  }

  @Override
  public void insert(VibrationEntity entity) {
    // Refuses to run inside a suspending transaction, then opens its own; only reaching
    // setTransactionSuccessful commits, and an exception from the adapter leaves endTransaction to
    // roll back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVibrationEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(VibrationEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVibrationEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(VibrationEntity... entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity in the array is updated inside one transaction, so a failure on any leaves
      // none applied; an empty array changes nothing.
      __updateAdapterOfVibrationEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public VibrationEntity[] queryAll() {
    final String _sql = "SELECT * FROM `vibrations` ORDER BY `order`";
    // Borrows a pooled statement with zero arguments; the finally block releases it and closes the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfVibeList = CursorUtil.getColumnIndexOrThrow(_cursor, "vibeList");
      // Sized from the row count up front and filled in cursor order, ascending by order; an empty
      // table yields a zero-length array.
      final VibrationEntity[] _result = new VibrationEntity[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final VibrationEntity _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final long[] _tmpVibeList;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVibeList);
        _tmpVibeList = __arrayConverter.string2Arr(_tmp);
        _item = new VibrationEntity(_tmpTitle,_tmpOrder,_tmpVibeList);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VibrationEntity queryByTitle(String title) {
    final String _sql = "SELECT * FROM `vibrations` WHERE title = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL matches no row, since SQL equality with NULL is never true.
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfVibeList = CursorUtil.getColumnIndexOrThrow(_cursor, "vibeList");
      final VibrationEntity _result;
      // Only the first row is read; title is the primary key so at most one matches, and no match
      // returns null, which callers must check.
      if(_cursor.moveToFirst()) {
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final long[] _tmpVibeList;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVibeList);
        _tmpVibeList = __arrayConverter.string2Arr(_tmp);
        _result = new VibrationEntity(_tmpTitle,_tmpOrder,_tmpVibeList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
