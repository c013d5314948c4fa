// Stand-in for the Muneris SDK, written for this project: it is not the SDK's code.
// There is no service behind it: ads, takeovers and offers fail, and only messages that a test
// queued are delivered. Every callback is posted to the main thread.
package muneris.android.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import muneris.android.core.banner.BannerSize;
import muneris.android.core.messages.Message;
import muneris.android.core.messages.MessageType;
import muneris.android.core.plugin.Listeners.AdListener;
import muneris.android.core.plugin.Listeners.OffersListener;
import muneris.android.core.plugin.Listeners.TakeoverListener;

public class Muneris {
    private static final List<Object> callbacks = new CopyOnWriteArrayList<Object>();
    private static final List<Message> waiting = new ArrayList<Message>();

    /** For tests only: "showCustomerSupport" or "showMoreApps", the last of those calls made. */
    public static volatile String lastCall;

    /** For tests only: puts a message in the stand-in for the next checkMessages to hand over. */
    public static void queueMessage(Message message) {
        synchronized (waiting) {
            waiting.add(message);
        }
    }

    /** The registered callbacks of the given type (used by the stand-in's Iap). */
    public static <T> List<T> callbacksOf(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Object o : callbacks) {
            if (type.isInstance(o)) found.add(type.cast(o));
        }
        return found;
    }

    /** Runs r on the main thread. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void addCallback(Object callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public static void checkMessages(Activity activity, MessageType... types) {
        final List<OffersListener> listeners = callbacksOf(OffersListener.class);
        final List<Message> found = new ArrayList<Message>();
        synchronized (waiting) {
            if (listeners.isEmpty()) return;
            for (Message m : waiting) {
                if (Arrays.asList(types).contains(m.getType())) found.add(m);
            }
            waiting.removeAll(found);
        }
        if (found.isEmpty()) return;
        post(new Runnable() {
            public void run() {
                for (OffersListener l : listeners) l.onMessagesReceived(found);
            }
        });
    }

    public static void loadAd(BannerSize size, String zone, Activity activity, final AdListener listener) {
        post(new Runnable() {
            public void run() {
                listener.onBannerFailed("no ad server");
            }
        });
    }

    public static void loadTakeover(String zone, Activity activity, final TakeoverListener listener) {
        post(new Runnable() {
            public void run() {
                listener.didFailedToLoadTakeover();
            }
        });
    }

    public static boolean hasOffers() {
        return false;
    }

    public static void showCustomerSupport(Activity activity) {
        lastCall = "showCustomerSupport";
    }

    public static void showMoreApps(Activity activity) {
        lastCall = "showMoreApps";
    }

    /** Drops the activity from the callbacks, so a destroyed activity is not called back. */
    public static void onDestroy(Activity activity) {
        callbacks.remove(activity);
    }

    public static void setLogLevel(Constants.LogLevel level) {}
    public static void onCreate(Activity activity) {}
    public static void onStart(Activity activity) {}
    public static void onRestart(Activity activity) {}
    public static void onResume(Activity activity) {}
    public static void onPause(Activity activity) {}
    public static void onStop(Activity activity) {}
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
    public static void logEvent(String event, Map<String, String> params) {}
    public static void actionComplete(String action) {}
}
