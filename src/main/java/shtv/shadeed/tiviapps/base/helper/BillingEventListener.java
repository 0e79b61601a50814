/*
 * Callback interface whose only method, onEvent, takes no arguments and returns nothing.
 */
package shtv.shadeed.tiviapps.base.helper;

public interface BillingEventListener {
    void onEvent();
}
