/*
 * Image view that starts downloading its creative as soon as it is constructed and decodes it on
 * the AsyncTask thread pool. Back on the main thread, it either shows the bitmap and calls
 * onImageShown or calls onImageFailed. The image is scaled to fit and centred, keeping its aspect
 * ratio.
 */
package co.welvito.ads.rtb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows an image creative once it is downloaded; a tap goes to the click listener the owner sets.
 */
public class ImageAdView extends ImageView {

    public interface OnImageListener {
        void onImageShown();

        void onImageFailed();
    }

    public ImageAdView(Context context, final String imageUrl, final OnImageListener listener) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
        // THREAD_POOL_EXECUTOR lets several downloads run at once instead of queueing behind other
        // AsyncTasks.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    InputStream in = new URL(imageUrl).openStream();
                    try {
                        // decodeStream returns null for data it cannot decode, which then takes
                        // the same failure path as a network error.
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The listener must not be null; each construction ends in exactly one of its two
                // calls.
                if (bitmap == null) {
                    listener.onImageFailed();
                } else {
                    setImageBitmap(bitmap);
                    listener.onImageShown();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
