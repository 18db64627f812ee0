/* Stand-in for the Yandex Mobile Ads SDK and AppMetrica, which can't be had here (see standin.StandInAd). */
package com.yandex.metrica;

import android.content.Context;

public final class YandexMetrica {
    private YandexMetrica() {
    }

    /**
     * Does nothing here; the real activate starts AppMetrica reporting under the key.
     */
    public static void activate(Context context, String apiKey) {
    }
}
