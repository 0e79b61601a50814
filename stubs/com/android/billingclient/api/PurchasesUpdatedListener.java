// Stand-in for Play Billing's PurchasesUpdatedListener (the app doesn't build against the served
// Play Billing).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
