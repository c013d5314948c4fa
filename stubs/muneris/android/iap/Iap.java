// Stand-in for the Muneris SDK, written for this project: it is not the SDK's code.
// Billing answers unpaid: a purchase fails unless a test called completeNextPurchase().
package muneris.android.iap;

import android.app.Activity;

import java.util.List;

import muneris.android.core.Muneris;
import muneris.android.core.exception.MunerisException;

public class Iap {
    private static volatile boolean completeNext;

    /** For tests only: the next requestPurchase completes instead of failing. */
    public static void completeNextPurchase() {
        completeNext = true;
    }

    public static void requestPurchase(final String sku, Activity activity) {
        final boolean complete = completeNext;
        completeNext = false;
        final List<PurchaseCallback> listeners = Muneris.callbacksOf(PurchaseCallback.class);
        Muneris.post(new Runnable() {
            public void run() {
                for (PurchaseCallback l : listeners) {
                    if (complete) l.onPurchaseComplete(sku);
                    else l.onPurchaseFail(sku, new MunerisException("no billing service"));
                }
            }
        });
    }
}
