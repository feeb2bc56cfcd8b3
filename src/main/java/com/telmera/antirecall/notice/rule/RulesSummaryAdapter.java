/*
 * Binds each RuleEntity to a swipeable, draggable row with an editable title, an edit button, an
 * enable switch and a delete button. Title edits and switch changes are written to RuleDao at
 * once; turning the switch also calls ChatEventListener.synchronizeRules() and takes effect only
 * for advanced users. The edit button pushes a RulesEditorFragment for the row's rule and copies
 * the title it returns back into this row's title box.
 */
package com.telmera.antirecall.notice.rule;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.telmera.antirecall.R;
import com.telmera.antirecall.app.App;
import com.telmera.antirecall.app.AppDatabase;
import com.telmera.antirecall.chatMonitor.ChatEventListener;
import com.telmera.antirecall.notice.db.RuleDao;
import com.telmera.antirecall.notice.db.RuleEntity;
import com.telmera.antirecall.widget.MyFragment;
import com.telmera.antirecall.widget.MyItemDraggableAdapter;
import com.telmera.chatmonitor.util.Log;

import java.util.ArrayList;

public class RulesSummaryAdapter extends MyItemDraggableAdapter<RuleEntity, BaseViewHolder> {

    MyFragment fragment;
    RuleDao ruleDao;

    public RulesSummaryAdapter(ArrayList<RuleEntity> rules, MyFragment fragment) {
        super(R.layout.item_rule_summary, rules);
        this.fragment = fragment;
        this.ruleDao = AppDatabase.getInstance().rulesDao();
    }

    @Override
    protected void convert(BaseViewHolder helper, RuleEntity entity) {
        EditText editText = helper.getView(R.id.title);
        // A reused row still holds the watcher of its previous bind; it is taken off first.
        editText.removeTextChangedListener((TextWatcher) editText.getTag());
        editText.setText(entity.title);

        // Without a context the rest of the row (watcher, buttons, switch) is left unbound.
        Context context = fragment.getContext();
        if (context == null) return;
        editText.setTextColor(context.getResources().getColor(android.R.color.black));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                entity.title = s.toString();
                ruleDao.update(entity);
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);

        ImageButton btnEdit = helper.getView(R.id.btn_notice_rule_edit);
        btnEdit.setOnClickListener(v -> {
            // The rule is looked up by the row's adapter position at click time rather than by the
            // bound entity.
            RulesEditorFragment fragment = RulesEditorFragment.newInstance(getData().get(helper.getAdapterPosition()));
            fragment.setOnDataSaveListener(data -> {
                // Setting the text runs this row's watcher, so the returned title is also stored
                // through ruleDao.
                editText.setText(data.title);
                Log.w(helper.getAdapterPosition() + " " + data.title);
                for (RuleEntity e : getData()) {
                    Log.i("datum: " + e.title);
                }
            });
            this.fragment.addFragment(fragment);
        });

        Switch enable = helper.getView(R.id.enable);
        // Cleared before setChecked so that restoring the stored state does not run the previous
        // bind's listener and write to the database.
        enable.setOnCheckedChangeListener(null);
        enable.setChecked(entity.enabled);
        enable.setOnCheckedChangeListener((button, isChecked) -> {
            // For other users the switch is forced back off and a toast is shown; entity and
            // database keep their value.
            if (!App.isAdvancedUser()) {
                Toast.makeText(App.appContext, "会员才能用哦", Toast.LENGTH_SHORT).show();
                button.setChecked(false);
            } else {
                entity.enabled = isChecked;
                ruleDao.update(entity);
                ChatEventListener.synchronizeRules();
            }
        });

        // Tapping the row hides the keyboard opened by its title box.
        helper.itemView.setOnClickListener(v -> fragment.hideSoftInput(editText));

        SwipeLayout swipeLayout = helper.getView(R.id.swipe_button_layout);
        // Closed on every bind so a reused row does not show an open delete button.
        swipeLayout.close();
        helper.getView(R.id.delete).setOnClickListener(v -> {
            // A row that is already leaving has no position and is not deleted again.
            if (helper.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The rule is deleted from the database first, then from the list at the row's
            // position at click time.
            ruleDao.delete(entity);
            remove(helper.getAdapterPosition());
        });
    }
}
