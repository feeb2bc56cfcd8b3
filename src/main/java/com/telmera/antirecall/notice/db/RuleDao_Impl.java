/*
 * Implements RuleDao on a RoomDatabase. The constructor builds three statement adapters once, and
 * insert, delete and update each run inside a transaction of their own. The two queries map cursor
 * rows to RuleEntity by column name. Null strings are written as SQL NULL and the enabled flag as
 * 1 or 0. insert returns no id, so queryLast, which returns the row with the highest id, gives the
 * newly generated row after an insert with id 0. Every method first asserts that it is not inside
 * a suspending transaction.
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
public final class RuleDao_Impl implements RuleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RuleEntity> __insertionAdapterOfRuleEntity;

  private final EntityDeletionOrUpdateAdapter<RuleEntity> __deletionAdapterOfRuleEntity;

  private final EntityDeletionOrUpdateAdapter<RuleEntity> __updateAdapterOfRuleEntity;

  public RuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRuleEntity = new EntityInsertionAdapter<RuleEntity>(__db) {
      @Override
      public String createQuery() {
        // Here id is the third parameter, so nullif applies to index 3. An id of 0 becomes NULL
        // and SQLite generates the key, while an existing id aborts the insert.
        return "INSERT OR ABORT INTO `rules` (`order`,`title`,`id`,`vibrationName`,`ringName`,`keyword`,`enabled`) VALUES (?,?,nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RuleEntity value) {
        // Indices follow the column list above: order, title, id, vibrationName, ringName,
        // keyword, enabled.
        stmt.bindLong(1, value.order);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        stmt.bindLong(3, value.id);
        if (value.vibrationName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.vibrationName);
        }
        if (value.ringName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ringName);
        }
        if (value.keyword == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.keyword);
        }
        final int _tmp;
        // enabled is stored as 1 for true and 0 for false, and queries read any nonzero value back
        // as true.
        _tmp = value.enabled ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__deletionAdapterOfRuleEntity = new EntityDeletionOrUpdateAdapter<RuleEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `rules` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RuleEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfRuleEntity = new EntityDeletionOrUpdateAdapter<RuleEntity>(__db) {
      @Override
      public String createQuery() {
        // Overwrites all seven columns of the row whose id matches, so every field of the passed
        // entity must hold the wanted value.
        return "UPDATE OR ABORT `rules` SET `order` = ?,`title` = ?,`id` = ?,`vibrationName` = ?,`ringName` = ?,`keyword` = ?,`enabled` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RuleEntity value) {
        stmt.bindLong(1, value.order);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        stmt.bindLong(3, value.id);
        if (value.vibrationName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.vibrationName);
        }
        if (value.ringName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ringName);
        }
        if (value.keyword == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.keyword);
        }
        final int _tmp;
        _tmp = value.enabled ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // The WHERE key equals the id bound at index 3, so a rule keeps its key.
        stmt.bindLong(8, value.id);
      }
    };
  }

  @Override
  public void insert(final RuleEntity ruleEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Unlike the conditions insert, this discards the generated rowid and does not write it into
      // ruleEntity.
      __insertionAdapterOfRuleEntity.insert(ruleEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RuleEntity ruleEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id only; an id with no row removes nothing.
      __deletionAdapterOfRuleEntity.handle(ruleEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RuleEntity... ruleEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All varargs entities are updated in this one transaction, either together or not at all; a
      // call with no arguments changes nothing.
      __updateAdapterOfRuleEntity.handleMultiple(ruleEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RuleEntity[] queryAll() {
    final String _sql = "SELECT * FROM rules ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVibrationName = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrationName");
      final int _cursorIndexOfRingName = CursorUtil.getColumnIndexOrThrow(_cursor, "ringName");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      // The array is sized from the row count and filled in ascending `order`. An empty table
      // gives an empty array.
      final RuleEntity[] _result = new RuleEntity[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final RuleEntity _item;
        _item = new RuleEntity();
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.vibrationName = _cursor.getString(_cursorIndexOfVibrationName);
        _item.ringName = _cursor.getString(_cursorIndexOfRingName);
        _item.keyword = _cursor.getString(_cursorIndexOfKeyword);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        // Any nonzero stored value counts as enabled.
        _item.enabled = _tmp != 0;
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
  public RuleEntity queryLast() {
    // Sorting by id descending with LIMIT 1 returns the newest generated row, since each generated
    // key is larger than every existing one.
    final String _sql = "SELECT * FROM rules ORDER BY `id` DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVibrationName = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrationName");
      final int _cursorIndexOfRingName = CursorUtil.getColumnIndexOrThrow(_cursor, "ringName");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final RuleEntity _result;
      // moveToFirst fails on an empty table, so the method then returns null.
      if (_cursor.moveToFirst()) {
        _result = new RuleEntity();
        _result.order = _cursor.getInt(_cursorIndexOfOrder);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.vibrationName = _cursor.getString(_cursorIndexOfVibrationName);
        _result.ringName = _cursor.getString(_cursorIndexOfRingName);
        _result.keyword = _cursor.getString(_cursorIndexOfKeyword);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        _result.enabled = _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, on both the row and the
      // no-row paths.
      _cursor.close();
      _statement.release();
    }
  }
}
