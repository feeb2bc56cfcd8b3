package com.telmera.antirecall.app;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.telmera.antirecall.notice.db.ConditionDao;
import com.telmera.antirecall.notice.db.ConditionDao_Impl;
import com.telmera.antirecall.notice.db.RuleDao;
import com.telmera.antirecall.notice.db.RuleDao_Impl;
import com.telmera.antirecall.notice.db.VibrationDao;
import com.telmera.antirecall.notice.db.VibrationDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Written by hand in the form Room generates; the tables are those the *Dao_Impl SQL uses.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private volatile RuleDao ruleDao;

  private volatile ConditionDao conditionDao;

  private volatile VibrationDao vibrationDao;

  @Override
  public RuleDao rulesDao() {
    if (ruleDao != null) {
      return ruleDao;
    } else {
      synchronized(this) {
        if(ruleDao == null) {
          ruleDao = new RuleDao_Impl(this);
        }
        return ruleDao;
      }
    }
  }

  @Override
  public ConditionDao conditionsDao() {
    if (conditionDao != null) {
      return conditionDao;
    } else {
      synchronized(this) {
        if(conditionDao == null) {
          conditionDao = new ConditionDao_Impl(this);
        }
        return conditionDao;
      }
    }
  }

  @Override
  public VibrationDao vibrationDao() {
    if (vibrationDao != null) {
      return vibrationDao;
    } else {
      synchronized(this) {
        if(vibrationDao == null) {
          vibrationDao = new VibrationDao_Impl(this);
        }
        return vibrationDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "rules", "conditions", "vibrations");
  }

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rules` (`order` INTEGER NOT NULL, `title` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vibrationName` TEXT, `ringName` TEXT, `keyword` TEXT, `enabled` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conditions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rule_id` INTEGER NOT NULL, `order` INTEGER NOT NULL, `scope` INTEGER NOT NULL, `function` INTEGER NOT NULL, `keyword` TEXT, `software` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vibrations` (`title` TEXT NOT NULL, `order` INTEGER NOT NULL, `vibeList` TEXT, PRIMARY KEY(`title`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c1f0a5e2b7d94f3e8a6b2d1c0e9f8a7b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `rules`");
        _db.execSQL("DROP TABLE IF EXISTS `conditions`");
        _db.execSQL("DROP TABLE IF EXISTS `vibrations`");
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "c1f0a5e2b7d94f3e8a6b2d1c0e9f8a7b", "c1f0a5e2b7d94f3e8a6b2d1c0e9f8a7b");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `rules`");
      _db.execSQL("DELETE FROM `conditions`");
      _db.execSQL("DELETE FROM `vibrations`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
