/*
 * Edits a vibration pattern as a column of rows, one per duration, kept index for index in the
 * durations list and the container's children. onCreateView fills the rows from the argument
 * array, or from a default of 100, 200, 200, 100 when none was passed. Toolbar actions add or
 * remove a pair of rows or play the pattern, and editing a row's text writes the number back into
 * durations. When the view is destroyed, the current durations are handed as an array to the
 * listener set through setOnDataSaveListener, so that listener has to be set before the view goes
 * away.
 */
package com.telmera.antirecall.notice.vibration;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmera.antirecall.R;
import com.telmera.antirecall.app.App;
import com.telmera.antirecall.notice.db.VibrationEntity;
import com.telmera.antirecall.widget.MyFragment;

import java.util.ArrayList;

public class VibrationEditorFragment extends MyFragment {

    private final static String ARG_VIBE_LIST = "ARG_VIBE_LIST";

    LinearLayout container;
    View pointer;

    /**
     * Durations in row order; entry i belongs to child i of container, and add and remove change
     * both together to keep them in step.
     */
    ArrayList<Long> durations = new ArrayList<>();

    /**
     * Kept from onCreateView so that add can inflate new rows after the view exists.
     */
    LayoutInflater inflater;
    private OnDataSaveListener onDataSaveListener;

    public static VibrationEditorFragment newInstance(long[] vibeList) {
        final Bundle args = new Bundle();
        args.putLongArray(ARG_VIBE_LIST, vibeList);
        final VibrationEditorFragment fragment = new VibrationEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_vibration_editor, container, false);

        pointer = view.findViewById(R.id.vibration_pointer);
        this.container = view.findViewById(R.id.vibration_container);
        this.inflater = inflater;

        Bundle bundle = getArguments();
        if (bundle == null)
            bundle = new Bundle();
        long[] vibeList = bundle.getLongArray(ARG_VIBE_LIST);
        if (vibeList == null)
            vibeList = new long[]{100, 200, 200, 100};
        for (long vibe : vibeList)
            add(vibe);

        // A tap on the empty part of the screen hides the soft keyboard for each row in turn.
        view.setOnClickListener(v -> {
            for (int i = 0; i < VibrationEditorFragment.this.container.getChildCount(); i++)
                hideSoftInput(VibrationEditorFragment.this.container.getChildAt(i));
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.toolbar_vibration_editor, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_play:
                play();
                break;
            case R.id.action_remove:
                // Two calls drop the last pair of rows; each call does nothing once the list is
                // empty.
                remove();
                remove();
                break;
            case R.id.action_add:
                // Each added row copies the value two places from the end, so the last pair is
                // repeated. With durations 100, 200, 200, 100 the first add copies 200, and the
                // second, now reading the old last value, copies 100, giving 100, 200, 200, 100,
                // 200, 100. With fewer than two entries 100 is used.
                final long break_length = durations.size() >= 2 ? durations.get(durations.size() - 2) : 100;
                add(break_length);
                final long vibe_length = durations.size() >= 2 ? durations.get(durations.size() - 2) : 100;
                add(vibe_length);
                break;
        }
        // Every item, handled here or not, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends one row showing preset_duration, with its layout weight set to the same value, and
     * records the value at the matching index in durations.
     */
    public void add(long preset_duration) {

        final View item = inflater.inflate(R.layout.item_vibration_length, container, false);

        final EditText et_duration = item.findViewById(R.id.et_duration);
        final TextView tv_unit = item.findViewById(R.id.tv_unit);

        et_duration.setText(String.valueOf(preset_duration));
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
        params.width = App.deviceWidth / 2;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.weight = preset_duration;
        // The colour follows the index the new row will take: odd indexes get the primary colour
        // with white text, even ones the reverse, the same scheme the summary bars use.
        if (durations.size() % 2 == 1) {
            item.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            et_duration.setTextColor(getResources().getColor(android.R.color.white));
            tv_unit.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            // even
            item.setBackgroundColor(getResources().getColor(android.R.color.white));
            et_duration.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_unit.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        // Without a container the row is neither shown nor recorded, so durations and the children
        // stay aligned.
        if (container == null) {
            return;
        }

        container.addView(item, params);
        durations.add(preset_duration);

        // Tapping a row toggles the soft keyboard for that row's field.
        item.setOnClickListener(v -> {
            if (et_duration.isFocused()) {
                hideSoftInput(et_duration);
            } else {
                showSoftInput(et_duration);
            }
        });

        et_duration.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as a duration of 0.
                if (s.length() == 0)
                    params.weight = 0;
                else
                    params.weight = Long.parseLong(s.toString());
                // The row's index is looked up on each change rather than captured, because
                // removing rows can shift it. The value stored is the one just put into the
                // weight.
                final int index = container.indexOfChild(item);
                durations.set(index, (long) params.weight);
            }
        });

    }

    /**
     * Drops the last row and its duration together, and only when both are non-empty.
     */
    public void remove() {
        if (container == null)
            return;
        if (container.getChildCount() > 0 && durations.size() > 0) {
            container.removeViewAt(container.getChildCount() - 1);
            durations.remove(durations.size() - 1);
        }
    }

    public void play() {
        final Context context = getContext();
        if (context == null)
            return;

        // Copies durations into a primitive array for VibrationEntity.play.
        final long[] vibrationList = new long[durations.size()];
        for (int i = 0; i < durations.size(); i++) {
            vibrationList[i] = durations.get(i);
        }

        final long duration = VibrationEntity.play(context, vibrationList);
        // The length returned by play drives a linear slide of the pointer from the top to the
        // full height of the container. The pointer is hidden again when the slide ends.
        final TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, container.getHeight());
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pointer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        pointer.setVisibility(View.VISIBLE);
        pointer.startAnimation(animation);

    }

    public void setOnDataSaveListener(OnDataSaveListener onDataSaveListener) {
        this.onDataSaveListener = onDataSaveListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The array is built from durations, not by reading the fields, so it holds each value the
        // text watchers stored.
        final long[] vibrationList = new long[durations.size()];
        for (int i = 0; i < durations.size(); i++) {
            vibrationList[i] = durations.get(i);
        }
        if (onDataSaveListener != null) {
            onDataSaveListener.onDataSave(vibrationList);
        }
    }

    @Override
    public String getTitle() {
        return "编辑震动";
    }

    /**
     * Receives the edited durations once, when the editor's view is destroyed.
     */
    public interface OnDataSaveListener {
        void onDataSave(long[] vibrationList);
    }
}
