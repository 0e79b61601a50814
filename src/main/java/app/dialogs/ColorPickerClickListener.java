package app.dialogs;

import android.graphics.Color;
import android.view.View;

import shtv.shadeed.tiviapps.base.helper.ColorPickedCallback;

/**
 * OK and cancel buttons of the subtitle color dialog; kind 0 is OK and any other value is cancel.
 */
public final class ColorPickerClickListener implements View.OnClickListener {
    public final int kind;
    public final SubtitleColorFragment dialog;

    public ColorPickerClickListener(SubtitleColorFragment fragment, int which){
        kind = which;
        dialog = fragment;
    }

    //ok
    //cancel
    @Override
    public final void onClick(View v) {
        switch(kind) {
            case 0:
                ColorPickedCallback target = dialog.colorTarget;
                // selectedIndex holds the selection in both modes, including background mode.
                String colorHex = dialog.isTextMode
                        ? dialog.textColors[dialog.selectedIndex]
                        : dialog.backgroundColors[dialog.selectedIndex];
                // Assumes the callback owner is a SubtitleStyleDialog; any other owner throws
                // ClassCastException.
                SubtitleStyleDialog activity = (SubtitleStyleDialog)target.owner;
                if (target.forTextColor) {
                    activity.textColor = colorHex;
                    // parseColor throws on a string it cannot parse, so the color arrays must
                    // contain valid color strings.
                    activity.textColorSwatch.setBackgroundColor(Color.parseColor(colorHex));
                } else {
                    activity.bgColor = colorHex;
                    activity.bgColorSwatch.setBackgroundColor(Color.parseColor(colorHex));
                }
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
