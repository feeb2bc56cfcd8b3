/*
 * Edits one RuleEntity passed as a Parcelable argument: its conditions, the toolbar title, ring,
 * vibration and action keyword. Conditions are shown by ConditionEditorAdapter over
 * ruleEntity.getConditions(); a condition added with the button is inserted into the database at
 * once, while field edits stay in memory until onDestroyView writes the rule and its conditions
 * and calls ChatEventListener.synchronizeRules(). Ring and vibration are chosen by pushing a
 * summary fragment whose click listener updates the label and the entity and then pops the back
 * stack. The OnDataSaveListener gets the rule on every resume and on destroy.
 */
package com.telmera.antirecall.notice.rule;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telmera.antirecall.R;
import com.telmera.antirecall.app.AppDatabase;
import com.telmera.antirecall.app.MainActivity;
import com.telmera.antirecall.chatMonitor.ChatEventListener;
import com.telmera.antirecall.notice.db.ConditionDao;
import com.telmera.antirecall.notice.db.ConditionEntity;
import com.telmera.antirecall.notice.db.RuleDao;
import com.telmera.antirecall.notice.db.RuleEntity;
import com.telmera.antirecall.notice.ring.RingSummaryFragment;
import com.telmera.antirecall.notice.vibration.VibrationSummaryFragment;
import com.telmera.antirecall.widget.MyFragment;
import com.telmera.chatmonitor.ChatMonitor;
import com.telmera.chatmonitor.util.Log;

public class RulesEditorFragment extends MyFragment {

    RecyclerView recyclerView;
    ConditionEditorAdapter conditionEditorAdapter;
    FloatingActionButton fab;
    EditText editableTitle;
    LinearLayout llAction;
    ConditionDao conditionDao;
    RuleDao ruleDao;
    RuleEntity ruleEntity;
    private static final String ARG_RULE_ENTITY = "ARG_RULE_ENTITY";
    private OnDataSaveListener onDataSaveListener;
    View focused;

