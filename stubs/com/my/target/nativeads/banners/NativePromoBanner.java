/* Stand-in for the myTarget SDK, which can't be had here (see standin.StandInAd). */
package com.my.target.nativeads.banners;

import standin.StandInAd;

/**
 * A native ad's content, made from the slot.
 */
public class NativePromoBanner {
    private final String slot;

    public NativePromoBanner(int slotId) {
        slot = String.valueOf(slotId);
    }

    /**
     * Title, description, call to action and rating are fixed here, not taken from a served ad as
     * myTarget does.
     */
    public String getTitle() {
        return "MyTarget native ad";
    }

    public String getDescription() {
        return "Slot " + slot;
    }

    public String getCtaText() {
        return "Open";
    }

    public float getRating() {
        return 4f;
    }

    public ImageData getIcon() {
        return new ImageData(StandInAd.url("mytarget", slot, "icon.png"), 64, 64);
    }

    public ImageData getImage() {
        return new ImageData(StandInAd.url("mytarget", slot, "image.png"), 1080, 607);
    }

    public static class ImageData {
        private final String url;
        private final int width;
        private final int height;

        ImageData(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
