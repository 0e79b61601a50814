package app.billing.override;

import com.google.android.gms.internal.play_billing.s5_2;

/**
 * Binder stub handed to the override service; results are routed to the stored completer.
 */
public final class BillingOverrideCallback extends com.google.android.gms.internal.play_billing.f_2 {
    public final s5_2 callback;

    public BillingOverrideCallback(s5_2 callback) {
        attachInterface(this, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideServiceCallback");
        this.callback = callback;
    }
}
