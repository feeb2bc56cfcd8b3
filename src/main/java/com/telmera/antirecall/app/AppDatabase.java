package com.telmera.antirecall.app;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.telmera.antirecall.notice.db.ConditionDao;
import com.telmera.antirecall.notice.db.ConditionEntity;
import com.telmera.antirecall.notice.db.RuleDao;
import com.telmera.antirecall.notice.db.RuleEntity;
import com.telmera.antirecall.notice.db.VibrationDao;
import com.telmera.antirecall.notice.db.VibrationEntity;

@Database(entities = {RuleEntity.class, ConditionEntity.class, VibrationEntity.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    /**
     * Every caller runs on the main thread, so queries are allowed there.
     */
    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(App.appContext, AppDatabase.class, "app.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract RuleDao rulesDao();

    public abstract ConditionDao conditionsDao();

    public abstract VibrationDao vibrationDao();
}
