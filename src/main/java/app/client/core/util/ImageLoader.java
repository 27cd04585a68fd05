/*
 * One shared instance owns a single background thread, so downloads run one at a time in the order
 * they are asked for. Each load opens the URL, decodes a bitmap and posts it back to the view.
 */
package app.client.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from a URL off the main thread into a view. An empty URL keeps the view's own
 * image.
 */
public class ImageLoader {
    public static volatile ImageLoader instance;
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public void load(final ImageView view, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A stream that fails or decodes to null leaves the view unchanged. Because downloads run
        // in order, a view asked for two URLs ends with the later one's image.
        executor.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    // setImageBitmap must run on the view's thread, so the bitmap is posted to it.
                    view.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }
}
