// Stand-in for Play Billing's ProductDetailsResponseListener (the app doesn't build against the
// served Play Billing).
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
