/*
 * Runs the whole app once under Robolectric with native graphics and prints what each tab shows.
 * It starts AccountServer on the port taken from the server_address string and builds
 * MainActivity. For each tab in turn it selects the tab, lets main-looper work and answers from
 * other threads settle, draws the window into a PNG under target/screens and prints the visible
 * texts. Nothing is asserted, so the run passes whatever the screens show.
 */
package com.telmera.antirecall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.telmera.antirecall.app.App;
import com.telmera.antirecall.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import accountserver.AccountServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric against the account server stand-in, shows each tab,
 * draws it to target/screens/ and prints its texts. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class Launch {

    @Test
    public void start() throws Exception {
        // Uri.getPort returns -1 when the address has no explicit port, so the address string
        // needs to carry one.
        AccountServer.start(Uri.parse(App.appContext.getString(R.string.server_address)).getPort());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The result of mkdirs is ignored; when the folder already exists, later runs simply
        // overwrite the same files.
        new File("target/screens").mkdirs();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            // Fifty rounds of idling plus a 20 ms sleep, about one second per tab, give answers
            // from other threads time to post to the main looper and be handled.
            for (int wait = 0; wait < 50; wait++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so the drawing covers the whole
            // window.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Files are numbered from 1: the first tab is saved as tab1.png.
            File png = new File("target/screens/tab" + (i + 1) + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder texts = new StringBuilder();
            collectTexts(decor, texts);
            System.out.println("== " + tabs.getTabAt(i).getText() + " (" + png + "):" + texts);
        }
    }

    /**
     * Walks the view tree depth first in child order and appends each non-empty TextView text in
     * brackets. For example, a label reading OK adds " [OK]".
     */
    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped with its whole subtree, so the texts of children
        // under a hidden parent are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append(" [").append(((TextView) view).getText()).append(']');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
