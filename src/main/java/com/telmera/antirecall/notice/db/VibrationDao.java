/*
 * Room data access for the vibrations table: single insert and delete, batch update, all rows
 * sorted by order, and a lookup by title, the primary key.
 */
package com.telmera.antirecall.notice.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface VibrationDao {
    @Insert
    void insert(VibrationEntity entity);

    @Delete
    void delete(VibrationEntity entity);

    @Update
    void update(VibrationEntity... entity);

    @Query("SELECT * FROM `vibrations` ORDER BY `order`")
    VibrationEntity[] queryAll();

    @Query("SELECT * FROM `vibrations` WHERE title = :title")
    VibrationEntity queryByTitle(String title);
}
