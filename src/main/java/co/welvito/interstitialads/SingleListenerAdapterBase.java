/*
 * Provides a shared base that fans ad events out to listeners. Load results go to every registered
 * load listener, while show events go only to the one listener given to the latest show call.
 * Subclasses obtain their singleton through getInstance, then call the protected load and show
 * methods as events arrive. Listeners are held only through weak references, so callers must keep
 * their own strong reference or they stop receiving events. Cleared load-listener entries are
 * pruned during notification, and close ends a show session by dropping the show listener.
 */
package co.welvito.interstitialads;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class SingleListenerAdapterBase {
    protected static SingleListenerAdapterBase instance;

    /**
     * Looks up a static field named instance that is declared directly on the given class, not
     * inherited. On first use it creates an object with the no-argument constructor and stores it
     * in that field, so later calls return the same object. It returns null when the class
     * declares no such field or the field cannot be read. If creating or storing the object
     * throws, the stack trace is printed instead of the exception propagating.
     */
    public static <T extends SingleListenerAdapterBase> T getInstance(Class<T> clazz) {
        Object component = null;
        try {
            try {
                Field field = clazz.getDeclaredField("instance");
                component = field.get(null);
                if (component == null) {
                    try {
                        component = clazz.newInstance();
                        field.set(null, component);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            } catch (NoSuchFieldException e) {
                component = null;
            }
        } catch (IllegalAccessException e) {
            component = null;
        }
        return (T) component;
    }

    public interface OnSingleListenerLoadEvents {
        // Load interstitial
        void onLoadSuccess();
        void onLoadFail(String error);
    }

    public interface OnSingleListenerShowEvents {
        // Show interstitial
        void onStart();
        void onClose();
        void onClick();
        void onShowFailed();
        void onRewardComplete();
    }

    /**
     * Only one show listener is held at a time. Each show call replaces it and close clears it.
     */
    private WeakReference<OnSingleListenerShowEvents> onSingleListenerShowEventsWeakReference;
    /**
     * Load listeners are kept in registration order. Entries whose referent was collected stay in
     * the list until the next notification prunes them.
     */
    private List<WeakReference<OnSingleListenerLoadEvents>> onLoadEventsListeners = new ArrayList<>();

    protected SingleListenerAdapterBase() {

    }

    /**
     * Skips registration when an equal listener is already held, comparing with equals against
     * each live referent. Entries that are already cleared are ignored here rather than removed.
     */
    public void addLoadEventsListener(OnSingleListenerLoadEvents onLoadEventsListener) {
        for (int i = 0; i < onLoadEventsListeners.size(); i++) {
            WeakReference<OnSingleListenerLoadEvents> refLsnr = onLoadEventsListeners.get(i);
            OnSingleListenerLoadEvents lsnr = refLsnr.get();
            if (lsnr != null && lsnr.equals(onLoadEventsListener)) {
                return;
            }
        }
        onLoadEventsListeners.add(new WeakReference<>(onLoadEventsListener));
    }

    /**
     * Removes only the first entry whose live referent equals the argument. remove(Object) matches
     * that exact WeakReference entry, because WeakReference keeps Object's identity equality.
     */
    public void removeLoadEventsListener(OnSingleListenerLoadEvents onLoadEventsListener) {
        for (int i = 0; i < onLoadEventsListeners.size(); i++) {
            WeakReference<OnSingleListenerLoadEvents> refLsnr = onLoadEventsListeners.get(i);
            OnSingleListenerLoadEvents lsnr = refLsnr.get();
            if (lsnr != null && lsnr.equals(onLoadEventsListener)) {
                onLoadEventsListeners.remove(refLsnr);
                break;
            }
        }
    }

    /**
     * Displays nothing. It only binds the listener that later start, click, rewardComplete,
     * showFailed and close calls report to.
     */
    public void show(OnSingleListenerShowEvents onSingleListenerShowEvents) {
        onSingleListenerShowEventsWeakReference = new WeakReference<>(onSingleListenerShowEvents);
    }

    interface OnNotifyLoadEvents {
        void onNotifyLoadEvents(OnSingleListenerLoadEvents listener);
    }

    /**
     * Runs action for each live load listener while holding this object's monitor, collecting the
     * indices of cleared references, then deletes those entries. For example, with [A, cleared, B,
     * cleared], A and B are notified, indices 1 and 3 are collected, and the list ends as [A, B].
     */
    protected void notifyLoadEventsListeners(OnNotifyLoadEvents action) {
        synchronized (this) {
            List<Integer> idxForDelete = new ArrayList<>();
            for (int i = 0; i < onLoadEventsListeners.size(); i++) {
                WeakReference<OnSingleListenerLoadEvents> refLsnr = onLoadEventsListeners.get(i);
                OnSingleListenerLoadEvents lsnr = refLsnr.get();
                if (lsnr != null) {
                    action.onNotifyLoadEvents(lsnr);
                } else {
                    idxForDelete.add(i);
                }
            }
            // Remove collected references from the end so earlier indices stay valid
            for (int i = idxForDelete.size() - 1; i >= 0; i--) {
                int idx = idxForDelete.get(i);
                // The bound check skips an index that no longer exists if the list was shortened
                // while callbacks ran.
                if (idx < onLoadEventsListeners.size()) onLoadEventsListeners.remove(idx);
            }
        }
    }

    protected void loadSuccess() {
        notifyLoadEventsListeners(new OnNotifyLoadEvents() {
            @Override
            public void onNotifyLoadEvents(OnSingleListenerLoadEvents listener) {
                listener.onLoadSuccess();
            }
        });
    }

    protected void loadFail(final String error) {
        notifyLoadEventsListeners(new OnNotifyLoadEvents() {
            @Override
            public void onNotifyLoadEvents(OnSingleListenerLoadEvents listener) {
                listener.onLoadFail(error);
            }
        });
    }

    /**
     * Each show-event method silently does nothing when no listener is bound or when its referent
     * has been collected.
     */
    protected void start() {
        if (onSingleListenerShowEventsWeakReference != null) {
            OnSingleListenerShowEvents lsnr = onSingleListenerShowEventsWeakReference.get();
            if (lsnr != null) {
                lsnr.onStart();
            }
        }
    }

    /**
     * Clears the show listener after notifying it, so later show events are dropped until the next
     * show call binds a listener again.
     */
    protected void close() {
        if (onSingleListenerShowEventsWeakReference != null) {
            OnSingleListenerShowEvents lsnr = onSingleListenerShowEventsWeakReference.get();
            if (lsnr != null) {
                lsnr.onClose();
            }
            onSingleListenerShowEventsWeakReference = null;
        }
    }

    protected void click() {
        if (onSingleListenerShowEventsWeakReference != null) {
            OnSingleListenerShowEvents lsnr = onSingleListenerShowEventsWeakReference.get();
            if (lsnr != null) {
                lsnr.onClick();
            }
        }
    }

    protected void rewardComplete() {
        if (onSingleListenerShowEventsWeakReference != null) {
            OnSingleListenerShowEvents lsnr = onSingleListenerShowEventsWeakReference.get();
            if (lsnr != null) {
                lsnr.onRewardComplete();
            }
        }
    }

    /**
     * Unlike close, this keeps the show listener bound.
     */
    protected void showFailed() {
        if (onSingleListenerShowEventsWeakReference != null) {
            OnSingleListenerShowEvents lsnr = onSingleListenerShowEventsWeakReference.get();
            if (lsnr != null) {
                lsnr.onShowFailed();
            }
        }
    }
}