    /**
     * The rule travels in the arguments bundle, so it is read back in onCreateView.
     */
    public static RulesEditorFragment newInstance(RuleEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_RULE_ENTITY, entity);
        Log.w(entity.title);
        RulesEditorFragment fragment = new RulesEditorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rule_editor, container, false);
        MainActivity activity = (MainActivity) getActivity();
        // Without an activity, arguments or rule, the bare layout is returned and none of the
        // fields below are set.
        if (activity == null) return rootView;
        Bundle bundle = getArguments();
        if (bundle == null) return rootView;
        ruleEntity = bundle.getParcelable(ARG_RULE_ENTITY);
        if (ruleEntity == null) return rootView;
        ruleDao = AppDatabase.getInstance().rulesDao();
        conditionDao = AppDatabase.getInstance().conditionsDao();

        // The title box belongs to the activity's toolbar; it is shown here and hidden again in
        // onDestroyView.
        editableTitle = activity.findViewById(R.id.toolbar_edit_text);
        editableTitle.setText(ruleEntity.title);
        editableTitle.setVisibility(View.VISIBLE);
        initAction(rootView, ruleEntity);
        fab = rootView.findViewById(R.id.fab_add_condition);
        // conditionEditorAdapter is assigned further down, but before any click can arrive. A new
        // condition gets this rule's id, is shown, then inserted and given its row's id.
        fab.setOnClickListener(v -> {
            ConditionEntity conditionEntity = new ConditionEntity();
            conditionEntity.ruleId = ruleEntity.id;
            conditionEditorAdapter.addData(conditionEntity);
            conditionEntity.id = (int) conditionDao.insert(conditionEntity);
        });

        // Titles come from the chat monitor database; the combined list holds the QQ titles
        // followed by the WeChat ones.
        String[] qqTitles = ChatMonitor.getDatabase().qqDao().queryAllTitles();
        String[] weChatTitles = ChatMonitor.getDatabase().weChatDao().queryAllTitles();
        String[] allTitles = ConditionEditorAdapter.concat(qqTitles, weChatTitles);
        conditionEditorAdapter = new ConditionEditorAdapter(ruleEntity.getConditions(), this,
                conditionDao, qqTitles, weChatTitles, allTitles);
        // While a keyword box has focus the action panel is hidden, leaving room for typing; it
        // comes back when focus leaves. The focused view is kept in focused.
        conditionEditorAdapter.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                focused = v;
                llAction.setVisibility(View.GONE);
            } else {
                llAction.setVisibility(View.VISIBLE);
            }
        });
        recyclerView = rootView.findViewById(R.id.recycler_view_condition);
        recyclerView.setAdapter(conditionEditorAdapter);
        // Scrolling down (dy > 0) brings the action panel back even if a keyword box still has
        // focus.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    llAction.setVisibility(View.VISIBLE);
                }
            }
        });
        // The button hides while scrolling down and shows for any other scroll, including dy of 0.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    fab.hide();
                } else {
                    fab.show();
                }
            }
        });
        // The callback drives dragging and swiping of condition rows through the adapter.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(conditionEditorAdapter);
        new ItemTouchHelper(itemDragAndSwipeCallback).attachToRecyclerView(recyclerView);
        // Assigned last; the listeners above read llAction only when events fire, which is after
        // this line.
        llAction = rootView.findViewById(R.id.ll_action);
        return rootView;
    }

    /**
     * A null entity is replaced by a blank one. Unlike the add button, this neither sets ruleId
     * nor inserts into the database.
     */
    public void add(ConditionEntity entity) {
        if (entity == null) entity = new ConditionEntity();
        conditionEditorAdapter.addData(entity);
    }

    private void initAction(View rootView, RuleEntity ruleEntity) {
        // Without a fragment manager none of the action views are wired, including the keyword
        // box.
        FragmentManager fm = getFragmentManager();
        if (fm == null) return;

        TextView tvRingName = rootView.findViewById(R.id.item_action_ring);
        tvRingName.setText(getName(ruleEntity.ringName));
        // The picker is given its listener before it is added, so it shows the empty entry for
        // choosing no ring.
        tvRingName.setOnClickListener(v -> {
            RingSummaryFragment fragment = new RingSummaryFragment();
            fragment.setOnItemClickListener(item -> {
                Log.i("");
                ((TextView) v).setText(getName(item));
                // The full file name, with extension, is stored; the label shows it without the
                // extension.
                ruleEntity.ringName = item;
                fm.popBackStackImmediate();
            });
            addFragment(fragment);
        });

        TextView tvVibrationName = rootView.findViewById(R.id.item_action_vibration);
        String vibrationName = ruleEntity.vibrationName;
        if (vibrationName == null || vibrationName.length() == 0) vibrationName = "无";
        tvVibrationName.setText(vibrationName);
        tvVibrationName.setOnClickListener(v -> {
            VibrationSummaryFragment fragment = new VibrationSummaryFragment();
            fragment.setOnItemClickListener(item -> {
                Log.i("");
                ((TextView) v).setText(item.title.length() == 0 ? "无" : item.title);
                ruleEntity.vibrationName = item.title;
                fm.popBackStackImmediate();
            });
            addFragment(fragment);
        });

        EditText editKeyword = rootView.findViewById(R.id.item_action_keyword);
        editKeyword.setText(ruleEntity.keyword);
        // Every edit of the action keyword is copied into the rule held in memory.
        editKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ruleEntity.keyword = s.toString();
            }
        });
    }

    /**
     * Null or empty gives the placeholder; otherwise the text from the last dot on is cut off,
     * unless the dot is the first character. "bell.mp3" gives "bell", "a.b.wav" gives "a.b",
     * ".ogg" stays ".ogg".
     */
    private String getName(String item) {
        if (item == null || item.length() == 0) {
            item = "无";
        }
        int p = item.lastIndexOf(".");
        return p > 0 ? item.substring(0, p) : item;
    }

    public interface OnDataSaveListener {
        void onDataSave(RuleEntity entity);
    }

    public void setOnDataSaveListener(OnDataSaveListener onDataSaveListener) {
        this.onDataSaveListener = onDataSaveListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, including the return from the ring or vibration picker, so the
        // caller sees the latest values.
        if (onDataSaveListener != null) onDataSaveListener.onDataSave(ruleEntity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The rule and its conditions are written before synchronizeRules(), so it sees the saved
        // rules. After that the toolbar title is copied into the entity, the toolbar box is hidden
        // and the listener receives the entity with that title.
        ruleDao.update(ruleEntity);
        conditionDao.update(ruleEntity.conditions);
        ChatEventListener.synchronizeRules();
        if (editableTitle != null) {
            ruleEntity.title = editableTitle.getText().toString();
            editableTitle.setVisibility(View.GONE);
        }
        if (onDataSaveListener != null) onDataSaveListener.onDataSave(ruleEntity);
    }

    @Override
    public String getTitle() {
        return "编辑规则";
    }
}
