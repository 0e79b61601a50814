package shtv.shadeed.tiviapps.pages;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.AccountFragment;
import app.dialogs.AppUpdateFragment;
import app.dialogs.ExitConfirmDialog;
import app.dispatch.MultiTypeHandler;
import app.livetv.LivePlayerFragment;
import app.livetv.LiveTvFragment;
import app.movies.MoviesFragment;
import app.settings.SettingsFragment;

import callbacks.DismissHandler;

import it.ClassInitializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.livetv.ChannelFragment;

import search.GlobalSearchFragment;

import shtv.shadeed.Player8kPrime.R;

import shtv.shadeed.tiviapps.base.BaseActivity;
import shtv.shadeed.tiviapps.base.BaseFragment;
import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.base.Marker;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.view.LiveVerticalGridView;
import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.models.DataRequestBody;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.WordModels;
import shtv.shadeed.tiviapps.pages.catchup.CatchupFragment;
import shtv.shadeed.tiviapps.pages.playlist.PlaylistActivity;
import shtv.shadeed.tiviapps.pages.series.SeriesFragment;

import strings.runtime.internal.codec.support.util.StringDecoder;

/**
 * Main screen holding the side menu and content: the labelled menu (gridView, in contentLayout)
 * slides in and out by the guidelines of rootLayout (MenuTransitionTask), the icon strip
 * (recyclerView, in overlayLayout) shows while it is out, and the pages go in R.id.frameLayout.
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
     * The labelled menu is in view (MenuTransitionTask mode 1 slid it in, mode 0 out).
     */
    private boolean menuShown;

    /**
     * Sets the menu icon look: full for the selected or focused row, dimmed otherwise.
     */
    public static void updateMenuIcon(MainActivity mainActivity, ImageView imageView, boolean isSelected, boolean isFocused) {
        imageView.setAlpha(isSelected || isFocused ? 1.0f : 0.5f);
        imageView.setColorFilter(mainActivity.getResources().getColor(isFocused ? R.color.yellow : R.color.white));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navigationHelper = settings;
        wordModels = ApiHelper.getWordModels(this);
        rootLayout = findViewById(R.id.root_layout);
        overlayLayout = findViewById(R.id.overlay_layout);
        contentLayout = findViewById(R.id.menu_layout);
        gridView = findViewById(R.id.menu_list);
        recyclerView = findViewById(R.id.icon_list);
        refreshCategories();

        // Positions as MenuTransitionTask focuses them: search 0 ... reload 7, exit 9 (8 the account, no page).
        List<MenuItem> items = menuItems();
        menuAdapter = new MenuAdapter(this, items, new ActionDispatcher(0, this), 0);
        gridView.setAdapter(menuAdapter);
        secondaryAdapter = new MenuAdapter(this, items, new ActionDispatcher(0, this), 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(secondaryAdapter);

        openPage("home", null);
        showAppInfo(settings.getAppInfo());
    }

    // The pages read the stored categories, without the hidden ones, from MyApp's lists.
    private void refreshCategories() {
        CategoryHelper.refreshLiveCategories(this, settings.getHiddenLiveIds());
        CategoryHelper.refreshVodCategories(this, settings.getHiddenVodIds());
        CategoryHelper.refreshSeriesCategories(this, settings.getHiddenSeriesIds());
    }

    private List<MenuItem> menuItems() {
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(wordModels.getSearch(), R.drawable.start_menu_search, "search"));
        items.add(new MenuItem("Home", R.drawable.home, "home"));
        items.add(new MenuItem(wordModels.getLive_tv(), R.drawable.tv_icon, "live_tv"));
        items.add(new MenuItem(wordModels.getMovies(), R.drawable.start_menu_films, "films"));
        items.add(new MenuItem(wordModels.getSeries(), R.drawable.start_menu_series, "series"));
        items.add(new MenuItem(wordModels.getCatch_up(), R.drawable.clock, "catch_up"));
        items.add(new MenuItem(wordModels.getSettings(), R.drawable.start_menu_settings, "settings"));
        items.add(new MenuItem("Reload", R.drawable.ic_refresh, "reload"));
        items.add(new MenuItem(wordModels.getAccount(), R.drawable.ic_account, "account"));
        items.add(new MenuItem("Exit", R.drawable.start_menu_exit, "exit"));
        return items;
    }

    /**
     * The menu dispatcher's target (ActionDispatcher kind 0): a click opens the row's page,
     * reloads, or asks to exit; focus changes nothing here (MenuAdapter restyles the row).
     */
    public static void onMenuAction(MainActivity mainActivity, MenuItem item, Boolean isClick) {
        if (isClick) {
            mainActivity.onMenuItemClicked(item);
        }
    }

    private void onMenuItemClicked(MenuItem item) {
        switch (item.key) {
            case "reload":
                BaseActivity.forceReload = true;
                setLoading(true);
                PlaylistActivity.download(this);
                return;
            case "exit": {
                ExitConfirmDialog dialog = ExitConfirmDialog.newInstance("Exit", "", wordModels.getOk(), wordModels.getCancel());
                dialog.callback = new MultiTypeHandler(9, this);
                dialog.show(getSupportFragmentManager(), "fragment_exit");
                return;
            }
            case "account": {
                AccountFragment account = new AccountFragment();
                account.activity = this;
                account.dismissHandler = new DismissHandler();
                account.show(getSupportFragmentManager(), "fragment_account");
                return;
            }
            default:
                openPage(item.key, null);
        }
    }

    /**
     * Shows the page of tag in R.id.frameLayout ("live_tv" may come with its fragment ready);
     * "home" is the menu alone.
     */
    public final void openPage(String tag, ChannelFragment fragment) {
        Fragment page;
        switch (tag) {
            case "search": {
                GlobalSearchFragment search = new GlobalSearchFragment();
                search.callback = this;
                page = search;
                break;
            }
            case "live_tv": {
                ChannelFragment live = fragment;
                if (live == null) {
                    live = ApiHelper.isTvDevice(this) ? new LiveTvFragment() : new LivePlayerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "live_tv");
                    bundle.putBoolean("is_full", false);
                    live.setArguments(bundle);
                }
                live.host = this;
                page = live;
                break;
            }
            case "films": {
                MoviesFragment movies = new MoviesFragment();
                movies.mainActivity = this;
                page = movies;
                break;
            }
            case "series": {
                SeriesFragment series = new SeriesFragment();
                series.mainActivity = this;
                page = series;
                break;
            }
            case "catch_up": {
                CatchupFragment catchup = new CatchupFragment();
                catchup.host = this;
                page = catchup;
                break;
            }
            case "settings": {
                SettingsFragment settingsPage = new SettingsFragment();
                settingsPage.mainActivity = this;
                page = settingsPage;
                break;
            }
            default:
                page = null;
        }
        currentPage = tag;
        menuAdapter.selectedKey = tag;
        secondaryAdapter.selectedKey = tag;
        menuAdapter.notifyDataSetChanged();
        secondaryAdapter.notifyDataSetChanged();
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (page != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, page, tag).commit();
            showMenu(false);
        } else {
            if (shown != null) {
                getSupportFragmentManager().beginTransaction().remove(shown).commit();
            }
            showMenu(true);
        }
    }

    /**
     * Shows the given page (a search with its preset key) in R.id.frameLayout.
     */
    public final boolean showFragment(BaseFragment fragment) {
        currentPage = fragment.getArguments() != null && fragment.getArguments().getString("tag") != null ? fragment.getArguments().getString("tag") : currentPage;
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment, currentPage).commit();
        showMenu(false);
        return true;
    }

    /**
     * The page shown in R.id.frameLayout, or null on home.
     */
    public final BaseFragment getActivePage() {
        return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    // Slides the labelled menu in (and focuses the current page's row) or out.
    private void showMenu(boolean show) {
        menuShown = show;
        new MenuTransitionTask(this, show ? 1 : 0).run();
    }

    /**
     * Re-labels the menu with the words of the chosen language.
     */
    public final void applyWords() {
        wordModels = ApiHelper.getWordModels(this);
        menuAdapter.items = menuItems();
        secondaryAdapter.items = menuAdapter.items;
        menuAdapter.notifyDataSetChanged();
        secondaryAdapter.notifyDataSetChanged();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            BaseFragment page = getActivePage();
            if (menuShown) {
                // RIGHT leaves the menu for the page.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && page != null) {
                    showMenu(false);
                    return true;
                }
            } else if (page != null) {
                if (page.onKeyEvent(event)) {
                    return true;
                }
                // LEFT on the page's first column (isDataLoaded) brings the menu in.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && isDataLoaded && !isMenuLocked) {
                    showMenu(true);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onBackPressed() {
        BaseFragment page = getActivePage();
        if (page != null && page.handleBackPressed()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        if (!menuShown) {
            showMenu(true);
            return;
        }
        onMenuItemClicked(new MenuItem("Exit", R.drawable.start_menu_exit, "exit"));
    }

    /**
     * Full screen hides the menu chrome (the icon strip, gone so the page fills the screen); leaving it shows it again.
     */
    public final void setFullscreen(boolean visible) {
        overlayLayout.setVisibility(visible || "home".equals(currentPage) ? View.GONE : View.VISIBLE);
    }

    /**
     * A detail page is on top of the current page: the menu stays out while it is.
     */
    public final void setInfoPageActive(boolean active) {
        isMenuLocked = active;
    }

    @Override
    public final void setLoading(boolean enabled) {
        findViewById(R.id.loading_view).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The reload ended: the page shows the new content.
     */
    @Override
    public void onDataLoaded() {
        setLoading(false);
        BaseActivity.forceReload = false;
        refreshCategories();
        BaseFragment page = getActivePage();
        if (page != null) {
            page.refreshContent();
        }
    }

    @Override
    public void showChannels(List<EPGChannel> channels) {
        onDataLoaded();
    }

    @Override
    public void onLoginResult(boolean success) {
        setLoading(false);
    }

    @Override
    public final native void refresh();

    @Override
    public final native void initPlayer();

    @Override
    public final native void loadPlaylist();

    @Override
    public final native void requestData(DataRequestBody requestBody);

    @Override
    public final native void onBackPressedContent();

    public final native List[] e0();

    public final native void h0();

    public final native void j0();

    public final native void k0();

    public final native void l0();

    /**
     * The app panel's state: the update and activation dialog opens over the main screen when the
     * panel offers a newer version, or when the device is not active (AccountFragment's rule).
     */
    @Override
    public final void showAppInfo(AppInfoModel appInfo) {
        long expiryMillis;
        try {
            expiryMillis = new SimpleDateFormat("yyyy-MM-dd").parse(appInfo.getExpiredDate()).getTime();
        } catch (Exception e) {
            expiryMillis = 0;
        }
        boolean active = appInfo.getIs_trial() == 2 || (expiryMillis - new Date().getTime()) > 604800000L;
        if (AppUpdateFragment.isNewer(appInfo.getApp_version()) || !active) {
            AppUpdateFragment dialog = new AppUpdateFragment();
            dialog.context = this;
            dialog.show(getSupportFragmentManager(), "fragment_app_update");
        }
    }
}
