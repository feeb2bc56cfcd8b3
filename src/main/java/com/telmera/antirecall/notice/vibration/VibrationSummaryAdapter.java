/*
 * Binds each vibration entity to a list row that shows its title for editing, a bar chart of its
 * durations, and buttons to delete, edit and play it. Title edits change only the entity in
 * memory, while delete and a saved edit go straight to the DAO. Editing opens
 * VibrationEditorFragment through the owning fragment. Its save callback redraws the row's bars,
 * replaces the entity's durations and updates the stored row.
 */
package com.telmera.antirecall.notice.vibration;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.telmera.antirecall.R;
import com.telmera.antirecall.app.App;
import com.telmera.antirecall.app.AppDatabase;
import com.telmera.antirecall.notice.db.VibrationDao;
import com.telmera.antirecall.notice.db.VibrationEntity;
import com.telmera.antirecall.widget.MyFragment;
import com.telmera.antirecall.widget.MyItemDraggableAdapter;

import java.util.ArrayList;

public class VibrationSummaryAdapter extends MyItemDraggableAdapter<VibrationEntity, BaseViewHolder> {

    /**
     * Owning fragment, used for its context and resources and to push the editor.
     */
    MyFragment fragment;
    VibrationDao dao;

    public VibrationSummaryAdapter(ArrayList<VibrationEntity> list, MyFragment fragment) {
        super(R.layout.item_vibration_summary, list);
        this.fragment = fragment;
        this.dao = AppDatabase.getInstance().vibrationDao();
    }

    @Override
    protected void convert(BaseViewHolder helper, final VibrationEntity entity) {

        final LinearLayout container = helper.getView(R.id.vibration_container);

        final EditText editTitle = helper.getView(R.id.title);
        // An empty title is shown as a placeholder. The previous bind's watcher is taken off and the
        // text is set before this bind's watcher is added, so it overwrites no title.
        editTitle.removeTextChangedListener((TextWatcher) editTitle.getTag());
        editTitle.setText(entity.title.length() == 0 ? "无" : entity.title);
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
            }
        };
        editTitle.addTextChangedListener(watcher);
        editTitle.setTag(watcher);

        final SwipeLayout swipeLayout = helper.getView(R.id.swipe_button_layout);
        // A tap on the swipe layout is passed on as a tap on the whole row, so the list's item
        // click handler still runs.
        swipeLayout.setOnClickListener(v -> helper.itemView.performClick());
        // Rows are reused, so a row that was left swiped open is closed again on each bind.
        swipeLayout.close();

        helper.getView(R.id.delete).setOnClickListener(v -> {
            // A row that is already leaving has no position and is not deleted again.
            int position = helper.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            try {
                // A failed delete is only printed; the row is removed from the list either way.
                dao.delete(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            remove(position);
        });

        helper.getView(R.id.btn_vibration_edit).setOnClickListener(v -> {

            final VibrationEditorFragment editorFragment = VibrationEditorFragment.newInstance(entity.vibeList);
            // Runs when the editor's view is destroyed, with the durations the editor held at that
            // point.
            editorFragment.setOnDataSaveListener(vibrationList -> {
                initContainer(vibrationList, container);
                entity.vibeList = vibrationList;
                dao.update(entity);
            });

            fragment.addFragment(editorFragment);

        });

        helper.getView(R.id.btn_vibration_play).setOnClickListener(v -> {
            Context context = fragment.getContext();
            if (context == null)
                return;
            VibrationEntity.play(context, entity.vibeList);
        });

        initContainer(entity.vibeList, container);

    }

    /**
     * Rebuilds the container as one bar per duration, each 5 dp high and as wide in dp as the
     * duration divided by five, converted to pixels. A duration of 200 becomes a 40 dp bar. Odd
     * indexes are drawn in the primary colour and even ones in white, matching the editor's rows.
     */
    private void initContainer(long[] vibeArray, LinearLayout container) {
        container.removeAllViews();
        for (int i = 0; i < vibeArray.length; i++) {
            View view = new View(fragment.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(App.dip2px(vibeArray[i] / 5f), App.dip2px(5f));
            if (i % 2 == 1) {
                // odd
                view.setBackgroundColor(fragment.getResources().getColor(R.color.colorPrimary));
            } else {
                view.setBackgroundColor(fragment.getResources().getColor(android.R.color.white));
            }
            container.addView(view, params);
        }
    }
}
