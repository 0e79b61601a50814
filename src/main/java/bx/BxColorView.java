/*
 * An ImageView whose tint follows SharedPreferences; all three constructors set the context and
 * then run native init.
 */
package bx;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.ImageView;

import it.ClassInitializer;

public class BxColorView extends ImageView implements SharedPreferences.OnSharedPreferenceChangeListener {
    private Context mContext;
    private SharedPreferences sharedPreferences;
    static {
        // Class initialization runs this once, before any constructor reaches the native init.
        ClassInitializer.classesInit0(0);
    }

    public BxColorView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public BxColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public BxColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    private native void init(Context context);

    @Override
    public native void onSharedPreferenceChanged(SharedPreferences prefs, String key);

    /**
     * Private and called from no Java code here, so only native code uses the string form.
     */
    private native void settint(String iconColor);

    /**
     * Public, so other code can set a packed ARGB tint directly, such as a BxColor field.
     */
    public native void setImageTintColor(int color);

}
