/*
 * Renders each of MainActivity's three pages to a PNG, switching the ViewPager and drawing the
 * whole window into a bitmap each time. It makes no assertions and fails only if waiting, drawing
 * or writing a file fails.
 */
package com.stash.misuse.fault;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.smile.gifmaker.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the app against the stand-in server, opens each main tab and
 * writes target/shot-home.png, target/shot-books.png and target/shot-cartoons.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        waitForConfig();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.main_pager);
        String[] names = {"home", "books", "cartoons"};
        for (int i = 0; i < names.length; i++) {
            // Passing false turns off the page animation, so each page is in place at once.
            pager.setCurrentItem(i, false);
            // 1.5 seconds of looper idling lets each page's requests answer and its views lay out
            // before drawing.
            long end = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > end);
            View root = activity.getWindow().getDecorView();
            // The bitmap matches the decor view, sized from the configured 360x640 dp at xhdpi,
            // about 720x1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // NATIVE graphics mode is what makes draw put real pixels into the bitmap.
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, or FileOutputStream throws
            // FileNotFoundException.
            try (FileOutputStream out = new FileOutputStream("target/shot-" + names[i] + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
