/*
 * Base class for Robolectric screen tests that resets shared static state around each test. Before
 * each test it sets a new App.user. After each test it closes the AppDatabase singleton, clears
 * that singleton and drops ChatEventListener's cached rules. Subclasses call launch to build
 * MainActivity on a tab, then reach views through screen, list, row, item and find. They call
 * click and idle to run queued main-looper work, and waitFor to poll for results that arrive from
 * other threads.
 */
package com.telmera.antirecall;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telmera.antirecall.app.App;
import com.telmera.antirecall.app.AppDatabase;
import com.telmera.antirecall.app.MainActivity;
import com.telmera.antirecall.chatMonitor.ChatEventListener;
import com.telmera.antirecall.user.result.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the tests: a fresh user and database each test, and ways to drive the screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public abstract class AppCase {
    protected MainActivity activity;

    @Before
    public void freshUser() {
        // A new user object means any expiry set by makeMember in an earlier test does not carry
        // over.
        App.user = new User();
    }

    @After
    public void closeDatabase() throws Exception {
        // JUnit runs this after every test, also a failing one, so the next test's getInstance
        // call is not handed this test's database object.
        restartDatabase();
        // Clears the rules kept in a static field of ChatEventListener, so rules loaded in one
        // test are not applied in the next.
        setStatic(ChatEventListener.class, "rules", null);
    }

    /**
     * Reaches the private static instance field of AppDatabase by reflection, closes the database
     * if one is open and stores null. Tests also call this in the middle of a test to simulate an
     * app restart, so anything they check afterwards must have come from storage.
     */
    protected static void restartDatabase() throws Exception {
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabase database = (AppDatabase) field.get(null);
        // The field is still null when nothing in the test opened the database.
        if (database != null) database.close();
        field.set(null, null);
    }

    /**
     * Writes a static field by name, private ones included. Teardown passes null here.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void makeMember(long days) {
        // days is a long, so the product is computed in long and cannot overflow int. For example,
        // 30 days gives 30 * 86,400,000 = 2,592,000,000 ms after now.
        App.user.expiredTime = new Date(System.currentTimeMillis() + days * 24 * 60 * 60 * 1000);
    }

    protected MainActivity launch(int tab) {
        // setup() takes the activity through create, start and resume and makes it visible.
        // Selecting the tab then switches the screen, and idle lets the resulting fragment work
        // run.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        idle();
        return activity;
    }

    protected static void idle() {
        // Robolectric's main looper runs posted work only when asked; this runs every task that is
        // due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds, for answers of the account server. */
    protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep each, about five seconds in all. When time
        // runs out it returns without error, so the caller's next assertion reports the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    protected Object screen() {
        // Returns the fragment attached to the container id, or null if there is none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Clicks a view and lets the screens settle. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(int id) {
        return (T) activity.findViewById(id);
    }

    /** The list that the current screen shows, or the one with that id. */
    protected RecyclerView list(int id) {
        View view = ((androidx.fragment.app.Fragment) screen()).getView();
        // When the screen's root view is itself a RecyclerView, the id is ignored, which is why
        // callers pass 0 for such screens. Otherwise the id is looked up inside the root view.
        return view instanceof RecyclerView ? (RecyclerView) view : view.findViewById(id);
    }

    /** Scrolls the list to its end and back as a finger would, so that rows are reused. */
    protected static void scrollToEndAndBack(RecyclerView list) {
        while (list.canScrollVertically(1)) list.scrollBy(0, 200);
        while (list.canScrollVertically(-1)) list.scrollBy(0, -200);
        // The 200 px steps move rows off screen and back in both directions, so later checks read
        // views that were bound again. idle then runs any pending layout work.
        idle();
    }

    protected static View item(RecyclerView list, int position) {
        // Only holders that are currently laid out can be found. For a position off screen the
        // lookup returns null and this line throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static View row(RecyclerView list, int position, int id) {
        return item(list, position).findViewById(id);
    }
}
