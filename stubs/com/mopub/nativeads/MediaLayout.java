/* Stand-in for the MoPub SDK, which can't be had here (see standin.StandInAd). */
package com.mopub.nativeads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaLayout extends FrameLayout {
    public MediaLayout(Context context) {
        super(context);
    }
}
