package standin;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Shared by the stand-ins in stubs/ of the ad network SDKs, which can't be had here: a request
 * succeeds when it names a non-empty app or unit id and fails otherwise; callbacks come on the
 * main thread, as the SDKs' do; banners and native ads are made from the request.
 */
public final class StandInAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAd() {
    }

    public static boolean hasId(String id) {
        return id != null && id.trim().length() > 0;
    }

    public static void post(Runnable event) {
        MAIN.post(event);
    }

    /**
     * A plain banner: the network's name and the unit id on a solid colour.
     */
    public static TextView banner(Context context, String network, String unit, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(network + " banner · " + unit);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xff455a64);
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        view.setOnClickListener(onClick);
        return view;
    }

    /**
     * An address of the network for the unit's ad, e.g. its image or its landing page.
     */
    public static String url(String network, String unit, String what) {
        return "https://www.example.com/" + Uri.encode(network) + "/" + Uri.encode(unit) + "/" + what;
    }
}
