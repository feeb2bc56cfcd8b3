/*
 * Lists the asset files under "ring" in a vertical RecyclerView and gives the adapter one
 * SoundPool for previewing them. When a selection listener is set before the view is created, an
 * empty entry is put first so that no ring can be chosen; tapping a row hands its file name, or ""
 * for that entry, to the listener and hides the keyboard. The pool is built in onCreateView and
 * released in onDestroyView, so setOnItemClickListener must be called before the view is created
 * for the empty entry to appear.
 */
package com.telmera.antirecall.notice.ring;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmera.antirecall.widget.MyFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class RingSummaryFragment extends MyFragment {

    RingSummaryAdapter adapter;
    private OnItemClickListener onItemClickListener;
    public SoundPool soundPool;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        if (context == null) return null;
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts as an empty array so that an IOException from list() leaves an empty list rather
        // than a null one.
        String[] arr = new String[0];
        try {
            arr = context.getAssets().list("ring");
            if (arr == null) return null;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both branches allow two streams on the music stream type; the builder path is used from
        // Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(2);
            AudioAttributes.Builder att = new AudioAttributes.Builder();
            att.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(att.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        }

        // Copied into an ArrayList because Arrays.asList is fixed-size and addData below inserts
        // into the list.
        adapter = new RingSummaryAdapter(new ArrayList<>(Arrays.asList(arr)), context, soundPool);
        if (onItemClickListener != null){
            // The empty entry goes to index 0; the adapter shows it with the placeholder title.
            adapter.addData(0, "");
        }

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The lambda's own adapter parameter shadows the field, so this.adapter is used to
            // read the clicked item.
            if (onItemClickListener != null) onItemClickListener.onItemClick(this.adapter.getItem(position));
            hideSoftInput(view.findFocus());
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(String item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        adapter.soundPool.release();
        soundPool.release();
    }

    @Override
    public String getTitle() {
        return "我的铃声";
    }
}
