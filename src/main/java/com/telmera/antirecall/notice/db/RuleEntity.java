package com.telmera.antirecall.notice.db;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.telmera.antirecall.app.AppDatabase;
import com.telmera.chatmonitor.db.MessageEntity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Room stores only the annotated columns; conditions and vibeList are ignored and must be set or
 * loaded separately.
 */
@Entity(tableName = "rules")
public class RuleEntity implements Parcelable {
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo
    public int order = 127;
    @ColumnInfo
    public String title = "未命名";

    @ColumnInfo
    public String vibrationName = "";
    @ColumnInfo
    public String ringName = "";
    @ColumnInfo
    public String keyword = "";

    @ColumnInfo
    public boolean enabled;
    @Ignore
    public ArrayList<ConditionEntity> conditions;
    @Ignore
    public long[] vibeList;

    public RuleEntity() {
    }

    /**
     * A null conditions list becomes an empty list, so a rule built here never loads its
     * conditions from the database.
     */
    public RuleEntity(int id, int order, String title, String vibrationName, String ringName, String keyword, ArrayList<ConditionEntity> conditions) {
        this.id = id;
        this.order = order;
        this.title = title;
        this.vibrationName = vibrationName;
        this.ringName = ringName;
        this.keyword = keyword;
        this.conditions = conditions == null ? new ArrayList<>() : conditions;
    }

    public static final Creator<RuleEntity> CREATOR = new Creator<RuleEntity>() {
        @Override
        public RuleEntity createFromParcel(Parcel in) {
            // Reads must follow the exact order of writeToParcel: id, order, four strings, the
            // list, then enabled. vibeList is not parceled, so the copy starts with no pattern.
            RuleEntity rule = new RuleEntity(in.readInt(), in.readInt(), in.readString(), in.readString(),
                    in.readString(), in.readString(),
                    in.readArrayList(ConditionEntity.class.getClassLoader()));
            rule.enabled = in.readInt() != 0;
            return rule;
        }

        @Override
        public RuleEntity[] newArray(int size) {
            return new RuleEntity[size];
        }
    };

    /**
     * Uses the vibeList field as it is, so call getVibeList first to load it; without a loaded
     * pattern, or with an empty or all-zero one, nothing vibrates. Repeat index -1 plays the
     * pattern once.
     */
    public void playVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || vibeList == null) return;
        long length = 0;
        for (long l : vibeList) length += l;
        if (length == 0) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(vibeList, -1));
        } else {
            vibrator.vibrate(vibeList, -1);
        }
    }

    /**
     * 判断消息是否满足本规则的任一条件
     *
     * @param current  当前处理的消息
     * @param previous 传给条件判断的另一条消息
     * @return 规则已启用、消息不是自己发出的且任一条件匹配时为 true
     */
    public boolean conditionMatch(MessageEntity current, MessageEntity previous) {
        if (!enabled) return false;
        // The name is compared exactly, so only the literal "我" is excluded.
        if (current.getName().equals("我")) return false;
        for (ConditionEntity condition : getConditions()) {
            if (condition.isMatch(current, previous))
                return true;
        }
        return false;
    }

    /**
     * Loads this rule's conditions once and caches them; later database changes are not seen until
     * conditions is set back to null.
     */
    public ArrayList<ConditionEntity> getConditions() {
        if (conditions != null) return conditions;
        ConditionEntity[] queryArr = AppDatabase.getInstance().conditionsDao().queryByRuleId(id);
        conditions = new ArrayList<>(Arrays.asList(queryArr));
        return conditions;
    }

    /**
     * A missing vibration gives an empty array that is not cached, so each call queries again; a
     * found pattern is cached.
     */
    public long[] getVibeList() {
        if (vibeList != null) return vibeList;
        VibrationEntity vibration = AppDatabase.getInstance().vibrationDao().queryByTitle(vibrationName);
        if (vibration == null) return new long[0];
        this.vibeList = vibration.vibeList;
        return vibeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the contract for CREATOR.createFromParcel. A null conditions list reads
     * back as null and is then replaced by an empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(order);
        dest.writeString(title);
        dest.writeString(vibrationName);
        dest.writeString(ringName);
        dest.writeString(keyword);
        dest.writeList(conditions);
        dest.writeInt(enabled ? 1 : 0);
    }
}
