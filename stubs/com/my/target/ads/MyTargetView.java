/* Stand-in for the myTarget SDK, which can't be had here (see standin.StandInAd). */
package com.my.target.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.StandInAd;

public class MyTargetView extends FrameLayout {
    private final CustomParams customParams = new CustomParams();
    private int slotId;
    private MyTargetViewListener listener;

    public MyTargetView(Context context) {
        super(context);
    }

    public CustomParams getCustomParams() {
        return customParams;
    }

    /**
     * adSize and trackEnvironment are ignored in this stub.
     */
    public void init(int slotId, int adSize, boolean trackEnvironment) {
        this.slotId = slotId;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Fill depends only on a positive slot id here, with no request to myTarget's servers.
        final boolean fill = slotId > 0;
        removeAllViews();
        if (fill)
            addView(StandInAd.banner(getContext(), "MyTarget", String.valueOf(slotId), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(MyTargetView.this);
                }
            }));
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                if (fill)
                    listener.onLoad(MyTargetView.this);
                else
                    listener.onNoAd("No ad: no slot id", MyTargetView.this);
            }
        });
    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onClick(MyTargetView view);
    }
}
