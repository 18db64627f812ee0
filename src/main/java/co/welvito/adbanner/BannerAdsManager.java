/*
 * Tracks which listeners want to hear that the banner provider priority list exists, and calls
 * them back. Listeners are held through weak references, so registering does not keep them alive.
 * A listener is called at once when it is added after the context already holds a non-empty
 * "banner" queue, and again each time createProviderPriorityList runs. Cleared references stay in
 * the list until the next notification removes them.
 */
package co.welvito.adbanner;

import co.welvito.common.WelviToContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class BannerAdsManager {

    /**
     * Weak references let listeners be garbage collected while still registered. A cleared entry
     * reads as null and is skipped by add, remove and notify.
     */
    private List<WeakReference<OnPriorityListCreatedListener>> onPriorityListCreatedListeners;
    private WelviToContext aContext;

    public BannerAdsManager(WelviToContext aContext) {
        // Rejected here because addOnPriorityListCreatedListener reads the providers queues from
        // this context without a null check.
        if (aContext == null) {
            throw new IllegalArgumentException("WelviToContext can't be null");
        }
        this.aContext = aContext;
        onPriorityListCreatedListeners = new ArrayList<>();
    }

    public WelviToContext getWelviToContext() {
        return aContext;
    }


    public void addOnPriorityListCreatedListener(OnPriorityListCreatedListener onPriorityListCreatedListener) {
        // Duplicates are detected with equals against live entries only, so adding the same
        // listener twice keeps one entry and gets no second immediate callback.
        for (int i = 0; i < onPriorityListCreatedListeners.size(); i++) {

            WeakReference<OnPriorityListCreatedListener> refLsnr = onPriorityListCreatedListeners.get(i);
            OnPriorityListCreatedListener lsnr = refLsnr.get();
            if (lsnr != null && lsnr.equals(onPriorityListCreatedListener)) {
                return;
            }
        }
        // A null argument is stored as a reference that already reads as null, so it is never
        // called and is dropped at the next notification.
        onPriorityListCreatedListeners.add(new WeakReference<>(onPriorityListCreatedListener));


        // If providers list was already created we will instantly notify the listener
        List<String> queue = aContext.getProvidersQueues().get("banner");
        // The immediate call comes after registration, so a later createProviderPriorityList calls
        // the same listener again.
        if (queue != null && queue.size() > 0 && onPriorityListCreatedListener != null) {
            onPriorityListCreatedListener.onPriorityListCreated();
        }

    }

    public void removeOnPriorityListCreatedListener(OnPriorityListCreatedListener onPriorityListCreatedListener) {
        // Stops at the first live match; add keeps at most one live entry equal to a given
        // listener, so nothing equal is left behind.
        int idxToRemove = -1;
        for (int i = 0; i < onPriorityListCreatedListeners.size(); i++) {

            WeakReference<OnPriorityListCreatedListener> refLsnr = onPriorityListCreatedListeners.get(i);
            OnPriorityListCreatedListener lsnr = refLsnr.get();
            if (lsnr != null && lsnr.equals(onPriorityListCreatedListener)) {
                idxToRemove = i;
                break;
            }
        }

        if (idxToRemove != -1) {
            onPriorityListCreatedListeners.remove(idxToRemove);
        }

    }

    /**
     * Calls each live listener in registration order, over a copy so a listener may remove itself
     * in its callback, and collects the collected references for removal afterwards.
     */
    private void notifyListeners() {
        List<WeakReference<OnPriorityListCreatedListener>> listeners = new ArrayList<>(onPriorityListCreatedListeners);
        List<WeakReference<OnPriorityListCreatedListener>> refsForRemove = new ArrayList<>();
        int i;
        for (i = 0; i < listeners.size(); i++) {

            WeakReference<OnPriorityListCreatedListener> refLsnr = listeners.get(i);
            OnPriorityListCreatedListener lsnr = refLsnr.get();
            if (lsnr != null) {
                lsnr.onPriorityListCreated();
            } else {
                refsForRemove.add(refLsnr);
            }
        }


        // Removed by reference, so removals during the callbacks leave no stale index behind
        for (i = refsForRemove.size() - 1; i >= 0; i--) {

            onPriorityListCreatedListeners.remove(refsForRemove.get(i));
        }

    }

    /**
     * Builds no list itself in this class; it only fans the event out to the registered listeners.
     */
    public void createProviderPriorityList() {

        notifyListeners();
    }

    /**
     * Callback fired when the banner provider priority list is ready, either on registration or
     * from createProviderPriorityList.
     */
    public interface OnPriorityListCreatedListener {
        void onPriorityListCreated();
    }

}
