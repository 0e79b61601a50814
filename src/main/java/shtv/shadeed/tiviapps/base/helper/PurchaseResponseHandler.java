/*
 * Receives the billing client's asynchronous replies on behalf of BillingManager. Acknowledgement
 * results become onSuccess or onError on the manager's BillingCallback. Product detail results
 * cache the first product on the manager. Purchase query results are fed back into
 * acknowledgePurchase one at a time. It holds no state besides the manager, so each request gets a
 * fresh instance.
 */
package shtv.shadeed.tiviapps.base.helper;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.Iterator;
import java.util.List;

public final class PurchaseResponseHandler
        implements AcknowledgePurchaseResponseListener, ProductDetailsResponseListener, PurchasesResponseListener {

    /**
     * Back-reference shared with the manager: its listener field is read and its productDetails
     * field is written here.
     */
    public final BillingManager manager;

    public PurchaseResponseHandler(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        BillingCallback callback = (BillingCallback) this.manager.listener;
        // 0 is the OK code; any other code yields onError carrying the client's debug message.
        if (billingResult.getResponseCode() == 0) {
            Log.d("BillingManager", "Purchase acknowledged successfully");
            callback.onSuccess();
        } else {
            callback.onError("Failed to acknowledge purchase: " + billingResult.getDebugMessage());
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() == 0) {
            // An empty list on success leaves any earlier cached product in place. Only the first
            // entry is kept, so a query for several products caches just one.
            if (!productDetailsList.isEmpty()) {
                this.manager.productDetails = productDetailsList.get(0);
                Log.d("BillingManager", "Product details cached");
            }
        } else {
            Log.e("BillingManager", "Failed to query product details: " + billingResult.getDebugMessage());
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
        BillingManager billingManager = this.manager;
        // getClass() throws NullPointerException if manager is null, before the result is read.
        billingManager.getClass();
        if (billingResult.getResponseCode() == 0) {
            // When nothing is owned, the purchase is only logged and the BillingCallback hears
            // nothing on this path.
            if (purchasesList == null || purchasesList.isEmpty()) {
                Log.d("BillingManager", "No existing purchases found");
                return;
            }
            Iterator<Purchase> it = purchasesList.iterator();
            while (it.hasNext()) {
                // Each purchase passes the same pending and already-acknowledged checks as a fresh
                // purchase.
                billingManager.acknowledgePurchase(it.next());
            }
            return;
        }
        Log.e("BillingManager", "Failed to query existing purchases: " + billingResult.getDebugMessage());
    }
}
