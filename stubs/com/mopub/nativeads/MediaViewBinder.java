/* Stand-in for the MoPub SDK, which can't be had here (see standin.StandInAd). */
package com.mopub.nativeads;

public class MediaViewBinder {
    final int layoutId;
    final int mediaLayoutId;

    private MediaViewBinder(int layoutId, int mediaLayoutId) {
        this.layoutId = layoutId;
        this.mediaLayoutId = mediaLayoutId;
    }

    /**
     * Unlike MoPub's, this builder binds no title, text or icon views.
     */
    public static class Builder {
        private final int layoutId;
        private int mediaLayoutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mediaLayoutId(int mediaLayoutId) {
            this.mediaLayoutId = mediaLayoutId;
            return this;
        }

        public MediaViewBinder build() {
            return new MediaViewBinder(layoutId, mediaLayoutId);
        }
    }
}
