package callbacks;

import shtv.shadeed.tiviapps.base.helper.BillingEventListener;

/**
 * Done-callback of the "recent channel" write made when a live channel is opened from the search
 * page (kind 9); the write needs nothing done after it.
 */
public final class SaveCallback implements BillingEventListener {
    public final int kind;

    public SaveCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Nothing to do after the write. kind is stored but not read here.
     */
    @Override
    public void onEvent() {
    }
}
