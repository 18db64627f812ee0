package co.welvito.nativeads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Holds a native ad's main image; networks with their own media view add it here instead.
 */
public class MediaLayout extends FrameLayout {
    /**
     * Added first, so a network's own media view added later draws above it.
     */
    private ImageView imageView;

    public MediaLayout(Context context) {
        super(context);
        imageView = new ImageView(context);
        // FIT_CENTER keeps the aspect ratio and fits the whole image inside the layout.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }
}
