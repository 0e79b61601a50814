// Stand-in for Play Billing's BillingClientStateListener (the app doesn't build against the served
// Play Billing).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
}
