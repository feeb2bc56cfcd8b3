package com.telmera.antirecall.user.resource;

import com.telmera.antirecall.R;
import com.telmera.antirecall.utils.Pref;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The flash photos whose paths are saved in the preferences.
 */
public class FlashPhotoFragment extends MediaFragment {

    public FlashPhotoFragment() {
        super(null, true, "闪照");
    }

    @Override
    List<File> files() {
        ArrayList<String> paths = Pref.getArrayList(R.string.string_set_flash_photos);
        Collections.sort(paths);
        List<File> files = new ArrayList<>();
        for (String path : paths) files.add(new File(path));
        return files;
    }
}
