package listeners;

import android.widget.Toast;

import app.dialogs.LockListener;

import search.GlobalSearchFragment;

import shtv.shadeed.tiviapps.models.MovieModel;

/**
 * PIN answer for a locked item: kind 18 is an adult movie opened from the search page, which
 * opens only after the correct PIN.
 */
public final class PinResultListener implements LockListener {
    public final Object owner;
    public final Object item;
    public final int kind;
    public final boolean flag;

    public PinResultListener(Object owner, Object item, int kind, boolean flag) {
        this.owner = owner;
        this.item = item;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onPinMissing() {
        GlobalSearchFragment fragment = (GlobalSearchFragment) this.owner;
        Toast.makeText(fragment.getContext(), fragment.wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinIncorrect() {
        GlobalSearchFragment fragment = (GlobalSearchFragment) this.owner;
        Toast.makeText(fragment.getContext(), fragment.wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinCorrect() {
        GlobalSearchFragment fragment = (GlobalSearchFragment) this.owner;
        fragment.openMovieDetail((MovieModel) this.item);
    }
}
