/*
 * Room DAO for the rules table. It lists rules by `order`, fetches the row with the highest id,
 * and inserts, deletes and updates rules.
 */
package com.telmera.antirecall.notice.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface RuleDao {
    @Query("SELECT * FROM rules ORDER BY `order`")
    RuleEntity[] queryAll();

    @Query("SELECT * FROM rules ORDER BY `id` DESC LIMIT 1")
    RuleEntity queryLast();

    @Insert
    void insert(RuleEntity ruleEntity);

    @Delete
    void delete(RuleEntity ruleEntity);

    @Update
    void update(RuleEntity... ruleEntities);
}
