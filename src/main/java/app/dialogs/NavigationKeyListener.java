/*
 * Handles dialog key events for eleven dialog types, chosen by a mode number fixed at
 * construction. Each mode casts the owner to one dialog class, so the owner passed in must match
 * its mode or a ClassCastException follows. Each mode acts only on key-down events (action 0),
 * where left and right D-pad keys redirect focus between a list and its buttons and the Back key
 * (code 4) dismisses the dialog. Returning true consumes the event, and false leaves it to the
 * dialog's default handling.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class NavigationKeyListener implements DialogInterface.OnKeyListener {
    /**
     * Mode map: 0 AppSettingsFragment, 1 HideCategoriesFragment, 2 EpisodeListFragment, 3
     * ExitConfirmDialog, 4 HideCategoriesDialog, 5 HomeCategoryDialog, 6 LanguageDialog, 7
     * ChannelListFragment, 8 NoConnectionFragment, 9 ParentPasswordFragment, any other value
     * SubtitleColorFragment.
     */
    public final int mode;
    public final androidx.fragment.app.DialogFragment owner;

    public NavigationKeyListener(androidx.fragment.app.DialogFragment dialog, int mode) {
        this.mode = mode;
        owner = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        switch (mode) {
            case 0: {
                ((AppSettingsFragment) owner).getClass();
                // Key-up and other actions are never consumed in this mode.
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                switch (keyEvent.getKeyCode()) {
                    // Right D-pad (22) is swallowed while the secondary DNS field, the port field
                    // or the save button has focus, so focus cannot move right out of them.
                    case 22:
                        AppSettingsFragment settings = ((AppSettingsFragment) owner);
                        if (settings.dnsSecondaryField.hasFocus() || settings.dnsPortField.hasFocus() || settings.saveButton.hasFocus()) {
                            return true;
                        }
                        break;
                    // Left D-pad (21) is swallowed while the primary DNS field, the host field or
                    // the save button has focus.
                    case 21:
                        settings = ((AppSettingsFragment) owner);
                        if (settings.dnsPrimaryField.hasFocus() || settings.dnsHostField.hasFocus() || settings.saveButton.hasFocus()) {
                            return true;
                        }
                        break;
                }
                return false;
            }
            case 1: {
                HideCategoriesFragment clearHistoryDialog = ((HideCategoriesFragment) owner);
                clearHistoryDialog.getClass();
                // On key down, left moves focus from the list to the OK button and right moves it
                // to the cancel button; with the list unfocused, the key falls through to default
                // navigation.
                if (keyEvent.getAction() == 0) {
                    switch (keyCode) {
                        case 21:
                            if (clearHistoryDialog.recycler.hasFocus()) {
                                clearHistoryDialog.okButton.requestFocus();
                                return true;
                            }
                            break;
                        case 22:
                            if (clearHistoryDialog.recycler.hasFocus()) {
                                clearHistoryDialog.cancelButton.requestFocus();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
            // Back on key down closes the episode list and consumes the key; any other key or
            // action is passed on.
            case 2: {
                if (keyEvent.getAction() != 0 || keyEvent.getKeyCode() != 4) {
                    return false;
                }
                ((EpisodeListFragment) owner).dismiss();
                return true;
            }
            // Same Back handling, applied to the exit confirmation dialog.
            case 3: {
                if (keyEvent.getAction() != 0 || keyEvent.getKeyCode() != 4) {
                    return false;
                }
                ((ExitConfirmDialog) owner).dismiss();
                return true;
            }
            // Same left and right focus routing as mode 1, applied to this dialog's recycler view.
            case 4: {
                HideCategoriesDialog hideDialog = ((HideCategoriesDialog) owner);
                hideDialog.getClass();
                if (keyEvent.getAction() == 0) {
                    switch (keyCode) {
                        case 21:
                            if (hideDialog.recyclerView.hasFocus()) {
                                hideDialog.okButton.requestFocus();
                                return true;
                            }
                            break;
                        case 22:
                            if (hideDialog.recyclerView.hasFocus()) {
                                hideDialog.cancelButton.requestFocus();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
            // Same routing as mode 4, for the home category dialog.
            case 5: {
                HomeCategoryDialog categoryDialog = ((HomeCategoryDialog) owner);
                categoryDialog.getClass();
                if (keyEvent.getAction() == 0) {
                    switch (keyCode) {
                        case 21:
                            if (categoryDialog.recyclerView.hasFocus()) {
                                categoryDialog.okButton.requestFocus();
                                return true;
                            }
                            break;
                        case 22:
                            if (categoryDialog.recyclerView.hasFocus()) {
                                categoryDialog.cancelButton.requestFocus();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
            // Same routing as mode 4, for the language dialog.
            case 6: {
                LanguageDialog languageDialog = ((LanguageDialog) owner);
                languageDialog.getClass();
                if (keyEvent.getAction() == 0) {
                    switch (keyCode) {
                        case 21:
                            if (languageDialog.recyclerView.hasFocus()) {
                                languageDialog.okButton.requestFocus();
                                return true;
                            }
                            break;
                        case 22:
                            if (languageDialog.recyclerView.hasFocus()) {
                                languageDialog.cancelButton.requestFocus();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
            // Up and down move focus between the channel list and a header view, switching the
            // header's focusability each way.
            case 7: {
                ChannelListFragment channelFragment = ((ChannelListFragment) owner);
                channelFragment.getClass();
                if (keyEvent.getAction() == 0) {
                    switch (keyEvent.getKeyCode()) {
                        case 19:
                            // Up leaves the list only from the first row (selectedIndex 0); the
                            // header is made focusable first, because requestFocus does not move
                            // focus to a view that is not focusable.
                            if (channelFragment.channelList.hasFocus() && channelFragment.selectedIndex == 0) {
                                channelFragment.headerView.setFocusable(true);
                                channelFragment.headerView.requestFocus();
                                break;
                            } else {
                                return false;
                            }
                        case 20:
                            if (channelFragment.headerView.hasFocus()) {
                                // Making the header unfocusable again keeps it out of normal D-pad
                                // navigation until the next up press from row 0.
                                channelFragment.headerView.setFocusable(false);
                                channelFragment.channelList.requestFocus();
                                break;
                            } else {
                                return false;
                            }
                        default:
                            return false;
                    }
                    // Reached only through the two break statements above, so only a handled up or
                    // down is consumed.
                    return true;
                } else {
                    return false;
                }
            }
            // Back closes the no-connection dialog, which installs this listener with mode 8.
            case 8: {
                if (keyEvent.getAction() != 0 || keyEvent.getKeyCode() != 4) {
                    return false;
                }
                ((NoConnectionFragment) owner).dismiss();
                return true;
            }
            // Back closes the parent-password dialog.
            case 9: {
                if (keyEvent.getAction() != 0 || keyEvent.getKeyCode() != 4) {
                    return false;
                }
                ((ParentPasswordFragment) owner).dismiss();
                return true;
            }
            // Any mode above 9, or below 0, lands here and treats the owner as the subtitle color
            // dialog: Back closes it, and down from the grid's last row moves focus to OK.
            default: {
                if (keyEvent.getAction() == 0) {
                    SubtitleColorFragment colorFragment = ((SubtitleColorFragment) owner);
                    if (keyEvent.getKeyCode() == 4) {
                        colorFragment.dismiss();
                        return true;
                    } else {
                        if (keyEvent.getKeyCode() == 20) {
                            // Focused index above count minus 6 counts as the last row of the
                            // 5-column grid. For example, with 30 items, indexes 25 to 29 qualify.
                            // False is returned, so default handling still runs.
                            if (colorFragment.colorGrid.hasFocus() && colorFragment.focusedIndex > colorFragment.adapter.getItemCount() - 6) {
                                colorFragment.okButton.requestFocus();
                            }
                        }
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
    }
}
