package com.telmera.antirecall.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.telmera.antirecall.R;
import com.telmera.antirecall.notice.ring.RingSummaryFragment;
import com.telmera.antirecall.notice.rule.RulesSummaryFragment;
import com.telmera.antirecall.notice.vibration.VibrationSummaryFragment;
import com.telmera.antirecall.user.AccountFragment;
import com.telmera.antirecall.widget.MyFragment;

/**
 * The four top-level screens, one tab each, under the toolbar. Screens that a screen opens are
 * pushed onto the container's back stack, and back pops them.
 */
public class MainActivity extends AppCompatActivity {

    private final MyFragment[] screens = {new RulesSummaryFragment(), new VibrationSummaryFragment(),
            new RingSummaryFragment(), new AccountFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TabLayout tabs = findViewById(R.id.tabs);
        for (MyFragment screen : screens) {
            tabs.addTab(tabs.newTab().setText(screen.getTitle()));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(screens[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                show(screens[tab.getPosition()]);
            }
        });
        show(screens[0]);
    }

    private void show(MyFragment screen) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.container, screen).commit();
    }
}
