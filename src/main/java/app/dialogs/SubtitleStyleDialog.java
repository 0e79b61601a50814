/*
 * Edits how subtitles look: on/off, text size, text color and background color. onCreateView loads
 * the current values from AppSettings into fields and picks the size limits by device type. Row
 * and +/- clicks change only those fields and the on-screen widgets, and the color rows open a
 * SubtitleColorFragment seeded with the current values. Only OK writes the size, both colors and
 * the enable flag back, and cancel discards the edits. context must be set before the view is
 * built.
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import util.TextUtils2;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.ColorPickedCallback;
import shtv.shadeed.tiviapps.models.WordModels;

public class SubtitleStyleDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    public AppSettings settingsStore;
    /**
     * Color strings exactly as stored in settings; they are later passed to Color.parseColor.
     */
    public String textColor;
    public String bgColor;
    public int subtitleSize;
    public ConstraintLayout enableRow;
    public ConstraintLayout textColorRow;
    public ImageView bgColorSwatch;
    public ImageButton minusButton;
    public TextView sizeLabel;
    public ConstraintLayout bgColorRow;
    public TextView headerText;
    public Context context;
    public WordModels words = new WordModels();
    public ImageView textColorSwatch;
    public ImageButton plusButton;
    public TextView textColorLabel;
    public TextView bgColorLabel;
    public TextView sizeValueText;
    /**
     * These defaults match the TV limits; onCreateView overwrites all three in both branches of
     * the device check.
     */
    public int sizeStep = 5;
    public int sizeMin=12;
    public int sizeMax = 60;
    public boolean enabled = false;
    public SwitchCompat enableSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_subtitle, container, false);


        settingsStore = new AppSettings(context, 0);
        words = ApiHelper.getWordModels(context);
        // TVs and tablets move in steps of 5 from 12 up to 60; other devices move in steps of 2 within
        // 6..48.
        if (ApiHelper.isTvDevice(context)){
            sizeStep = 5;
            sizeMin = 12;
            sizeMax = 60;
        } else {

            sizeStep = 2;
            sizeMin = 6;
            sizeMax = 48;
        }
        // The stored size is not clamped to the limits. On a phone a stored 60 shows as 60pt; plus
        // stays disabled because 60 > 48 - 2, and minus brings it to 58.
        subtitleSize = settingsStore.getSubtitleSize();
        textColor = settingsStore.getSubtitleTextColor();
        bgColor = settingsStore.getSubtitleBackgroundColor();
        enabled = settingsStore.isSubtitleEnabled();
        headerText = view.findViewById(R.id.txt_header);
        sizeLabel = view.findViewById(R.id.str_subtitle_size);
        textColorLabel = view.findViewById(R.id.str_text_color);
        bgColorLabel = view.findViewById(R.id.str_bg_color);
        sizeValueText = view.findViewById(R.id.txt_subtitle_size);
        enableRow = view.findViewById(R.id.ly_enable);
        textColorRow = view.findViewById(R.id.ly_text_color);
        bgColorRow = view.findViewById(R.id.ly_bg_color);
        minusButton = view.findViewById(R.id.btn_minus);
        plusButton = view.findViewById(R.id.btn_plus);
        textColorSwatch = view.findViewById(R.id.image_subtitle_color);
        bgColorSwatch = view.findViewById(R.id.image_background_color);
        enableSwitch = view.findViewById(R.id.switch_subtitle);
        TextView enableLabel = view.findViewById(R.id.str_enable);
        enableLabel.setText(words.getEnable_subtitles());

        // Set click listeners
        enableRow.setOnClickListener(this);
        textColorRow.setOnClickListener(this);
        bgColorRow.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);

        Button okButton = view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        Button cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        // Apply text and translations
        sizeLabel.setText(words.getSubtitel_size());
        headerText.setText(words.getSubtitle_settings());
        textColorLabel.setText(words.getSubtitel_color());
        bgColorLabel.setText(words.getSubtitel_background());
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        sizeValueText.setText(subtitleSize+"pt");
        // parseColor throws IllegalArgumentException on a string it does not recognize, so a bad
        // stored color stops the view from being built.
        textColorSwatch.setBackgroundColor(Color.parseColor(textColor));
        bgColorSwatch.setBackgroundColor(Color.parseColor(bgColor));
        enableSwitch.setChecked(enabled);
        // Initial focus lands on the enable row, so remote navigation has a starting point.
        enableRow.requestFocus();
        return view;
    }

    @Override
    public void onClick(android.view.View view) {
        int id = view.getId();

        if (id == R.id.ly_text_color) {
            showColorPicker(true);
        } else if (id == R.id.ly_bg_color) {
            showColorPicker(false);
        } else if (id == R.id.ly_enable) {
            // Toggling only flips the local flag and the switch; nothing is saved until OK.
            enabled = !enabled;
            enableSwitch.setChecked(enabled);
        } else if (id == R.id.btn_minus) {
            // A step is taken only if it keeps the size at sizeMin or above: with step 2 and min
            // 6, 8 goes to 6 and 6 stays 6.
            if (subtitleSize >= sizeMin + sizeStep) {
                // Sizes off the step grid keep their offset: on a TV a stored 14 cannot go down,
                // since 14 < 12 + 5, while plus takes it to 19.
                subtitleSize -= sizeStep;
                sizeValueText.setText(subtitleSize+"pt");
            }
        } else if (id == R.id.btn_plus) {
            // Likewise up to sizeMax: with step 2 and max 48, 46 goes to 48 and then stops.
            if (subtitleSize <= sizeMax - sizeStep) {
                subtitleSize += sizeStep;
                sizeValueText.setText(subtitleSize+"pt");
            }
        } else if (id == R.id.btn_ok) {
            // The size goes through the settings setter, while the colors and the enable flag are
            // written straight to preferences under unsuffixed keys, each with its own editor and
            // asynchronous apply.
            settingsStore.setSubtitleSize(subtitleSize);
            SharedPreferences.Editor colorEditor = ((SharedPreferences) settingsStore.preferences).edit();
            colorEditor.putString("subtitle_color", textColor);
            colorEditor.apply();
            SharedPreferences.Editor bgEditor = ((SharedPreferences) settingsStore.preferences).edit();
            bgEditor.putString("subtitle_bg_color", bgColor);
            bgEditor.apply();
            SharedPreferences.Editor enableEditor = ((SharedPreferences) settingsStore.preferences).edit();
            enableEditor.putBoolean("subtitle_enable", enabled);
            enableEditor.apply();
            dismiss();
        } else if (id == R.id.btn_cancel) {
            // Cancel drops the size, color and enable edits, because none of them has been written
            // yet.
            dismiss();
        }
    }

    /**
     * Opens the color picker for the text color (true) or the background color (false) in the
     * child fragment manager. If a picker under the tag is already present, it is handed to
     * TextUtils2.removeFragment and no new picker opens on that click.
     */
    public void showColorPicker(boolean isTextColor) {
        androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);

        androidx.fragment.app.Fragment prev = fm.findFragmentByTag("fragment_subtitle_color");
        if (prev != null) {
            TextUtils2.removeFragment(ft, prev, null, false);
            return;
        }

        // The picker is seeded with this dialog's unsaved text color, background color and size
        // rather than the values in settings.
        Context context = getContext();
        String currentTextColor = textColor;
        String currentBgColor = bgColor;
        int textSize = subtitleSize;

        SubtitleColorFragment fragment = new SubtitleColorFragment();
        fragment.context = context;
        fragment.isTextMode = isTextColor;
        fragment.textColorHex = currentTextColor;
        fragment.backgroundColorHex = currentBgColor;
        fragment.textSize = textSize;
        // The chosen color comes back through ColorPickedCallback, which is built with this dialog
        // and the text/background flag.
        fragment.colorTarget = new ColorPickedCallback(
                this,
                isTextColor,
                5
        );
        fragment.show(fm, "fragment_subtitle_color");
    }



}
