/*
 * Room maps each row of the "rings" table to this object, holding a generated key and a title.
 */
package com.telmera.antirecall.notice.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "rings")
public class RingEntity {
    /**
     * An id left at 0 before insert makes Room assign a new key.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo(name = "title")
    public String title;
}
