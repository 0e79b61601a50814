package shtv.shadeed.tiviapps.pages.playlist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapters.PortalAdapter;

import it.ClassInitializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.dialogs.AppSettingsFragment;

import pl.droidsonroids.gif.GifImageView;

import shtv.shadeed.tiviapps.base.BaseActivity;
import shtv.shadeed.tiviapps.base.helper.BillingManager;
import shtv.shadeed.tiviapps.base.view.LiveVerticalGridView;
import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.models.DataRequestBody;

import protection.strings.runtime.cipher.codec.support.StringDecoder;

/**
 * Screen that lists playlist items; the method bodies are native and are registered by the static
 * initializer below, so only the field layout is visible here.
 */
public class PlaylistActivity extends BaseActivity {

    public GifImageView loadingGif;
    public TextView titleView, subtitleView, ratingView, genreView, yearView;
    public TextView summaryView, castView, directorView, countView;
    public TextView dateView, timeView, infoView, statusView;
    public Button playButton, favoriteButton, downloadButton, shareButton;
    public ImageView posterView;
    public LiveVerticalGridView gridView;
    public AppSettingsFragment playlistAdapter;
    public BillingManager playlistLoader;
    public PortalAdapter playerCallback;

    /**
     * Date pattern is decoded at construction, so the format is fixed for the life of the
     * activity.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decrypt("ScKit-9ff280782aaa6059351eef95ebeb87d6",
            "ScKit-c96b1d28bf1477e1"));
    public long lastUpdateTime = 0L;
    public List items = new ArrayList<>();
    public int selectedIndex = 0;
    public int focusedIndex = 0;
    public static final int DEFAULT_MODE = 0;
    public AppInfoModel.UrlModel currentUrl = null;
    public boolean loading = false;
    public int retryCount = 0;

    static {
        // Must run before any native method is called; it binds the native bodies of this class.
        ClassInitializer.classesInit0(6);
    }

    @Override
    public final native void onCreate(Bundle savedInstanceState);

    public final native void bindViews();

    @Override
    public final native void refresh();

    @Override
    public final native boolean dispatchKeyEvent(KeyEvent event);

    @Override
    public final native void initPlayer();

    @Override
    public final native void showAppInfo(AppInfoModel appInfoModel);

    public final native void selectItem(int path);

    public final native void setupViews();

    @Override
    public final native void onDestroy();

    @Override
    public final native void requestData(DataRequestBody url);

    @Override
    public final native void setLoading(boolean isLoading);

    @Override
    public final native void loadPlaylist();

    @Override
    public final native void onBackPressedContent();
}
