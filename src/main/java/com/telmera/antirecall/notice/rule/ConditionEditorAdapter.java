/*
 * Binds each ConditionEntity of a rule to a swipeable, draggable row with spinners for software,
 * scope and function, a keyword box with autocomplete, and a delete button. Spinner and keyword
 * edits are written straight into the bound entity; only delete touches the ConditionDao here, so
 * saving the other edits is left to the caller. The chat titles passed in get two fixed $-prefixed
 * entries appended, and the chosen software decides which list feeds the keyword autocomplete.
 * Focus changes on the keyword box are passed to the listener set through
 * setOnFocusChangeListener.
 */
package com.telmera.antirecall.notice.rule;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.telmera.antirecall.R;
import com.telmera.antirecall.notice.db.ConditionDao;
import com.telmera.antirecall.notice.db.ConditionEntity;
import com.telmera.antirecall.widget.MyItemDraggableAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class ConditionEditorAdapter extends MyItemDraggableAdapter<ConditionEntity, BaseViewHolder> {

    RulesEditorFragment fragment;
    ConditionDao dao;
    String[] qqTitles, weChatTitles, allTitles;
    private OnFocusChangeListener onFocusChangeListener;

    public ConditionEditorAdapter(ArrayList<ConditionEntity> conditions,
                                  RulesEditorFragment fragment, ConditionDao dao,
                                  String[] qqTitles, String[] weChatTitles, String[] allTitles) {
        super(R.layout.item_condition, conditions);
        this.fragment = fragment;
        this.dao = dao;

        // The two fixed entries are appended to every list, so they are offered whatever software
        // is chosen.
        String[] previousMessageKeywords = new String[]{"$上一条消息内容", "$上一条消息名字"};
        this.qqTitles = concat(qqTitles, previousMessageKeywords);
        this.weChatTitles = concat(weChatTitles, previousMessageKeywords);
        this.allTitles = concat(allTitles, previousMessageKeywords);
    }

    /**
     * Copies a's items first and b's after them; lengths 3 and 2 give a 5-item array with b at
     * indices 3 and 4.
     */
    static String[] concat(String[] a, String[] b) {
        String[] newTitles = new String[a.length + b.length];
        System.arraycopy(a, 0, newTitles, 0, a.length);
        System.arraycopy(b, 0, newTitles, a.length, b.length);
        return newTitles;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConditionEntity entity) {
        // Spinner positions stand for enum values: selection uses ordinal() and the listeners
        // below read values()[position], so toStrings() must list names in declaration order.
        List<String> software = Arrays.asList(ConditionEntity.Software.toStrings());
        List<String> scope = Arrays.asList(ConditionEntity.Scope.toStrings());
        List<String> function = Arrays.asList(ConditionEntity.Function.toStrings());

        NiceSpinner spinnerSoftware = helper.getView(R.id.item_condition_software);
        spinnerSoftware.attachDataSource(software);
        spinnerSoftware.setSelectedIndex(entity.software.ordinal());

        NiceSpinner spinnerScope = helper.getView(R.id.item_condition_scope);
        spinnerScope.attachDataSource(scope);
        spinnerScope.setSelectedIndex(entity.scope.ordinal());

        NiceSpinner spinnerFunction = helper.getView(R.id.item_condition_function);
        spinnerFunction.attachDataSource(function);
        spinnerFunction.setSelectedIndex(entity.function.ordinal());

        AutoCompleteTextView editTextKeyword = helper.getView(R.id.item_condition_keyword);
        // A reused row still holds the watcher of its previous bind; it is taken off first.
        editTextKeyword.removeTextChangedListener((TextWatcher) editTextKeyword.getTag());
        editTextKeyword.setText(entity.keyword);
        // The focus listener is read when focus changes, so it has to be set before any keyword
        // box can gain focus.
        editTextKeyword.setOnFocusChangeListener((v, hasFocus) -> onFocusChangeListener.onFocused(v, hasFocus));

        GridLayout layoutBody = helper.getView(R.id.grid_layout);
        spinnerSoftware.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen software is stored, then the autocomplete source is switched to that
                // software's titles.
                entity.software = ConditionEntity.Software.values()[position];
                if (fragment.getContext() == null) return;
                switch (entity.software) {
                    case QQ:
                        editTextKeyword.setAdapter(new ArrayAdapter<>(fragment.getContext(),
                                android.R.layout.simple_list_item_1, qqTitles));
                        break;
                    case all:
                        editTextKeyword.setAdapter(new ArrayAdapter<>(fragment.getContext(),
                                android.R.layout.simple_list_item_1, allTitles));
                        break;
                    case WeChat:
                        editTextKeyword.setAdapter(new ArrayAdapter<>(fragment.getContext(),
                                android.R.layout.simple_list_item_1, weChatTitles));
                        break;
                    // Any other software value leaves the current autocomplete source as it is.
                    default:
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerFunction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                entity.function = ConditionEntity.Function.values()[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerScope.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                entity.scope = ConditionEntity.Scope.values()[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The same choice is made at bind time so the autocomplete matches the stored software
        // before any selection. Returning here without a context also leaves the keyword watcher
        // and the delete button unbound for this row.
        if (fragment.getContext() == null) return;
        switch (entity.software) {
            case QQ:
                editTextKeyword.setAdapter(new ArrayAdapter<>(fragment.getContext(),
                        android.R.layout.simple_list_item_1, qqTitles));
                break;
            case all:
                editTextKeyword.setAdapter(new ArrayAdapter<>(fragment.getContext(),
                        android.R.layout.simple_list_item_1, allTitles));
                break;
            case WeChat:
                editTextKeyword.setAdapter(new ArrayAdapter<>(fragment.getContext(),
                        android.R.layout.simple_list_item_1, weChatTitles));
                break;
            default:
        }

        // Each edit copies the keyword into the entity. Past 10 characters (e.g. 11), the grid
        // gets 3 columns and the keyword box spans all 3 at full width; it is not narrowed when
        // the text becomes short again.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                entity.keyword = s.toString();
                if (s.length() > 10) {
                    layoutBody.setColumnCount(3);
                    GridLayout.LayoutParams lp = (GridLayout.LayoutParams) editTextKeyword.getLayoutParams();
                    lp.columnSpec = GridLayout.spec(0, 3);
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    editTextKeyword.setLayoutParams(lp);
                }
            }
        };
        editTextKeyword.addTextChangedListener(watcher);
        // The tag keeps this watcher so the next bind of the same view can remove it first.
        editTextKeyword.setTag(watcher);

        SwipeLayout swipeLayout = helper.getView(R.id.swipe_button_layout);
        // Closed on every bind so a reused row does not show an open delete button.
        swipeLayout.close();
        helper.getView(R.id.delete).setOnClickListener(v -> {
            // A row that is already leaving has no position and is not deleted again.
            if (helper.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The condition is deleted from the database first, then from the list at the row's
            // position at click time.
            dao.delete(entity);
            remove(helper.getAdapterPosition());
        });
    }

    /**
     * Receives the focus changes of every keyword box this adapter binds.
     */
    interface OnFocusChangeListener {
        void onFocused(View v, boolean hasFocus);
    }
}
