package com.telmera.antirecall.user.resource;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmera.antirecall.R;
import com.telmera.antirecall.utils.AppLog;
import com.telmera.antirecall.widget.MyFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists saved media files: images are shown, voices play when tapped.
 */
public abstract class MediaFragment extends MyFragment {

    private final String folder;
    private final boolean image;
    private final String title;
    private MediaPlayer player;

    /**
     * Lists the folder of that name under the app's files.
     */
    MediaFragment(String folder, boolean image, String title) {
        this.folder = folder;
        this.image = image;
        this.title = title;
    }

    List<File> files() {
        File[] files = new File(requireContext().getFilesDir(), folder).listFiles();
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        Collections.sort(list);
        return list;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<File, BaseViewHolder> adapter = new BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_media, files()) {
            @Override
            protected void convert(BaseViewHolder helper, File file) {
                helper.setText(R.id.title, file.getPath());
                ImageView imageView = helper.getView(R.id.image);
                imageView.setVisibility(image ? View.VISIBLE : View.GONE);
                if (image) imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            }
        };
        if (!image) adapter.setOnItemClickListener((a, v, position) -> play(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private void play(File file) {
        if (player != null) player.release();
        player = new MediaPlayer();
        try {
            player.setDataSource(file.getPath());
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            AppLog.info("play " + file + " " + e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) player.release();
        player = null;
    }
}
