// Stand-in for Play Billing's PurchasesResponseListener (the app doesn't build against the served
// Play Billing).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
