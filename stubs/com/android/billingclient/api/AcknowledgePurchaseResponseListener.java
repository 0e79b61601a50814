// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (the app doesn't build against
// the served Play Billing).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
