/*
 * Lists the stored vibration patterns and lets the user add, rename, reorder, delete, edit and
 * play them. Entries are read once from the DAO in onCreateView into the adapter. The adapter
 * deletes and updates single rows itself, while new entries, titles and order fields live only in
 * memory until onDestroyView. There, titles are made unique, the list goes to the
 * OnDataSaveListener, and the stored rows are replaced. Both listeners are read only when the view
 * is built or destroyed, so setOnItemClickListener must be called before onCreateView for the
 * blank entry to appear.
 */
package com.telmera.antirecall.notice.vibration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telmera.antirecall.R;
import com.telmera.antirecall.app.AppDatabase;
import com.telmera.antirecall.app.MainActivity;
import com.telmera.antirecall.notice.db.VibrationDao;
import com.telmera.antirecall.notice.db.VibrationEntity;
import com.telmera.antirecall.widget.MyFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VibrationSummaryFragment extends MyFragment {

    FloatingActionButton fab;
    RecyclerView recyclerView;
    VibrationSummaryAdapter adapter;
    VibrationDao dao;
    /**
     * The unsaved blank entry shown in picking mode, or null. When storing, entries are compared
     * with it by reference.
     */
    private VibrationEntity blank;

    private VibrationSummaryFragment.OnItemClickListener onItemClickListener;
    private VibrationSummaryFragment.OnDataSaveListener onDataSaveListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        dao = AppDatabase.getInstance().vibrationDao();

        final View view = inflater.inflate(R.layout.fragment_vibration_summary_list, container, false);
        if (getContext() == null) return view;

        recyclerView = view.findViewById(R.id.recycler_view);
        final VibrationEntity[] vibes = dao.queryAll();
        final ArrayList<VibrationEntity> list = new ArrayList<>(Arrays.asList(vibes));
        adapter = new VibrationSummaryAdapter(list, this);
        // Only in picking mode is a blank entry with an empty title put first. That entry is added
        // to the list only, and never stored.
        if (onItemClickListener != null)
            adapter.addData(0, blank = new VibrationEntity("", 0, new long[0]));

        // A tap reports the tapped entry, including the blank one, to the picking listener and
        // hides the keyboard for whichever field in the row has focus.
        adapter.setOnItemClickListener((adapter, itemView, position) -> {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(this.adapter.getItem(position));
            hideSoftInput(itemView.findFocus());
        });

        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);

        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Rows can be dragged only by their reorder handle, and a long press does not start a
        // drag.
        adapter.enableDragItem(itemTouchHelper, R.id.reorder, false);
        adapter.setToggleDragOnLongPress(false);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // After a drop, each entry's order is set to its position, so the first entry gets
                // 0. These values reach the store only in onDestroyView.
                List<VibrationEntity> entities = adapter.getData();
                for (int i = 0; i < entities.size(); i++) {
                    entities.get(i).order = i;
                }
            }
        });

        recyclerView.setAdapter(adapter);

        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(v -> {

            // A new entry takes the base title plus one more than the highest number already in
            // use.
            final VibrationEntity entity = new VibrationEntity("未命名", 127, new long[]{100, 100, 100, 100});
            List<VibrationEntity> vs = adapter.getData();
            if (vs.size() > 0) {
                // The bare base title counts as 1, and the base title followed by a number counts
                // as that number. Titles whose suffix is not a number are ignored. With the bare
                // base title and base5 both present, the new entry becomes base6. With only the
                // bare base title it becomes base2, and with neither it keeps the bare base title.
                int maxUnnamed = -1;
                for (VibrationEntity vibrationEntity : vs) {
                    if (vibrationEntity.title.startsWith("未命名")) {
                        if (vibrationEntity.title.equals("未命名")) {
                            maxUnnamed = Math.max(maxUnnamed, 1);
                        } else {
                            try {
                                // The suffix starts right after the three characters of the base
                                // title.
                                final int num = Integer.parseInt(vibrationEntity.title.substring(3));
                                maxUnnamed = Math.max(maxUnnamed, num);
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }
                }
                if (maxUnnamed >= 0)
                    entity.title = "未命名" + (maxUnnamed + 1);
            }

            // Only the list gets the new entry; it is stored with the others on leaving.
            adapter.addData(entity);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down hides the add button; any other scroll shows it.
                if (dy > 0) {
                    fab.hide();
                } else {
                    fab.show();
                }
            }
        });

        // A tap on the list area hides the keyboard for whichever view holds focus in the
        // activity.
        recyclerView.setOnClickListener(v -> {
            final MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity == null)
                return;
            hideSoftInput(mainActivity.getCurrentFocus());
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        List<VibrationEntity> entities = adapter.getData();
        // Rename entries whose title equals an earlier entry's, until all titles differ
        for (int i = 0; i < entities.size(); i++) {
            // With titles a, a, a, the second becomes a1. The third first becomes a1, then clashes
            // with the second and becomes a2.
            for (int j = 0; j < i; j++) {
                if (entities.get(i).title.equals(entities.get(j).title)) {
                    String title = entities.get(i).title;
                    char c = title.isEmpty() ? 0 : title.charAt(title.length() - 1);
                    // A last digit from 0 to 8 is raised by one, so "a1" becomes "a2". Any other
                    // last character, '9' included, gets "1" appended, so "a9" becomes "a91" and an
                    // empty title becomes "1".
                    if (c >= '0' && c < '9') {
                        entities.get(i).title = title.substring(0, title.length() - 1) + (char) (c + 1);
                    } else {
                        entities.get(i).title = title + "1";
                    }
                    // The new title is compared again with every earlier entry.
                    j = -1;
                }
            }
        }

        if (onDataSaveListener != null) {
            // The listener gets the full list, which in picking mode includes the blank entry.
            onDataSaveListener.onDataSave(entities);
        }

        // The stored rows are replaced by the list as it stands, so renamed titles keep their
        // patterns and deleted rows stay deleted.
        for (VibrationEntity stored : dao.queryAll()) dao.delete(stored);
        for (VibrationEntity entity : entities) if (entity != blank) dao.insert(entity);
    }

    public void setOnDataSaveListener(VibrationSummaryFragment.OnDataSaveListener onDataSaveListener) {
        this.onDataSaveListener = onDataSaveListener;
    }

    public void setOnItemClickListener(VibrationSummaryFragment.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public String getTitle() {
        return "我的震动";
    }

    /**
     * Receives the final list when the view is destroyed, after titles are made unique and before
     * the store is rewritten.
     */
    public interface OnDataSaveListener {
        void onDataSave(final List<VibrationEntity> entities);
    }

    public interface OnItemClickListener {
        void onItemClick(final VibrationEntity entity);
    }
}
