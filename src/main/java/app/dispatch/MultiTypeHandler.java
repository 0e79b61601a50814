package app.dispatch;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.Surface;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.media3.exoplayer.source.m0_2;

import com.google.android.gms.internal.play_billing.e0_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;

import app.dialogs.AppUpdateFragment;
import app.dialogs.ExitDialogCallback;

import billing.ProductEntry;
import billing.ProductQuery;
import billing.SetupResult;
import billing.StoreClient;

import captions.CueTimeline;

import checks.Guard;

import config.SettingsSource;

import content.ContentBuilder;
import content.ContentInfoSource;
import content.ContentPayload;

import contexts.ContextHolder;

import core.Configuration;

import factories.ObjectFactory;

import inputs.LoaderInputs;

import loaders.CompositeLoader;
import loaders.LoaderPart;
import loaders.SimpleLoader;

import loading.LoadCallback;
import loading.LoadRunner;
import loading.LoadTask;
import loading.RetryDecision;

import loadstate.LoadGate;

import mappers.OptionMapper;

import menu.CascadingMenu;
import menu.MenuCloseCallback;
import menu.MenuInfo;
import menu.MenuItemModel;
import menu.MenuModel;
import menu.MenuSelectCallback;
import menu.SubMenuModel;
import menu.SubMenuOpenTask;

import nodes.LegacyNodeProvider;
import nodes.ModernNodeProvider;
import nodes.NodeInfo;

import options.OptionSet;

import pairs.ValuePair;

import providers.ValueProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import settings.AppSettings;

import shtv.shadeed.tiviapps.base.helper.BillingCallback;
import shtv.shadeed.tiviapps.base.helper.BillingManager;
import shtv.shadeed.tiviapps.base.helper.ProductDetailsListener;
import shtv.shadeed.tiviapps.models.CatchUpEpgResponse;
import shtv.shadeed.tiviapps.pages.MainActivity;
import shtv.shadeed.tiviapps.pages.SplashActivity;
import shtv.shadeed.tiviapps.pages.catchup.CatchupFragment;

import tasks.ApiCallback;
import tasks.PendingTask;
import tasks.ResultHolder;
import tasks.SuccessCallback;
import tasks.TaskContinuation;

import tracking.LoadingTracker;

import video.FirstFrameNotifier;
import video.FrameListener;
import video.SinkException;
import video.VideoRenderer;

import widgets.ActionCallback;
import widgets.ActionMenuController;
import widgets.MenuHoverListener;
import widgets.MenuItemClickHandler;
import widgets.ToolbarMenuHandler;

