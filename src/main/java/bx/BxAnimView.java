/*
 * An ImageView that reacts to SharedPreferences changes; every constructor stores the context and
 * then calls native init, which runs after ImageView has applied any layout attributes.
 */
package bx;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.ImageView;

import it.ClassInitializer;

public class BxAnimView extends ImageView implements SharedPreferences.OnSharedPreferenceChangeListener {
    private Context mContext;
    private SharedPreferences sharedPreferences;
    static {
        ClassInitializer.classesInit0(12);
    }

    public BxAnimView(Context context) {
        super(context);
        // Stored before init so the native setup can already read it.
        mContext = context;
        init(context);
    }

    public BxAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public BxAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    private native void init(Context context);

    @Override
    public native void onSharedPreferenceChanged(SharedPreferences prefs, String key);

    private native void settint(String iconColor);

    public native void setImageTintColor(int color);

    private native void setImageResourceWithAnimation(int resId);

}
