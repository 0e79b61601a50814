package shtv.shadeed.tiviapps.pages;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import it.ClassInitializer;

import java.util.List;

import app.livetv.ChannelFragment;

import shtv.shadeed.tiviapps.base.BaseActivity;
import shtv.shadeed.tiviapps.base.BaseFragment;
import shtv.shadeed.tiviapps.base.Marker;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.view.LiveVerticalGridView;
import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.models.DataRequestBody;
import shtv.shadeed.tiviapps.models.WordModels;

import strings.runtime.internal.codec.support.util.StringDecoder;

/**
 * Main screen holding the side menu and content; most behaviour is bound to native methods
 * registered when the class loads.
 */
public class MainActivity extends BaseActivity implements Marker {
    /**
     * Assigned in the static block before the native registration call.
     */
    public static final int DEFAULT_VALUE;

    public WordModels wordModels;

    public AppSettings navigationHelper;

    public RecyclerView recyclerView;
    public LiveVerticalGridView gridView;
    public ConstraintLayout rootLayout;
    public RelativeLayout overlayLayout;
    public LinearLayout contentLayout;
    public MenuAdapter menuAdapter;
    public MenuAdapter secondaryAdapter;

    // decoded at runtime from an encrypted literal
    public String currentPage = StringDecoder.decode("ScKit-acafbf7128f82406b6abf4967ebf72f2",
            "ScKit-5c9b7b8becd2fbce");

    /**
     * isMenuLocked and isSearchLocked are cleared together by MenuTransitionTask when the menu
     * opens and ApiHelper allows it.
     */
    public boolean isReady = false, isDataLoaded = false, isMenuLocked = false, isSearchLocked = false;

    static {
        DEFAULT_VALUE = 0;
        // loads the native implementations of this class
        ClassInitializer.classesInit0(11);
    }

    /**
     * Called by MenuAdapter for each bound icon with its selected state and false for focus.
     */
    public static native void a0(MainActivity mainActivity, MenuItem2 item, Boolean flag);

    public static native void b0(MainActivity mainActivity, ImageView imageView, boolean isSelected, boolean isFocused);

    @Override
    public final native void A(boolean enabled);

    @Override
    public final native void R();

    @Override
    public final native void T();

    @Override
    public final native void U();

    @Override
    public final native void V(DataRequestBody requestBody);

    @Override
    public final native void Y();

    public final native void c0();

    public final native BaseFragment d0();

    @Override
    public final native boolean dispatchKeyEvent(KeyEvent event);

    public final native List[] e0();

    public final native void f0(String tag, ChannelFragment fragment);

    public final native boolean g0(BaseFragment fragment);

    public final native void h0();

    public final native void i0(boolean visible);

    public final native void j0();

    public final native void k0();

    public final native void l0();

    @Override
    public final native void onBackPressed();

    @Override
    public final native void onCreate(Bundle savedInstanceState);

    @Override
    public final native void y(AppInfoModel appInfo);
}
