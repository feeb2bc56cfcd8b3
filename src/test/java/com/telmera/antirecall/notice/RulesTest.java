/*
 * Screen tests of the rule list, the rule editor and the ring and vibration pickers, plus round
 * trips of the rule, condition and vibration DAOs and of the rule parcel. They open MainActivity's
 * first tab through AppCase and change rows by typing, clicking, swiping and choosing in
 * NiceSpinner dialogs. Each test checks what the views show and what reached AppDatabase,
 * including after a simulated restart or after leaving the editor through the back stack. Two
 * tests fill long lists and scroll them, then check that no rule or condition took another row's
 * values.
 */
package com.telmera.antirecall.notice;

import android.os.Parcel;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.telmera.antirecall.AppCase;
import com.telmera.antirecall.R;
import com.telmera.antirecall.app.AppDatabase;
import com.telmera.antirecall.chatMonitor.ChatEventListener;
import com.telmera.antirecall.notice.db.ConditionEntity;
import com.telmera.antirecall.notice.db.ConditionEntity.Function;
import com.telmera.antirecall.notice.db.ConditionEntity.Scope;
import com.telmera.antirecall.notice.db.ConditionEntity.Software;
import com.telmera.antirecall.notice.db.RuleEntity;
import com.telmera.antirecall.notice.db.VibrationEntity;
import com.telmera.antirecall.notice.ring.RingSummaryFragment;
import com.telmera.antirecall.notice.rule.RulesEditorFragment;
import com.telmera.antirecall.notice.vibration.VibrationSummaryFragment;
import com.telmera.chatmonitor.ChatMonitor;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RulesTest extends AppCase {

    /**
     * Opens the row's swipe layout without animation so its delete button can be reached, then
     * taps delete.
     */
    static void swipeDelete(RecyclerView list, int position) {
        ((SwipeLayout) row(list, position, R.id.swipe_button_layout)).open(false);
        // The delete view is looked up only once, so the second tap hits the same view even if the
        // row has already moved.
        View delete = row(list, position, R.id.delete);
        click(delete);
        // A second tap while the row leaves deletes nothing more.
        click(delete);
    }

    /** Picks an item of a NiceSpinner in its list dialog. */
    private static void pick(View spinner, int position) {
        // Clicking the spinner opens a list dialog, and the latest alert dialog is taken to be
        // that one.
        click(spinner);
        // Callers pass enum ordinals here, which relies on the dialog listing the values in
        // declaration order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        // Runs the work posted by the selection before the caller reads the row.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static java.util.List<Object> suggestions(AutoCompleteTextView keyword) {
        java.util.List<Object> items = new java.util.ArrayList<>();
        // Collects the adapter's items in order so callers can check which suggestions are
        // offered.
        for (int i = 0; i < keyword.getAdapter().getCount(); i++) items.add(keyword.getAdapter().getItem(i));
        return items;
    }

    @Test
    public void rulesListAddsRenamesSurvivesRestartAndDeletes() throws Exception {
        launch(0);
        // Each fab click adds one rule row, so two clicks give an item count of 2.
        click(find(R.id.fab));
        click(find(R.id.fab));
        assertEquals(2, list(R.id.recycler_view).getAdapter().getItemCount());
        ((EditText) row(list(R.id.recycler_view), 1, R.id.title)).setText("工作群");

        // Closing and dropping the database makes the relaunch read the renamed title from
        // storage, so typing alone must have saved it.
        restartDatabase();
        launch(0);
        assertEquals("工作群", ((TextView) row(list(R.id.recycler_view), 1, R.id.title)).getText().toString());

        // After the first row is deleted, storage must hold only the renamed rule.
        swipeDelete(list(R.id.recycler_view), 0);
        RuleEntity[] stored = AppDatabase.getInstance().rulesDao().queryAll();
        assertEquals(1, stored.length);
        assertEquals("工作群", stored[0].title);
    }

    @Test
    public void enableSwitchNeedsMembershipAndReachesTheAppliedRules() {
        AppDatabase.getInstance().vibrationDao().insert(new VibrationEntity("短振", 0, new long[]{0, 300}));
        // One disabled rule with a "hello" condition; its vibration pattern is {0, 300}.
        AppDatabase.getInstance().rulesDao().insert(new RuleEntity(0, 0, "提醒", "短振", "", "", null));
        AppDatabase.getInstance().conditionsDao().insert(new ConditionEntity(0, 1, 0, Software.all, Scope.content, Function.contains, "hello"));
        launch(0);
        ChatEventListener chatEventListener = new ChatEventListener();
        // A post before the rule is enabled; the later vibration then depends on the switch
        // changing the rules the listener applies, not only the stored row.
        chatEventListener.onPosted("com.tencent.mobileqq", "Alice", "say hello", "", null);

        Switch enable = (Switch) row(list(R.id.recycler_view), 0, R.id.enable);
        enable.setChecked(true);
        // Without membership the switch springs back off and a toast is shown.
        assertFalse(enable.isChecked());
        assertEquals("会员才能用哦", ShadowToast.getTextOfLatestToast());

        makeMember(30);
        // With 30 days of membership the same switch stays on and the stored rule becomes enabled.
        enable.setChecked(true);
        assertTrue(enable.isChecked());
        assertTrue(AppDatabase.getInstance().rulesDao().queryAll()[0].enabled);
        chatEventListener.onPosted("com.tencent.mobileqq", "Alice", "say hello", "", null);
        // {0, 300} is the pattern of the rule's vibration, so the now-enabled rule fired.
        assertArrayEquals(new long[]{0, 300}, shadowOf(activity.getSystemService(android.os.Vibrator.class)).getPattern());
    }

    @Test
    public void scrollingTheRuleListChangesNoRuleAndTypingOnlyItsRow() {
        for (int i = 1; i <= 20; i++) {
            RuleEntity rule = new RuleEntity(0, i, "R" + i, "", "", "", null);
            // Odd-numbered rules start enabled, so stored index i is enabled exactly when i is
            // even: R1 at index 0 is on and R2 at index 1 is off.
            rule.enabled = i % 2 == 1;
            AppDatabase.getInstance().rulesDao().insert(rule);
        }
        launch(0);
        RecyclerView list = list(R.id.recycler_view);
        // After rows leave the screen and return, the first five must still show their own titles
        // and switch states.
        scrollToEndAndBack(list);
        for (int i = 0; i < 5; i++) {
            assertEquals("R" + (i + 1), ((TextView) row(list, i, R.id.title)).getText().toString());
            assertEquals(i % 2 == 0, ((Switch) row(list, i, R.id.enable)).isChecked());
        }
        // No toast shows that no switch change was attempted during scrolling, since a
        // non-member's change shows one.
        assertNull(ShadowToast.getLatestToast());
        ((EditText) row(list, 0, R.id.title)).setText("新名字");
        // All twenty stored rules are checked: only the first title changed, and every enabled
        // flag is as inserted.
        RuleEntity[] stored = AppDatabase.getInstance().rulesDao().queryAll();
        for (int i = 0; i < 20; i++) {
            assertEquals(i == 0 ? "新名字" : "R" + (i + 1), stored[i].title);
            assertEquals(i % 2 == 0, stored[i].enabled);
        }
    }

    @Test
    public void scrollingTheConditionListChangesNoKeyword() {
        // This is the only rule, so it gets id 1, which the fifteen conditions below refer to.
        AppDatabase.getInstance().rulesDao().insert(new RuleEntity(0, 0, "r", "", "", "", null));
        for (int i = 1; i <= 15; i++)
            AppDatabase.getInstance().conditionsDao().insert(new ConditionEntity(0, 1, i, Software.all, Scope.content, Function.contains, "K" + i));
        launch(0);
        click(row(list(R.id.recycler_view), 0, R.id.btn_notice_rule_edit));
        RecyclerView conditions = list(R.id.recycler_view_condition);
        scrollToEndAndBack(conditions);
        for (int i = 0; i < 3; i++)
            assertEquals("K" + (i + 1), ((TextView) row(conditions, i, R.id.item_condition_keyword)).getText().toString());
        // Conditions are checked in storage after leaving the editor, so scrolling must not have
        // written one row's keyword into another condition.
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        ConditionEntity[] stored = AppDatabase.getInstance().conditionsDao().queryByRuleId(1);
        for (int i = 0; i < 15; i++) assertEquals("K" + (i + 1), stored[i].keyword);
    }

    @Test
    public void ruleEditorStoresTitlePickersKeywordAndConditions() {
        AppDatabase.getInstance().vibrationDao().insert(new VibrationEntity("短振", 0, new long[]{0, 300}));
        // Stored titles become keyword suggestions for conditions of the same app only.
        ChatMonitor.getDatabase().qqDao().addTitle("QQ群A");
        ChatMonitor.getDatabase().weChatDao().addTitle("微信群B");
        launch(0);
        click(find(R.id.fab));
        click(row(list(R.id.recycler_view), 0, R.id.btn_notice_rule_edit));
        // The editor shows an editable title in the toolbar, which is hidden again once the editor
        // is left.
        assertTrue(screen() instanceof RulesEditorFragment);
        EditText title = find(R.id.toolbar_edit_text);
        assertEquals(View.VISIBLE, title.getVisibility());
        title.setText("家人");

        click(find(R.id.item_action_ring));
        assertTrue(screen() instanceof RingSummaryFragment);
        // The ring list's root view is the RecyclerView, so list(0) ignores its id. Its first row
        // reads "无", and tapping the second row picks the ding ring, which is stored as ding.wav.
        assertEquals("无", ((TextView) row(list(0), 0, R.id.title)).getText().toString());
        click(item(list(0), 1));
        assertTrue(screen() instanceof RulesEditorFragment);
        assertEquals("ding", ((TextView) find(R.id.item_action_ring)).getText().toString());

        click(find(R.id.item_action_vibration));
        assertTrue(screen() instanceof VibrationSummaryFragment);
        // Row 1 holds the inserted pattern, and picking it returns its name to the editor.
        click(item(list(R.id.recycler_view), 1));
        assertEquals("短振", ((TextView) find(R.id.item_action_vibration)).getText().toString());
        ((EditText) find(R.id.item_action_keyword)).setText("规则词");

        // Adds two conditions; the second is filled in and then swiped away, so exactly one is
        // stored.
        click(find(R.id.fab_add_condition));
        click(find(R.id.fab_add_condition));
        RecyclerView conditions = list(R.id.recycler_view_condition);
        pick(row(conditions, 0, R.id.item_condition_software), Software.QQ.ordinal());
        pick(row(conditions, 0, R.id.item_condition_scope), Scope.content.ordinal());
        pick(row(conditions, 0, R.id.item_condition_function), Function.contains.ordinal());
        AutoCompleteTextView keyword = (AutoCompleteTextView) row(conditions, 0, R.id.item_condition_keyword);
        // A Software.QQ condition is offered that app's titles and the previous-content keyword,
        // but not the other app's titles.
        assertTrue(suggestions(keyword).containsAll(java.util.Arrays.asList("QQ群A", "$上一条消息内容")));
        assertFalse(suggestions(keyword).contains("微信群B"));
        keyword.setText("开会");
        pick(row(conditions, 1, R.id.item_condition_software), Software.WeChat.ordinal());
        assertTrue(suggestions((AutoCompleteTextView) row(conditions, 1, R.id.item_condition_keyword)).contains("微信群B"));
        ((EditText) row(conditions, 1, R.id.item_condition_keyword)).setText("删掉");
        // The typed keyword must not keep the deleted condition in storage.
        swipeDelete(conditions, 1);

        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        // Popping the editor hides its toolbar title again and saves the rule and its conditions.
        assertEquals(View.GONE, title.getVisibility());
        RuleEntity rule = AppDatabase.getInstance().rulesDao().queryLast();
        assertEquals("家人", rule.title);
        assertEquals("ding.wav", rule.ringName);
        assertEquals("短振", rule.vibrationName);
        assertNull(AppDatabase.getInstance().vibrationDao().queryByTitle(""));
        assertEquals("规则词", rule.keyword);
        ConditionEntity[] stored = AppDatabase.getInstance().conditionsDao().queryByRuleId(rule.id);
        assertEquals(1, stored.length);
        assertEquals(Software.QQ, stored[0].software);
        assertEquals(Scope.content, stored[0].scope);
        assertEquals(Function.contains, stored[0].function);
        assertEquals("开会", stored[0].keyword);
    }

    @Test
    public void ruleKeepsItsEnabledFlagThroughAParcel() {
        RuleEntity rule = new RuleEntity(3, 0, "r", "v", "", "", null);
        rule.enabled = true;
        Parcel parcel = Parcel.obtain();
        rule.writeToParcel(parcel, 0);
        // Reading starts where writing stopped unless the position is set back to 0.
        parcel.setDataPosition(0);
        assertTrue(RuleEntity.CREATOR.createFromParcel(parcel).enabled);
    }

    @Test
    public void daosRoundTripThroughTheDatabase() {
        AppDatabase db = AppDatabase.getInstance();
        db.rulesDao().insert(new RuleEntity(0, 2, "b", "v", "ding.wav", "k", null));
        // b is inserted first and a second. queryLast returns a, the latest insert, and queryAll
        // also lists a first.
        db.rulesDao().insert(new RuleEntity(0, 1, "a", "", "", "", null));
        RuleEntity last = db.rulesDao().queryLast();
        assertEquals("a", last.title);
        assertEquals("a", db.rulesDao().queryAll()[0].title);
        last.enabled = true;
        db.rulesDao().update(last);
        assertTrue(db.rulesDao().queryLast().enabled);
        // Once a is deleted, b is the last rule, and its ring name proves it.
        db.rulesDao().delete(last);
        assertEquals("ding.wav", db.rulesDao().queryLast().ringName);

        ConditionEntity condition = new ConditionEntity(0, 7, 0, Software.WeChat, Scope.NickName, Function.matches, "x");
        // insert returns the new row id as a long; a nonzero id shows the database assigned one in
        // place of the 0 passed in.
        condition.id = (int) db.conditionsDao().insert(condition);
        assertNotEquals(0, condition.id);
        condition.keyword = "y";
        // update takes a list, so the single changed condition is wrapped in one.
        db.conditionsDao().update(new java.util.ArrayList<>(java.util.Collections.singletonList(condition)));
        ConditionEntity stored = db.conditionsDao().queryByRuleId(7)[0];
        assertEquals(Function.matches, stored.function);
        assertEquals("y", stored.keyword);
        db.conditionsDao().delete(stored);
        assertEquals(0, db.conditionsDao().queryAll().length);

        db.vibrationDao().insert(new VibrationEntity("p", 3, new long[]{10, 20}));
        // Vibrations are found by title, so updating p replaces its stored pattern {10, 20} with
        // {30}.
        db.vibrationDao().update(new VibrationEntity("p", 1, new long[]{30}));
        assertArrayEquals(new long[]{30}, db.vibrationDao().queryByTitle("p").vibeList);
        // Deleting with only the title matching removes the stored row, even though the other
        // values differ.
        db.vibrationDao().delete(new VibrationEntity("p", 0, null));
        assertNull(db.vibrationDao().queryByTitle("p"));
    }
}
