package shtv.shadeed.tiviapps.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The sort-order spinner of the movie and series pages.
 */
public class CustomSpinner extends AppCompatSpinner {
    /**
     * There is only the layout-inflation constructor, so an AttributeSet is required.
     */
    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
