/*
 * Room DAO for the conditions table. It reads the conditions of one rule or of all rules, each
 * sorted by `order` ascending, and inserts, deletes and batch-updates rows by primary key.
 */
package com.telmera.antirecall.notice.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.ArrayList;

@Dao
public interface ConditionDao {
	@Query("SELECT * FROM conditions WHERE rule_id = :id ORDER BY `order`")
	ConditionEntity[] queryByRuleId(int id);

	@Query("SELECT * FROM conditions ORDER BY `order`")
	ConditionEntity[] queryAll();

	/**
	 * Returns the rowid of the new row.
	 */
	@Insert
	long insert(ConditionEntity conditionEntity);

	@Delete
	void delete(ConditionEntity conditionEntity);

	@Update
	void update(ArrayList<ConditionEntity> conditionEntities);
}
