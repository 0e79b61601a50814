/*
 * Drives one-time purchases through the Play Billing client. The constructor builds the client
 * with this object as the purchase listener and starts the connection. launchPurchaseFlow opens
 * the store sheet for the cached product, and onPurchasesUpdated receives the outcome and
 * acknowledges each purchase. Replies to acknowledgements and purchase queries go to a new
 * PurchaseResponseHandler, which calls back into acknowledgePurchase and reports to the
 * BillingCallback. An already-owned result starts a query of existing purchases, so those
 * purchases still get acknowledged.
 */
package shtv.shadeed.tiviapps.base.helper;

import android.app.Activity;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.dispatch.MultiTypeHandler;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Billing wrapper: connects to the store, buys the "inapp" product and acknowledges it, and tells
 * its callback the result.
 */
public final class BillingManager implements PurchasesUpdatedListener {
    /**
     * Checked by launchPurchaseFlow, which does nothing while it is false; this class itself never
     * sets it to true.
     */
    public boolean ready = false;
    /**
     * These fields are held as Object and cast on use. The constructor fixes their types as
     * AppCompatActivity, BillingCallback and BillingClient, so the casts here and in
     * PurchaseResponseHandler hold.
     */
    public final Object context, listener, billingClient;
    /**
     * ProductDetails of the product to buy, cached by
     * PurchaseResponseHandler.onProductDetailsResponse; while it is null, launchPurchaseFlow
     * returns early.
     */
    public Object productDetails;

    public BillingManager(AppCompatActivity context, final BillingCallback listener) {
        this.context = context;
        this.listener = listener;

        BillingClient.Builder builder = BillingClient.newBuilder(context);
        // The listener and pending-purchase params must both be set before build(), or it throws.
        builder.setListener(this);
        builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());
        BillingClient billingClient = builder.build();

        this.billingClient = billingClient;
        // MultiTypeHandler receives the connection state callbacks. The connection is
        // asynchronous, so the client is not yet connected when the constructor returns.
        billingClient.startConnection(new MultiTypeHandler(8, this));
    }

    public void acknowledgePurchase(Purchase purchase) {
        // A pending purchase is skipped.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            return;
        }
        // An already acknowledged purchase is only logged, so neither callback method fires for
        // it.
        if (purchase.isAcknowledged()) {
            Log.d("BillingManager", "Purchase already acknowledged");
        } else {
            String purchaseToken = purchase.getPurchaseToken();
            // The purchase token identifies the purchase to the store. The reply goes to
            // onAcknowledgePurchaseResponse, which turns it into onSuccess or onError.
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchaseToken).build();
            ((BillingClient) this.billingClient).acknowledgePurchase(params, new PurchaseResponseHandler(this));
            return;
        }
    }

    /**
     * Play Billing codes used here: 0 is OK, 1 is user canceled, 7 is item already owned. A 0 with
     * a null list falls through to the last branch and reports "Purchase failed".
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchasesList) {
        BillingCallback callback = (BillingCallback) this.listener;
        int responseCode = billingResult.getResponseCode();
        if (responseCode == 0 && purchasesList != null) {
            Iterator<Purchase> it = purchasesList.iterator();
            while (it.hasNext()) {
                acknowledgePurchase(it.next());
            }
            return;
        }
        // Already owned means an earlier purchase exists that may still be unacknowledged, so
        // existing purchases are queried and acknowledged.
        if (responseCode == 7) {
            queryExistingPurchases();
        } else if (responseCode == 1) {
            callback.onError("Purchase canceled by user");
        } else {
            callback.onError("Purchase failed: " + billingResult.getDebugMessage());
        }
    }

    /**
     * The client answers every query, failures with an empty list, so the handler always gets an
     * answer.
     */
    public void queryExistingPurchases() {
        BillingClient client = (BillingClient) this.billingClient;
        PurchaseResponseHandler handler = new PurchaseResponseHandler(this);
        // Only INAPP purchases are queried. The answer reaches onQueryPurchasesResponse, which
        // passes each purchase to acknowledgePurchase.
        client.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), handler);
    }

    public void launchPurchaseFlow() {
        if (!ready) {
            Log.e("BillingManager", "Billing service not connected yet");
            return;
        }

        if (productDetails == null) {
            Log.e("BillingManager", "No product details available yet");
            return;
        }

        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();

        // Set the correct product details
        ProductDetails productDetails = (ProductDetails) this.productDetails;
        paramsBuilder.setProductDetails(productDetails);

        // For subscriptions: set the offer token
        if (productDetails.getSubscriptionOfferDetails() != null) {
            String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
            if (offerToken != null) {
                paramsBuilder.setOfferToken(offerToken);
            }
        }

        // The flow takes a list of products; here it holds exactly one, copied into a mutable
        // ArrayList.
        List<BillingFlowParams.ProductDetailsParams> aLLGTFOREVER = Collections.singletonList(paramsBuilder.build());

        ArrayList<BillingFlowParams.ProductDetailsParams> mProductDetailsParamsList =
                new ArrayList<>(aLLGTFOREVER);

        BillingFlowParams.Builder bbuilder = BillingFlowParams.newBuilder();
        bbuilder.setProductDetailsParamsList(mProductDetailsParamsList);

        // context was typed AppCompatActivity by the constructor, so the Activity cast holds. The
        // result only tells whether the sheet opened; the purchase outcome arrives later through
        // onPurchasesUpdated.
        BillingResult result =
                ((BillingClient) billingClient)
                        .launchBillingFlow(((Activity) this.context), bbuilder.build());
        Log.d("BillingManager", "Launch billing result: " + result.getResponseCode());

        // If item already owned, query existing purchases
        if (result.getResponseCode() == 7) {
            Log.w("BillingManager", "Item already owned! Querying existing purchases...");
            queryExistingPurchases();
        }
    }

}
