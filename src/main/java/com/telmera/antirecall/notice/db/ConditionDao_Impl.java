/*
 * Implements ConditionDao on a RoomDatabase. The constructor builds three statement adapters once,
 * and insert, delete and update each run their adapter inside a transaction of their own. The two
 * queries copy cursor rows into a ConditionEntity array. Enum fields pass through one shared
 * Converters instance as ordinal ints, so stored rows decode correctly only while the constant
 * order of Scope, Function and Software stays as it is. Every method first asserts that it is not
 * running inside a suspending transaction.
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

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public final class ConditionDao_Impl implements ConditionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ConditionEntity> __insertionAdapterOfConditionEntity;

  private final EntityDeletionOrUpdateAdapter<ConditionEntity> __deletionAdapterOfConditionEntity;

  private final EntityDeletionOrUpdateAdapter<ConditionEntity> __updateAdapterOfConditionEntity;

  /**
   * Shared by every bind and every read, so writes and reads use the same ordinal mapping.
   */
  private final ConditionEntity.Converters __converters = new ConditionEntity.Converters();

  public ConditionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConditionEntity = new EntityInsertionAdapter<ConditionEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, and SQLite then assigns the next rowid. A fresh
        // ConditionEntity with id 0 gets a generated key, while one with id 5 is inserted as 5 and
        // aborts if that key already exists.
        return "INSERT OR ABORT INTO `conditions` (`id`,`rule_id`,`order`,`scope`,`function`,`keyword`,`software`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionEntity value) {
        // Placeholder indices 1 to 7 follow the column list in the INSERT text, so the two must
        // change together.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.ruleId);
        stmt.bindLong(3, value.order);
        final int _tmp;
        // The default Scope.GroupName is stored as 1, since buddyName is 0, NickName is 2 and
        // content is 3.
        _tmp = __converters.Scope2int(value.scope);
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = __converters.function2int(value.function);
        stmt.bindLong(5, _tmp_1);
        // A null keyword is stored as SQL NULL and comes back as null, not as the empty-string
        // default.
        if (value.keyword == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.keyword);
        }
        final int _tmp_2;
        _tmp_2 = __converters.Software2int(value.software);
        stmt.bindLong(7, _tmp_2);
      }
    };
    this.__deletionAdapterOfConditionEntity = new EntityDeletionOrUpdateAdapter<ConditionEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is used, so the other fields of the passed entity do not matter; an
        // id with no row removes nothing.
        return "DELETE FROM `conditions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfConditionEntity = new EntityDeletionOrUpdateAdapter<ConditionEntity>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose id matches. Fields left at their defaults
        // therefore overwrite the stored values.
        return "UPDATE OR ABORT `conditions` SET `id` = ?,`rule_id` = ?,`order` = ?,`scope` = ?,`function` = ?,`keyword` = ?,`software` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConditionEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.ruleId);
        stmt.bindLong(3, value.order);
        final int _tmp;
        _tmp = __converters.Scope2int(value.scope);
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = __converters.function2int(value.function);
        stmt.bindLong(5, _tmp_1);
        if (value.keyword == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.keyword);
        }
        final int _tmp_2;
        _tmp_2 = __converters.Software2int(value.software);
        stmt.bindLong(7, _tmp_2);
        // The WHERE key is the same id bound at index 1, so an update never moves a row to another
        // key.
        stmt.bindLong(8, value.id);
      }
    };
  }

  @Override
  public long insert(final ConditionEntity conditionEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned value is the rowid, which for id 0 is the generated key; the entity's own id
      // field is not changed by this call.
      long _result = __insertionAdapterOfConditionEntity.insertAndReturnId(conditionEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // The transaction commits only if setTransactionSuccessful was reached; an exception from
      // the adapter rolls it back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ConditionEntity conditionEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfConditionEntity.handle(conditionEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ArrayList<ConditionEntity> conditionEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per list element in this single transaction, so either all rows
      // change or none do; an empty list changes nothing.
      __updateAdapterOfConditionEntity.handleMultiple(conditionEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ConditionEntity[] queryByRuleId(final int id) {
    final String _sql = "SELECT * FROM conditions WHERE rule_id = ? ORDER BY `order`";
    // The statement comes from Room's shared pool and must be released, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_id");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
      final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfSoftware = CursorUtil.getColumnIndexOrThrow(_cursor, "software");
      // The array is sized from the row count and filled in cursor order. No matching rows gives
      // an empty array, never null.
      final ConditionEntity[] _result = new ConditionEntity[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final ConditionEntity _item;
        _item = new ConditionEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.ruleId = _cursor.getInt(_cursorIndexOfRuleId);
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfScope);
        // int2scope indexes Scope.values(), so a stored number outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        _item.scope = __converters.int2scope(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFunction);
        _item.function = __converters.int2Function(_tmp_1);
        _item.keyword = _cursor.getString(_cursorIndexOfKeyword);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSoftware);
        _item.software = __converters.int2Software(_tmp_2);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConditionEntity[] queryAll() {
    // Rows of different rules are interleaved by `order`, and rows with equal `order` come back in
    // no fixed relative order.
    final String _sql = "SELECT * FROM conditions ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_id");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
      final int _cursorIndexOfFunction = CursorUtil.getColumnIndexOrThrow(_cursor, "function");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfSoftware = CursorUtil.getColumnIndexOrThrow(_cursor, "software");
      final ConditionEntity[] _result = new ConditionEntity[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final ConditionEntity _item;
        _item = new ConditionEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.ruleId = _cursor.getInt(_cursorIndexOfRuleId);
        _item.order = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfScope);
        _item.scope = __converters.int2scope(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFunction);
        _item.function = __converters.int2Function(_tmp_1);
        _item.keyword = _cursor.getString(_cursorIndexOfKeyword);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSoftware);
        _item.software = __converters.int2Software(_tmp_2);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
