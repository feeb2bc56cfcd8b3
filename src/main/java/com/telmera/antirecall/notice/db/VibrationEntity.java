/*
 * Room entity for the vibrations table, keyed by title, holding a vibration pattern as a long[]
 * plus a sort order. The nested ArrayConverter stores the pattern as comma-separated text, and the
 * static play method sends any pattern to the device vibrator.
 */
package com.telmera.antirecall.notice.db;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

@Entity(tableName = "vibrations")
public class VibrationEntity {
    @PrimaryKey
    @NonNull
    public String title = "";
    @ColumnInfo
    public int order = 127;
    @ColumnInfo
    @TypeConverters(VibrationEntity.ArrayConverter.class)
    public long[] vibeList;

    public VibrationEntity(String title, int order, long[] vibeList) {
        this.title = title;
        this.order = order;
        this.vibeList = vibeList;
    }

    @Ignore
    public VibrationEntity(long[] vibeList) {
        this.vibeList = vibeList;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns only the title, so string conversion shows the pattern's name.
        return title;
    }

    /**
     * Empty or all-zero patterns return before touching the vibrator. Repeat index -1 plays once.
     * Returns the pattern's length in milliseconds when it vibrates, otherwise 0.
     */
    public static long play(Context context, long[] vibeList) {
        if (vibeList.length == 0) return 0;
        boolean anyNonZero = false;
        long length = 0;
        for (long l : vibeList) {
            if (l != 0) anyNonZero = true;
            length += l;
        }
        if (!anyNonZero) return 0;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) return 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(vibeList, -1));
        } else {
            vibrator.vibrate(vibeList, -1);
        }
        // The sum covers every entry, pauses and vibrations alike: {0, 300, 200, 300} returns 800.
        return length;
    }

    public static class ArrayConverter {
        @TypeConverter
        public String arr2String(long[] arr) {
            StringBuilder s = new StringBuilder();
            // Every value, the last included, is followed by ", ": {100, 200} becomes "100, 200, "
            // and an empty array becomes the empty string.
            for (long l : arr) {
                s.append(l).append(", ");
            }
            return s.toString();
        }

        @TypeConverter
        public long[] string2Arr(String s) {
            if (s.length() == 0) return new long[0];
            // split drops the trailing empty piece, so "100, 200, " yields two values; text not in
            // this format makes Long.valueOf throw NumberFormatException.
            String[] str = s.split(", ");
            long[] arr = new long[str.length];
            for (int i = 0; i < str.length; i++) {
                arr[i] = Long.valueOf(str[i]);
            }
            return arr;
        }
    }
}
