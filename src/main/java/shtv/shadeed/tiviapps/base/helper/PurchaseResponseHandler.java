package shtv.shadeed.tiviapps.base.helper;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Routes billing client results back to the owning manager and its callback.
 */
public final class PurchaseResponseHandler {

    public final BillingManager manager;

    public PurchaseResponseHandler(BillingManager manager) {
        this.manager = manager;
    }

    /**
     * Response code 0 is success; any other code is passed to the callback with the debug message.
     */
    public void onAcknowledged(f4.d_2 billingResult) {
        BillingCallback callback = (BillingCallback) this.manager.listener;
        if (billingResult.a == 0) {
            Log.d("BillingManager", "Purchase acknowledged successfully");
            callback.onSuccess();
        } else {
            callback.onError("Failed to acknowledge purchase: " + billingResult.b);
        }
    }

    /**
     * Only the first product in the list is cached; an empty successful list leaves any earlier
     * cached details in place.
     */
    public void onProductDetails(f4.d_2 billingResult, ArrayList productDetailsList) {
        if (billingResult.a == 0) {
            if (!productDetailsList.isEmpty()) {
                this.manager.productDetails = (f4.f_2) productDetailsList.get(0);
                Log.d("BillingManager", "Product details cached");
            }
        } else {
            Log.e("BillingManager", "Failed to query product details: " + billingResult.b);
        }
    }

    /**
     * Every returned purchase goes through acknowledgePurchase, which itself skips pending or
     * already acknowledged ones.
     */
    public void onPurchasesQueried(f4.d_2 billingResult, List purchasesList) {
        BillingManager billingManager = this.manager;
        billingManager.getClass();
        if (billingResult.a == 0) {
            // A null list is treated the same as an empty one.
            if (purchasesList == null || purchasesList.isEmpty()) {
                Log.d("BillingManager", "No existing purchases found");
                return;
            }
            Iterator<Purchase> it = purchasesList.iterator();
            while (it.hasNext()) {
                billingManager.acknowledgePurchase(it.next());
            }
            return;
        }
        Log.e("BillingManager", "Failed to query existing purchases: " + billingResult.b);
    }
}
