package shtv.shadeed.tiviapps.pages.playlist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapters.PortalAdapter;

import it.ClassInitializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.dialogs.AppSettingsFragment;
import app.dialogs.PortalActionsFragment;

import pl.droidsonroids.gif.GifImageView;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.BaseActivity;
import shtv.shadeed.tiviapps.base.HomeLoadCallback;
import shtv.shadeed.tiviapps.base.InsertTransaction;
import shtv.shadeed.tiviapps.base.LoadTask;
import shtv.shadeed.tiviapps.base.helper.BillingManager;
import shtv.shadeed.tiviapps.base.view.LiveVerticalGridView;
import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.models.DataRequestBody;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.pages.ActionDispatcher;
import shtv.shadeed.tiviapps.pages.MainActivity;

import protection.strings.runtime.cipher.codec.support.StringDecoder;

import tasks.AsyncLoader;

/**
 * The portal screen: lists the portals of the app's settings (AppInfoModel.getUrls()), the one in
 * use marked; a click opens PortalActionsFragment (Connect / Edit / Delete). Connect keeps the
 * portal's account in AppSettings, runs the download with the loading view shown, and opens
 * MainActivity when it ends; a refused login shows getUser_incorrect.
 */
public class PlaylistActivity extends BaseActivity {

    public GifImageView loadingGif;
    public TextView titleView, subtitleView, ratingView, genreView, yearView;
    public TextView summaryView, castView, directorView, countView;
    public TextView dateView, timeView, infoView, statusView;
    public Button playButton, favoriteButton, downloadButton, shareButton;
    public ImageView posterView;
    public LiveVerticalGridView gridView;
    public AppSettingsFragment dnsForm;
    public BillingManager billingManager;
    public PortalAdapter portalAdapter;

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
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        bindViews();
        setupViews();
    }

    public final void bindViews() {
        loadingGif = findViewById(R.id.loading_gif);
        titleView = findViewById(R.id.txt_title);
        statusView = findViewById(R.id.txt_status);
        gridView = findViewById(R.id.portal_list);
    }

    public final void setupViews() {
        titleView.setText(wordModels.getChange_playlist());
        statusView.setText(settings.getDeviceId());
        List<AppInfoModel.UrlModel> urls = settings.getAppInfo().getUrls();
        items = urls == null ? new ArrayList<>() : new ArrayList<>(urls);
        portalAdapter = new PortalAdapter();
        portalAdapter.items = items;
        portalAdapter.connectedText = wordModels.getActive();
        portalAdapter.focusedPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            if (account((AppInfoModel.UrlModel) items.get(i))[0].equals(settings.getServerUrl())
                    && account((AppInfoModel.UrlModel) items.get(i))[1].equals(settings.getUsername())) {
                portalAdapter.focusedPosition = i;
            }
        }
        portalAdapter.listener = new ActionDispatcher(7, this);
        gridView.setAdapter(portalAdapter);
        setLoading(false);
    }

    /**
     * A portal row was clicked: its actions open over the list.
     */
    public final void selectItem(int position) {
        selectedIndex = position;
        currentUrl = (AppInfoModel.UrlModel) items.get(position);
        PortalActionsFragment fragment = new PortalActionsFragment();
        fragment.context = this;
        fragment.portalName = currentUrl.getName();
        fragment.show(getSupportFragmentManager(), "fragment_connect");
    }

    /**
     * Connect: keeps the portal's account and downloads its content.
     */
    public final void connect(AppInfoModel.UrlModel url) {
        String[] account = account(url);
        ((SharedPreferences) settings.preferences).edit()
                .putString("server_url", account[0])
                .putString("username", account[1])
                .putString("password", account[2])
                .putBoolean("is_m3u", account[3] != null)
                .putLong("last_update", 0L)
                .commit();
        username = account[1];
        password = account[2];
        // The previous portal's rows go: a list of the same size would keep them (RefreshCallback).
        realm.executeTransaction(new InsertTransaction(0, new ArrayList<>()));
        realm.executeTransaction(new InsertTransaction(1, new ArrayList<>()));
        realm.executeTransaction(new InsertTransaction(2, new ArrayList<>()));
        BaseActivity.forceReload = true;
        setLoading(true);
        download(this);
    }

    /**
     * Edit: the portal's address opens in the DNS form over the list.
     */
    public final void editPortal(AppInfoModel.UrlModel url) {
        dnsForm = new AppSettingsFragment();
        dnsForm.context = this;
        dnsForm.inputText = account(url)[0];
        dnsForm.show(getSupportFragmentManager(), "fragment_app_settings");
    }

    /**
     * Delete: the portal leaves the list kept in the app's settings.
     */
    public final void deletePortal(AppInfoModel.UrlModel url) {
        int position = items.indexOf(url);
        items.remove(url);
        AppInfoModel appInfo = settings.getAppInfo();
        if (appInfo.getUrls() != null) {
            appInfo.getUrls().remove(position);
            ((SharedPreferences) settings.preferences).edit().putString("app_info", new com.google.gson.Gson().toJson(appInfo)).apply();
        }
        portalAdapter.notifyDataSetChanged();
    }

    /**
     * A portal's account: server, user, password, and "m3u" for a playlist source (null for a
     * panel). A panel's playlist URL (".../get.php?username=..&password=..") names the panel at
     * its scheme, host and port, whose player_api.php the download asks; any other URL is read
     * as a playlist.
     */
    static String[] account(AppInfoModel.UrlModel url) {
        Uri uri = Uri.parse(url.getUrl());
        String user = uri.getQueryParameter("username");
        String pass = uri.getQueryParameter("password");
        if (uri.getPath() != null && uri.getPath().endsWith("get.php") && user != null && pass != null) {
            return new String[] {uri.getScheme() + "://" + uri.getAuthority(), user, pass, null};
        }
        return new String[] {url.getUrl(), "", "", "m3u"};
    }

    /**
     * Runs the content download of the chosen portal: the panel's six steps (LoadTask types 0-5
     * on one latch, ending in onDataLoaded), or the playlist loader (ending in showChannels, which
     * both the stored and the refreshed channels reach; a refused playlist in
     * onLoginResult(false)).
     */
    public static void download(BaseActivity activity) {
        if (activity.settings.isDirectMode()) {
            activity.loader = new AsyncLoader(activity, 1);
            activity.loader.resultCallback = new HomeLoadCallback(activity, 0);
            activity.loader.execute(null, null);
            return;
        }
        CountDownLatch latch = new CountDownLatch(6);
        for (int type = 0; type < 6; type++) {
            new Thread(new LoadTask(activity, latch, type)).start();
        }
    }

    @Override
    public void onDataLoaded() {
        // A panel that refused the account answered no list: nothing was stored.
        if (realm.where(EPGChannel.class).findAll().isEmpty()) {
            // Nothing of the refused account is fresh: the next start comes back here.
            ((SharedPreferences) settings.preferences).edit().putLong("last_update", 0L).apply();
            new HomeLoadCallback(this, 1).finish();
            return;
        }
        openMain();
    }

    @Override
    public void showChannels(List<EPGChannel> channels) {
        openMain();
    }

    private void openMain() {
        setLoading(false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public final void setLoading(boolean isLoading) {
        loading = isLoading;
        loadingGif.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // No keys while the download runs.
        if (loading) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final native void refresh();

    @Override
    public final native void initPlayer();

    @Override
    public final native void showAppInfo(AppInfoModel appInfoModel);

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final native void requestData(DataRequestBody requestBody);

    @Override
    public final native void loadPlaylist();

    @Override
    public final native void onBackPressedContent();
}
