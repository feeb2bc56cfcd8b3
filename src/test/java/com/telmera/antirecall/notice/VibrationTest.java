package com.telmera.antirecall.notice;

import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telmera.antirecall.AppCase;
import com.telmera.antirecall.R;
import com.telmera.antirecall.app.App;
import com.telmera.antirecall.app.AppDatabase;
import com.telmera.antirecall.notice.db.VibrationEntity;
import com.telmera.antirecall.notice.vibration.VibrationEditorFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VibrationTest extends AppCase {

    private long[] vibrated() {
        return shadowOf(activity.getSystemService(Vibrator.class)).getPattern();
    }

    private List<String> storedTitles() {
        List<String> titles = new ArrayList<>();
        for (VibrationEntity entity : AppDatabase.getInstance().vibrationDao().queryAll()) titles.add(entity.title);
        return titles;
    }

    private void leaveTab() {
        ((TabLayout) find(R.id.tabs)).getTabAt(0).select();
        idle();
    }

    private static void touch(RecyclerView list, int action, View at, float y) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.getLeft() + at.getWidth() / 2f, y, 0));
        idle();
    }

    @Test
    public void vibrationListAddsPlaysReordersAndDeletes() {
        launch(1);
        for (int i = 0; i < 2; i++) click(find(R.id.fab));
        ((EditText) row(list(R.id.recycler_view), 1, R.id.title)).setText("跑步");
        click(find(R.id.fab));
        assertEquals("未命名2", ((TextView) row(list(R.id.recycler_view), 2, R.id.title)).getText().toString());
        click(row(list(R.id.recycler_view), 0, R.id.btn_vibration_play));
        assertArrayEquals(new long[]{100, 100, 100, 100}, vibrated());

        RecyclerView list = list(R.id.recycler_view);
        View first = item(list, 0);
        View handle = first.findViewById(R.id.reorder);
        touch(list, MotionEvent.ACTION_DOWN, handle, first.getTop() + first.getHeight() / 2f);
        for (int step = 1; step <= 5; step++)
            touch(list, MotionEvent.ACTION_MOVE, handle, first.getTop() + first.getHeight() * (0.5f + step * 0.25f));
        touch(list, MotionEvent.ACTION_UP, handle, first.getTop() + first.getHeight() * 1.75f);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RulesTest.swipeDelete(list, 2);
        leaveTab();
        assertEquals(java.util.Arrays.asList("跑步", "未命名"), storedTitles());
    }

    @Test
    public void vibrationEditorAddsRemovesEditsPlaysAndStoresUnderANewTitle() throws Exception {
        AppDatabase.getInstance().vibrationDao().insert(new VibrationEntity("p", 0, new long[]{100, 200, 200, 100}));
        launch(1);
        ((EditText) row(list(R.id.recycler_view), 0, R.id.title)).setText("晨跑");
        click(row(list(R.id.recycler_view), 0, R.id.btn_vibration_edit));
        assertTrue(screen() instanceof VibrationEditorFragment);
        LinearLayout rows = find(R.id.vibration_container);
        shadowOf(activity).clickMenuItem(R.id.action_add);
        assertEquals(6, rows.getChildCount());
        assertEquals("100", ((TextView) rows.getChildAt(5).findViewById(R.id.et_duration)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.action_remove);
        assertEquals(4, rows.getChildCount());
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_duration)).setText("500");
        shadowOf(activity).clickMenuItem(R.id.action_play);
        assertArrayEquals(new long[]{100, 500, 200, 100}, vibrated());
        assertEquals(900, find(R.id.vibration_pointer).getAnimation().getDuration());

        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        LinearLayout bars = (LinearLayout) row(list(R.id.recycler_view), 0, R.id.vibration_container);
        assertEquals(App.dip2px(100f), bars.getChildAt(1).getLayoutParams().width);
        leaveTab();
        restartDatabase();
        launch(1);
        assertEquals("晨跑", ((TextView) row(list(R.id.recycler_view), 0, R.id.title)).getText().toString());
        assertArrayEquals(new long[]{100, 500, 200, 100}, AppDatabase.getInstance().vibrationDao().queryByTitle("晨跑").vibeList);
        assertEquals(java.util.Collections.singletonList("晨跑"), storedTitles());
    }

    @Test
    public void scrollingTheVibrationListChangesNoTitle() {
        List<String> titles = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            titles.add("V" + i);
            AppDatabase.getInstance().vibrationDao().insert(new VibrationEntity("V" + i, i, new long[]{100}));
        }
        launch(1);
        RecyclerView list = list(R.id.recycler_view);
        scrollToEndAndBack(list);
        for (int i = 0; i < 5; i++)
            assertEquals("V" + (i + 1), ((TextView) row(list, i, R.id.title)).getText().toString());
        leaveTab();
        assertEquals(titles, storedTitles());
    }

    @Test
    public void leavingRenamesDuplicateAndEmptyTitlesUntilAllDiffer() {
        String[] titles = {"a1", "b", "c", "d", "e", "a9", "f"};
        for (int i = 0; i < titles.length; i++)
            AppDatabase.getInstance().vibrationDao().insert(new VibrationEntity(titles[i], i, new long[]{100}));
        launch(1);
        RecyclerView list = list(R.id.recycler_view);
        String[] typed = {"a1", "a", "a", "", "", "a9", "a9"};
        for (int i = 1; i < typed.length; i++) ((EditText) row(list, i, R.id.title)).setText(typed[i]);
        leaveTab();
        assertEquals(java.util.Arrays.asList("a1", "a", "a2", "", "1", "a9", "a91"), storedTitles());
    }

    @Test
    public void playReturnsThePatternLengthOnlyWhenItVibrates() {
        launch(1);
        assertEquals(0, VibrationEntity.play(activity, new long[0]));
        assertEquals(0, VibrationEntity.play(activity, new long[]{0, 0}));
        assertFalse(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
        assertEquals(350, VibrationEntity.play(activity, new long[]{50, 300}));
        assertArrayEquals(new long[]{50, 300}, vibrated());
    }

    @Test
    public void ringListShowsNamesWithoutExtensionAndPlays() {
        launch(2);
        RecyclerView list = list(0);
        assertEquals("ding", ((TextView) row(list, 0, R.id.title)).getText().toString());
        assertEquals("dong", ((TextView) row(list, 1, R.id.title)).getText().toString());
        click(row(list, 1, R.id.btn_ring_play));
        assertTrue(ShadowLog.getLogsForTag("ChatMonitor").stream().anyMatch(log -> log.msg.equals("click dong.wav")));
    }
}
