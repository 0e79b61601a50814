/*
 * Interface for reporting a billing outcome: onSuccess after a purchase is acknowledged, or
 * onError with a message.
 */
package shtv.shadeed.tiviapps.base.helper;

public interface BillingCallback {
    void onSuccess();
    void onError(String message);
}