// One handler for many callback roles; kind selects the role and target holds its state.
public class MultiTypeHandler implements TaskContinuation, LoadCallback, FrameListener, CueTimeline, ExitDialogCallback,
        Callback, ActionCallback, ContentBuilder, ContentInfoSource,
        BillingCallback, MenuCloseCallback, MenuSelectCallback, MenuHoverListener, ValueProvider, ObjectFactory,
        SuccessCallback {
    /**
     * Selects which interface role is live; each callback casts target to the type its role
     * expects, so a handler built for one kind throws ClassCastException if called through another
     * role's method.
     */
    public final int kind;
    public final Object target;

    public MultiTypeHandler(int i_kind, Object i_target) {
        kind = i_kind;
        target = i_target;
    }

    /**
     * Kind 17 wraps a platform ContentInfo; the toString for kind 17 relies on target being that
     * object, and null is rejected up front.
     */
    public MultiTypeHandler(ContentInfo target) {
        this(17, Objects.requireNonNull(target));
    }

    public MultiTypeHandler(ClipData clip, int source) {
        this(16, androidx.media3.exoplayer.w_2.i(clip, source));
    }

    public MultiTypeHandler(MainFragment mainFragment, String crashReportName) {
        this(1, mainFragment);
    }

    /**
     * Kind 28 gets an ApiCallback whose holder onResult later finishes; every other kind gets a
     * node provider chosen by API level, 26 and above taking the modern one.
     */
    public MultiTypeHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 28:
                target = new ApiCallback(1);
                return;
            default:
                if (Build.VERSION.SDK_INT >= 26) {
                    target = new ModernNodeProvider(this);
                } else {
                    target = new LegacyNodeProvider(this);
                }
                return;
        }
    }

    /**
     * The result is only cast to Void, so any non-null value of another type throws; completion is
     * signalled by finishing the pending task regardless of the value.
     */
    @Override
    public void onResult(Object result) {
        Void ignored = (Void) result;
        ResultHolder holder = ((ApiCallback) target).holder;
        holder.pending.finish();
    }

    @Override
    public PendingTask fetchAndSend(Object value) {
        // Kind 1 returns a task that completes when both report preparation and sending finish;
        // the other kind starts both, resolves reportsReady itself and returns an already
        // completed task.
        switch (kind) {
            case 1: {
                AppSettings settings = (AppSettings) value;
                MainFragment mainFragment = (MainFragment) target;
                EpisodeViewHolder e = mainFragment.controller;
                // Null settings means reports cannot be sent, so an already completed task is
                // returned and the caller is not left waiting.
                if (settings == null) {
                    Log.w("FirebaseCrashlytics",
                            "Received null app settings, cannot send reports at crash time.",
                            null);
                    return com.bumptech.glide.c_2.p(null);
                }
                return com.bumptech.glide.c_2.J(Arrays.asList(new PendingTask[]{EpisodeViewHolder.prepareReports(e),
                        e.reportSender.send(null, e.backgroundWorkers.common)}));
            }

            default: {
                AppSettings settings = (AppSettings) value;
                ValuePair pair = (ValuePair) target;
                if (settings == null) {
                    Log.w("FirebaseCrashlytics",
                            "Received null app settings at app startup. Cannot send cached reports",
                            null);
                    return com.bumptech.glide.c_2.p(null);
                }
                EpisodeViewHolder controller = (EpisodeViewHolder) pair.second;
                EpisodeViewHolder.prepareReports(controller);
                controller.reportSender.send(null, controller.backgroundWorkers.common);
                // Resolved right after sending is started, not after it ends, so waiters on
                // reportsReady proceed without waiting for delivery.
                controller.reportsReady.resolve(null);
                return com.bumptech.glide.c_2.p(null);
            }
        }
    }

    @Override
    public ContentInfo getContentInfo2() {
        return (ContentInfo) target;
    }

    @Override
    public Object create() {
        switch (kind) {
            case 25: {
                m0_2 source = (m0_2) target;
                return new SimpleLoader(
                        (Configuration) source.m,
                        (androidx.emoji2.text.v_2) source.n);
            }

            default: {
                LoaderInputs inputs = (LoaderInputs) target;
                return new CompositeLoader((SourceRef) inputs.primarySource,
                        (SourceRef) inputs.secondarySource, (SourceRef) inputs.tertiarySource,
                        (SourceRef) inputs.quaternarySource,
                        (LoaderPart) inputs.primaryPart, (LoaderPart) inputs.secondaryPart,
                        (androidx.emoji2.text.v_2) inputs.settings);
            }
        }
    }

    @Override
    public Object get() {
        Context context = (Context) ((ContextHolder) target).context;
        OptionSet options = new OptionSet(28);
        OptionMapper mapper = new OptionMapper(28);
        return new androidx.emoji2.text.v_2(context, options, mapper, 18);
    }

    @Override
    public void setUri(Uri linkUri) {
        androidx.media3.exoplayer.w_2.t((ContentInfo.Builder) target, linkUri);
    }

    @Override
    public ClipData getClip2() {
        return ((ContentInfo) target).getClip();
    }

    @Override
    public ContentPayload build() {
        return new ContentPayload(new MultiTypeHandler(((ContentInfo.Builder) target).build()));
    }

    @Override
    public void setExtras(Bundle bundle) {
        androidx.media3.exoplayer.w_2.u((ContentInfo.Builder) target, bundle);
    }

    @Override
    public void scheduleOpen(MenuModel cancelAction, MenuItemModel droppedItem) {
        CascadingMenu cascadingMenu = (CascadingMenu) target;
        Handler handler = cascadingMenu.handler;
        // Passing null drops every pending open task on this handler, including those keyed by
        // other menus, before a new one is queued.
        handler.removeCallbacksAndMessages(null);
        ArrayList<MenuInfo> arrayList = cascadingMenu.menuInfos;
        int size = arrayList.size();
        int adapterMedia = size;
        int i = 0;
        // Linear search for the menu that raised the event; -1 means it is not in the cascade and
        // nothing is scheduled.
        while (true) {
            if (i >= size) {
                adapterMedia = -1;
                break;
            } else if (cancelAction == arrayList.get(i).menu) {
                adapterMedia = i;
                break;
            } else {
                i++;
            }
        }
        if (adapterMedia != -1) {
            // Open the following menu after a short delay, keyed by the current menu.
            int i2 = adapterMedia + 1;
            // The task is keyed by cancelAction so cancelMenu can remove exactly it; with the last
            // menu hovered the next entry is null. Example: uptime 5000 ms schedules the open at
            // 5200 ms.
            handler.postAtTime(
                    new SubMenuOpenTask(this,
                            i2 < arrayList.size() ? arrayList.get(i2) : null, droppedItem, cancelAction),
                    cancelAction, SystemClock.uptimeMillis() + 200);
        }
    }

    @Override
    public void cancelMenu(MenuModel cancelAction, MenuItem droppedItem) {
        ((CascadingMenu) target).handler.removeCallbacksAndMessages(cancelAction);
    }

    @Override
    public void setFlags(int source) {
        androidx.media3.exoplayer.w_2.s((ContentInfo.Builder) target, source);
    }

    public void uncaughtException(SettingsSource renderer,
            Thread renderPlaceholderAd, Throwable cancelAction) {
        String releaseSurface;
        EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) target;
        // Holding the view holder's lock serialises concurrent crashing threads, so a second crash
        // waits until the first one's reports are handled.
        synchronized (episodeViewHolder) {
            releaseSurface = "Handling uncaught exception \"" + cancelAction + "\" from thread "
                    + renderPlaceholderAd.getName();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", releaseSurface, null);
            }
            long onIdleK = System.currentTimeMillis();
            BackgroundWorker worker = episodeViewHolder.backgroundWorkers.common;
            MainFragment m = new MainFragment(episodeViewHolder, onIdleK, cancelAction,
                    renderPlaceholderAd, renderer);
            PendingTask chained;
            // Queue the crash handling behind any work already on the background worker.
            synchronized (worker.lock) {
                PendingTask tail = worker.tail;
                int dispatchExoPlayerError = 8;
                chained = tail
                        .chain(worker.executor,
                                new androidx.media3.datasource.a_2(dispatchExoPlayerError, m));
                worker.tail = chained;
            }
            try {
                // Blocks the crashing thread until the chained handling finishes, so the process
                // is not torn down before reports are written; timeouts and failures are only
                // logged.
                TaskWaiter.await(chained);
            } catch (TimeoutException unused) {
                Log.e("FirebaseCrashlytics",
                        "Cannot send reports. Timed out while fetching settings.",
                        null);
            } catch (Exception e) {
                Log.e("FirebaseCrashlytics",
                        "Error handling uncaught exception", e);
            }
        }
    }

    public void onSetupFinished(SetupResult result) {
        BillingManager manager = (BillingManager) target;
        // Response code 0 is the success code; on any other code setup stays incomplete and no
        // product query is sent.
        if (result.responseCode == 0) {
            manager.setupComplete = true;
            Log.d("BillingManager", "Billing setup complete");
            ProductQuery query = new ProductQuery();
            List list = Collections.singletonList(new ProductEntry());
            if (list == null || list.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            HashSet set = new HashSet<>();
            for (ProductEntry entry : (List<ProductEntry>) list) {
                set.add("inapp");
            }
            // Every entry adds the same type string, so the set holds at most one element and this
            // check passes for the single product built above.
            if (set.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            if ((query.products = e0_2.k(list)) == null) {
                throw new IllegalArgumentException("Product list must be set to a non empty list.");
            }
            ProductQuery request = new ProductQuery();
            request.products = query.products;
            ((StoreClient) manager.client).queryProducts(request, new ProductDetailsListener(manager));
        }
    }

    @Override
    public void onExit() {
        switch (kind) {
            case 9: {
                MainActivity mainActivity = (MainActivity) target;
                int currentPageRestore = MainActivity.DEFAULT_STATE;
                mainActivity.currentPage();
                return;
            }

            default: {
                // System.exit does not return on success, so the lines below only run if exit is
                // blocked.
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
                SplashActivity splashActivity = (SplashActivity) target;
                ActivityManager activityManager = (ActivityManager) splashActivity
                        .getSystemService("activity");
                if (activityManager != null) {
                    List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                    // Only the first app task is hidden from recents; an empty or null task list
                    // skips this.
                    if (appTasks != null && !appTasks.isEmpty()) {
                        appTasks.get(0).setExcludeFromRecents(true);
                    }
                }
                splashActivity.finishAndRemoveTask();
                return;
            }
        }
    }

    @Override
    public void onError(String message) {
        Context context = ((AppUpdateFragment) target).getHostContext();
        Toast.makeText(context, (CharSequence) message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) target).getFlags();
    }

    @Override
    public void onLoadCompleted(LoadTask paddingHasChanged, long allocator, long allocator1,
            boolean dispatchPlaybackSpeed) {
    }

    @Override
    public void onLoadSucceeded(LoadTask task, long startTime, long duration) {
        LoadingTracker tracker = (LoadingTracker) target;
        boolean open;
        synchronized (LoadGate.LOCK) {
            open = LoadGate.open;
        }
        // When the gate is closed the completed load is reported as an IOException wrapping
        // ConcurrentModificationException instead of being delivered.
        if (!open) {
            IOException e = new IOException(new ConcurrentModificationException());
            tracker.listener.onError(e);
            return;
        }
        tracker.onLoaded();
    }

    @Override
    public RetryDecision onRetryDecision(LoadTask tile, long player, long preserveSize, IOException error,
            int resumePlayer) {
        ((LoadingTracker) target).listener.onError(error);
        return LoadRunner.NO_RETRY;
    }

    @Override
    public void onPlayerError(SinkException threshold) {
        VideoRenderer renderer = (VideoRenderer) target;
        // The error is stored rather than thrown so the renderer can raise it on its own thread;
        // 7001 is passed as the error code.
        renderer.pendingError = renderer.createRendererException(threshold, threshold.format, 7001);
    }

    @Override
    public void onFirstFrame() {
        VideoRenderer renderer = (VideoRenderer) target;
        Surface surface = renderer.outputSurface;
        // First-frame notification needs an output surface; without one nothing is posted and the
        // reported flag stays unset.
        if (surface != null) {
            ValuePair dispatcher = renderer.eventDispatcher;
            Handler handler = (Handler) dispatcher.first;
            if (handler != null) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                handler.post(new FirstFrameNotifier(dispatcher, surface, elapsedRealtime));
            }
            // Set even when no handler exists, so the frame is counted as reported although no
            // listener was told.
            renderer.firstFrameReported = true;
        }
    }

    @Override
    public void onFrameSkipped() {
        VideoRenderer renderer = (VideoRenderer) target;
        if (renderer.outputSurface != null) {
            // Counts one dropped frame only while rendering to a surface.
            renderer.updateDroppedFrames(0, 1);
        }
    }

    @Override
    public void onBytesLoaded(int cacheWriteDataSpec) {
    }

    @Override
    public void onProgressChanged(int index, float fraction) {
    }

    private void onIdleStart() {
    }

    private void onIdle() {
    }

    private void onIdlePause() {
    }

    private void onIdleEnd() {
    }

    @Override
    public int getSource2() {
        return ((ContentInfo) target).getSource();
    }

    @Override
    public int indexOfTime(long j) {
        // A single cue set covers all non-negative times, so negative times map to index 0 and
        // others to -1.
        return j < 0 ? 0 : -1;
    }

    public NodeInfo getItem(int i) {
        return null;
    }

    @Override
    public List getItemsForTime(long j) {
        // Negative times get the shared immutable empty list; others get the list held in target.
        return j >= 0 ? (List) target : Collections.EMPTY_LIST;
    }

    public NodeInfo getPreviousItem(int i) {
        return null;
    }

    @Override
    public void onIndexChanged(int playbackSpeed) {
    }

    @Override
    public long getPeriodDurationUs(int period) {
        // Only period 0 exists; any other index fails the guard.
        Guard.require(period == 0);
        return 0L;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onDismiss() {
        int currentKind = kind;
    }

    @Override
    public void onPlayNext() {
        int currentKind = kind;
    }

    @Override
    public void onMenuChanged(MenuModel iconMode, boolean cancelNow) {
        // A submenu change closes the whole cascade from its root before the outer callback is
        // told.
        if (iconMode instanceof SubMenuModel) {
            ((SubMenuModel) iconMode).parentMenu.getRootMenu().close(false);
        }
        MenuCloseCallback layoutDirection = ((ActionMenuController) target).callback;
        if (layoutDirection != null) {
            layoutDirection.onMenuChanged(iconMode, cancelNow);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        CatchupFragment catchupFragment = (CatchupFragment) target;
        // A missing body and an empty listing are treated alike: days are built from an empty
        // list.
        if (response.body() == null || ((CatchUpEpgResponse) response.body()).getEpg_listings().isEmpty()) {
            catchupFragment.pendingChannels = new ArrayList();
        } else {
            catchupFragment.pendingChannels = ((CatchUpEpgResponse) response.body()).getEpg_listings();
        }
        catchupFragment.buildEpgDays(catchupFragment.pendingChannels);
    }

    public boolean onPerformAction(int playerID, int checked, Bundle message) {
        return false;
    }

    @Override
    public void onMenuClosed(MenuModel menu) {
        ToolbarMenuHandler menuHandler = ((ActionMenuView) target).E;
        if (menuHandler != null) {
            menuHandler.onMenuClosed(menu);
        }
    }

    @Override
    public void onSuccess() {
        AppUpdateFragment appUpdateFragment = (AppUpdateFragment) target;
        // Success resets the retry counter before retrying, so later failures start counting from
        // zero.
        appUpdateFragment.retryCount = 0;
        appUpdateFragment.retry();
    }

    @Override
    public boolean canCloseMenu(MenuModel dropDownGravity) {
        ActionMenuController controller = (ActionMenuController) target;
        // The controller's own menu is never closed through this path, whatever the callback says.
        if (dropDownGravity == controller.menu) {
            return false;
        }
        MenuCloseCallback callback = controller.callback;
        if (callback != null) {
            return callback.canCloseMenu(dropDownGravity);
        }
        return false;
    }

    @Override
    public boolean onMenuItemActionShown(MenuModel menu, MenuItem item) {
        MenuItemClickHandler clickHandler = ((ActionMenuView) target).J;
        if (clickHandler != null) {
            for (androidx.fragment.app.e0_2 provider : (CopyOnWriteArrayList<androidx.fragment.app.e0_2>) ((ToolbarMenuHandler) clickHandler).toolbar.Q.m) {
                // True as soon as any registered provider reports it handled the item; later
                // providers are not asked.
                if (provider.a.o()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        CatchupFragment catchupFragment = (CatchupFragment) target;
        // Failure builds days from an empty list so the screen still settles rather than waiting.
        catchupFragment.pendingChannels = new ArrayList();
        catchupFragment.buildEpgDays(catchupFragment.pendingChannels);
    }

    @Override
    public String toString() {
        switch (kind) {
            case 17:
                return "ContentInfoCompat{" + (ContentInfo) target + "}";

            default:
                return super.toString();
        }
    }
}
