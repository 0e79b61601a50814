package app.dialogs;

/**
 * What the PIN dialog (PinLockFragment) reports when OK is pressed: no PIN is stored, the PIN
 * typed is wrong, or it is right.
 */
public interface LockListener {
    void onPinMissing();

    void onPinIncorrect();

    void onPinCorrect();
}
