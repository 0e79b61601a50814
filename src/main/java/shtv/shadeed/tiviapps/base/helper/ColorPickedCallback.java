package shtv.shadeed.tiviapps.base.helper;

import io.realm.Realm;

import shtv.shadeed.tiviapps.models.EPGChannel;

/**
 * One class in two roles, chosen by kind. Kind 5: the target of the subtitle colour picker, owner
 * being the SubtitleStyleDialog and forTextColor saying which colour is picked. Kinds 0 and 1: a
 * Realm transaction that sets the lock (0) or favourite (1) flag to forTextColor on the live
 * channel named owner.
 */
public final class ColorPickedCallback implements Realm.Transaction {
    public final Object owner;
    public final boolean forTextColor;
    public final int kind;

    public ColorPickedCallback(Object owner, boolean forTextColor, int kind) {
        this.owner = owner;
        this.forTextColor = forTextColor;
        this.kind = kind;
    }

    @Override
    public void execute(Realm realm) {
        // owner is cast to String here, so these kinds must carry a channel name. If no channel
        // has that name, the Realm is left unchanged.
        EPGChannel channel = realm.where(EPGChannel.class).equalTo("name", (String) owner).findFirst();
        if (channel == null) {
            return;
        }
        if (kind == 1) {
            channel.setIs_favorite(forTextColor);
        } else {
            channel.setIs_locked(forTextColor);
        }
    }
}
