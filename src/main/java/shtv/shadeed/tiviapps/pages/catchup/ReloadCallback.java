package shtv.shadeed.tiviapps.pages.catchup;

import io.realm.j0_2;
import io.realm.u0_2;

/**
 * Callback run when a Realm query result is ready; actionId picks what happens to it.
 */
public final class ReloadCallback implements j0_2 {
    public final int actionId;
    public final CatchupFragment owner;

    public ReloadCallback(CatchupFragment owner, int i) {
        this.actionId = i;
        this.owner = owner;
    }

    @Override
    public final void a(Object result) {
        switch (this.actionId) {
            // Default fills the channel list from the result and moves selection back to the first
            // row.
            default:
                final u0_2 realmResult = (u0_2)result;
                final CatchupFragment owner = this.owner;
                owner.channelAdapter.setChannels(-1, realmResult);
                owner.binding.recyclerChannel.setSelectedPosition(0);
                // Each branch calls e() on the result once it has been used.
                realmResult.e();
                return;
            case 1:
                final u0_2 realmResult2 = (u0_2)result;
                this.owner.selectInitialChannel();
                realmResult2.e();
                return;
            case 0:
                final u0_2 realmResult3 = (u0_2)result;
                this.owner.selectInitialChannel();
                realmResult3.e();
                return;
        }
    }
}
