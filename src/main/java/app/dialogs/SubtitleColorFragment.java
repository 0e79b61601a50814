/*
 * Picks either a subtitle text color or a background color from two resource string arrays and
 * shows a sample line styled with the current colors and size. The caller sets context,
 * isTextMode, textColorHex, backgroundColorHex, textSize and colorTarget before showing the
 * dialog. onCreateView preselects the entry that matches the current color in the active array.
 * The grid reports picks through CallbackDispatcher mode 8. OK, handled by
 * ColorPickerClickListener, writes the entry at selectedIndex back to the SubtitleStyleDialog
 * behind colorTarget.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.OptionListAdapter;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.ColorPickedCallback;
import shtv.shadeed.tiviapps.base.view.LiveVerticalGridView;
import shtv.shadeed.tiviapps.models.WordModels;

public class SubtitleColorFragment extends DialogFragment {

    /**
     * Filled from resources in onCreateView; grid positions index into whichever of the two arrays
     * is active.
     */
    public String[] textColors;
    public String[] backgroundColors;
    /**
     * This is an index into textColors in text mode and into backgroundColors otherwise; the OK
     * handler reads only this field.
     */
    public int selectedIndex = 0;
    public int focusedIndex = 0;
    /**
     * Chooses the header, the array searched for the current color, and the array shown in the
     * grid.
     */
    public boolean isTextMode = true;

    public TextView headerText;
    public TextView sampleText;
    public Button okButton,cancelButton;

    public LiveVerticalGridView colorGrid;
    public OptionListAdapter adapter;
    public Context context;
    public WordModels words = new WordModels();

    /**
     * The OK handler casts its owner to SubtitleStyleDialog and uses its own forTextColor flag,
     * not isTextMode, to decide which color to set.
     */
    public ColorPickedCallback colorTarget;
    public String textColorHex;
    public String backgroundColorHex;
    /**
     * Applied in points (COMPLEX_UNIT_PT), not in sp.
     */
    public int textSize;
    

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_color, container,false);
        words = ApiHelper.getWordModels(context);
        headerText = v.findViewById(R.id.txt_header);
        sampleText = v.findViewById(R.id.txt_subtitle);
        colorGrid = v.findViewById(R.id.recycler_colors);
        okButton = v.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new ColorPickerClickListener(this,0));
        cancelButton = v.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new ColorPickerClickListener(this,1));

        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        // Both branches give five colors per row: TV devices use the grid view's own column
        // setting, and other devices use a GridLayoutManager.
        if(ApiHelper.isTvDevice(context)){
            colorGrid.setNumColumns(5);
            colorGrid.setLoop(false);
            colorGrid.setPreserveFocusAfterLayout(true);
        } else {
            colorGrid.setLayoutManager(new GridLayoutManager(getContext(), 5));
        }
        
        if(isTextMode){
            headerText.setText(words.getSubtitel_color());
        } else {
            headerText.setText(words.getSubtitel_background());
        }

        // The arrays are reloaded on each view creation, so they follow the current resources.
        textColors = getResources().getStringArray(R.array.subtitle_colors);
        backgroundColors = getResources().getStringArray(R.array.subtitle_background_colors);

        // Preselect the current color; falls back to the first entry
        selectedIndex = 0;
        if (isTextMode) {
            for (int i = 0; i < textColors.length; i++) {
                // The call is made on textColorHex, so in text mode that value must be non-null.
                if (textColorHex.equalsIgnoreCase(textColors[i])) {
                    selectedIndex = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < backgroundColors.length; i++) {
                if (backgroundColorHex.equalsIgnoreCase(backgroundColors[i])) {
                    // The background match is also stored in selectedIndex, because the OK
                    // handler reads only that field.
                    selectedIndex = i;
                    break;
                }
            }
        }

        // Both values are parsed in either mode, so both must be in a format Color.parseColor
        // accepts, or it throws IllegalArgumentException.
        sampleText.setBackgroundColor(Color.parseColor(backgroundColorHex));
        sampleText.setTextColor(Color.parseColor(textColorHex));
        sampleText.setTextSize(TypedValue.COMPLEX_UNIT_PT,textSize);

        String[] colors = isTextMode? textColors : backgroundColors;
        int selected = selectedIndex;
        CallbackDispatcher handler = new CallbackDispatcher(8, this);
        // The mode 2 constructor leaves items, the selected position and the listener to be set as
        // fields, and all three are set before setAdapter.
        OptionListAdapter colorAdapter = new OptionListAdapter(2);
        colorAdapter.items = colors;
        colorAdapter.selectedPosition = selected;
        colorAdapter.listener = handler;
        adapter = colorAdapter;
        colorGrid.setAdapter(colorAdapter);
        // Remote keys are handled by NavigationKeyListener in mode 10.
        requireDialog().setOnKeyListener(new NavigationKeyListener(this, 10));

        return v;
    }
}
