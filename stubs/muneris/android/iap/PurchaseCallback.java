// Stand-in for the Muneris SDK, written for this project: it is not the SDK's code.
package muneris.android.iap;

import muneris.android.core.exception.MunerisException;

public interface PurchaseCallback {
    void onPurchaseComplete(String sku);
    void onPurchaseCancel(String sku);
    void onPurchaseFail(String sku, MunerisException e);
}
