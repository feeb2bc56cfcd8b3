package com.telmera.antirecall.notice.ring;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmera.antirecall.R;
import com.telmera.chatmonitor.util.Log;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists ring file names from the assets; each row shows the name without its extension and has a
 * button that plays the file.
 */
public class RingSummaryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    Context context;
    public SoundPool soundPool;
    // The sample of the last click; the next loaded one replaces and unloads it.
    int playedSampleId;

    public RingSummaryAdapter(ArrayList<String> summaries, Context context, SoundPool soundPool) {
        super(R.layout.item_ring_summary, summaries);
        this.context = context;
        this.soundPool = soundPool;
    }

    @Override
    protected void convert(BaseViewHolder helper, String fileNullable) {
        // A null or empty entry, such as the blank row RingSummaryFragment puts at position 0, is
        // shown as "无".
        String file = fileNullable == null || fileNullable.length() == 0 ? "无" : fileNullable;
        int p = file.lastIndexOf(".");
        // Only a dot after the first character counts as an extension: "bell.ogg" gives "bell",
        // ".ogg" stays ".ogg".
        String title = p > 0 ? file.substring(0, p) : file;
        helper.setText(R.id.title, title);
        ImageButton btn = helper.getView(R.id.btn_ring_play);
        btn.setOnClickListener(v -> {
            try {
                Log.w("click " + file);
                // The "ring" asset folder is the same one the fragment lists.
                try (AssetFileDescriptor fd = context.getAssets().openFd("ring/" + file)) {
                    soundPool.load(fd, 1);
                }
                // Each click loads the file again and plays it once at full volume (loop 0, rate
                // 1) when loading completes; the previous click's sample is unloaded then.
                soundPool.setOnLoadCompleteListener((sp, sampleId, status) -> {
                    sp.unload(playedSampleId);
                    playedSampleId = sampleId;
                    soundPool.play(sampleId, 1, 1, 1, 0, 1);
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }
}
