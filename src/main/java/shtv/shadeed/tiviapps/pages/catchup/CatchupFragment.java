/*
 * Drives the catch-up screen, which has four focusable columns: categories, channels, days and
 * programs. Channel lists come from Realm queries whose change listeners run DeferredAction or
 * ReloadCallback objects. onChannelsLoaded then picks a channel and, unless it is locked, calls
 * loadCatchupEpg to request that channel's catch-up events. onEpgLoaded groups a returned event
 * list by day and selects today and the now-playing program, while updateProgramInfo fills the
 * info pane. focusSection and focusPositions remember which column and row hold focus, so
 * onKeyEvent can move between columns and isItemSelected can restore focus on resume. Locked
 * channels and categories go through PinLockFragment dialogs before content loads.
 */
package shtv.shadeed.tiviapps.pages.catchup;

import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CatchupDateAdapter;
import app.adapters.CategoryAdapter;
import app.adapters.MovieCreditAdapter;

import app.api.ApiClient;

import app.ui.binding.LiveTvBinding;

import kotlin.jvm.functions.Function0;

import decoration.SpaceItemDecoration;

import app.dialogs.PinLockFragment;

import app.dispatch.MultiTypeHandler;

import app.billing.override.TaggedHolder;

import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.locks.ChannelLockCallback;

import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.BaseFragment;
import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CatchUpEpg;
import shtv.shadeed.tiviapps.models.CatchupModel;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.WordModels;
import shtv.shadeed.tiviapps.pages.MainActivity;

import tasks.ProgressTask;
import util.TextUtils2;

import utils.CollectionUtils;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public class CatchupFragment extends BaseFragment {
    public Handler handler;
    /**
     * updateProgramInfo removes any pending copy before posting this again, so this class queues
     * it at most once.
     */
    public ProgressTask refreshTask;
    public LiveTvBinding binding;
    /**
     * Shared list from MyApp.catchupCategories, indexed by categoryPosition.
     */
    public ArrayList categories;
    /**
     * Replaced by each new query. As live Realm results, its contents can change after it is
     * assigned.
     */
    public RealmResults channels;
    public List epgList;
    public List programs;
    /**
     * One CatchupModel per run of same-day events, built by onEpgLoaded in the order the events
     * arrive.
     */
    public ArrayList days;
    public CategoryAdapter categoryAdapter;
    public MovieCreditAdapter channelAdapter;
    public MainActivity host;
    public CatchupDateAdapter dateAdapter;
    public MovieCreditAdapter programAdapter;
    // focused position per section: categories, channels, days, programs
    public final int[] focusPositions = {-1, -1, -1, -1};
    public int categoryPosition = 0;
    public int channelPosition = 0;
    /**
     * Stays -1 until a column is focused; values 0 to 3 index focusPositions and the columns
     * handled in onKeyEvent.
     */
    public int focusSection = -1;
    /**
     * The formatted strings double as day keys in onEpgLoaded. Two events share a day only if they
     * format to the same text in the default time zone.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
    /**
     * Stays -1 until an EPG result selects a day.
     */
    public int dayPosition = -1;
    public int programPosition = -1;

    /**
     * Cancels a queued refresh while paused. onResume does not repost it; the next
     * updateProgramInfo call does.
     */
    @Override
    public final void onPause() {
        super.onPause();
        Handler handler = this.handler;
        if (handler != null) {
            ProgressTask task = refreshTask;
            if (task != null) {
                handler.removeCallbacks(task);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restores focus to the remembered row of the remembered column.
        isItemSelected();
    }

    @Override
    public final boolean onKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = keyEvent.getKeyCode();
            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    int section = this.focusSection;
                    if (section == 0) {
                        this.binding.recyclerChannel.requestFocus();
                        this.binding.recyclerChannel.setSelectedPosition(this.channelPosition);
                        return true;
                    }
                    if (section == 1) {
                        this.binding.recyclerDate.requestFocus();
                        this.binding.recyclerDate.setSelectedPosition(this.dayPosition);
                        return true;
                    }
                    if (section == 2) {
                        this.binding.recyclerPrograms.requestFocus();
                        this.binding.recyclerPrograms.setSelectedPosition(this.programPosition);
                        return true;
                    }
                }
            } else {
                int section = this.focusSection;
                if (section == 1) {
                    this.binding.recyclerCategory.requestFocus();
                    this.binding.recyclerCategory.setSelectedPosition(this.categoryPosition);
                    return true;
                }
                if (section == 2) {
                    this.binding.recyclerChannel.requestFocus();
                    this.binding.recyclerChannel.setSelectedPosition(this.channelPosition);
                    return true;
                }
                // From an odd program index the key is returned unhandled, so the grid itself can
                // move left within its row.
                if (section == 3 && this.programPosition % 2 == 0) {
                    this.binding.recyclerDate.requestFocus();
                    this.binding.recyclerDate.setSelectedPosition(this.dayPosition);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void loadContent() {
        if (this.categoryAdapter == null) {
            return;
        }
        ArrayList list = this.categories = MyApp.catchupCategories;
        CategoryAdapter categoryAdapter = this.categoryAdapter;
        categoryAdapter.items = list;
        categoryAdapter.notifyDataSetChanged();
        int position = this.categoryPosition;
        int offset = MyApp.fixedLiveCategoryCount;
        // Category positions from MyApp.fixedLiveCategoryCount up to that value plus the number of groups
        // are M3U groups. Example: with offset 2 and 3 groups, positions 2 to 4 map to groups 0 to
        // 2.
        if (position > offset - 1 && position < this.helper.getCustomCategories().size() + offset) {
            // With no custom groups, the query is skipped and channels keeps its previous results.
            if (!this.helper.getCustomCategories().isEmpty()) {
                String group = (String) this.helper.getCustomCategories().get(this.categoryPosition - offset);
                List groupChannels = this.helper.getCustomChannels(group);
                (this.channels = AppSettings.getInstance(getContext()).queryByIds("", groupChannels)).addChangeListener(new ReloadCallback(this, 0));
            }
            return;
        }
        // Any other position is a regular category, queried through loadChannels.
        loadChannels(new DeferredAction(this, 0));
    }

    @Override
    public final boolean isItemSelected() {
        int section = this.focusSection;
        if (section != -1) {
            int position = this.focusPositions[section];
            if (position != -1) {
                RecyclerView view;
                if (section == 0) {
                    view = this.binding.recyclerCategory;
                } else if (section == 1) {
                    view = this.binding.recyclerChannel;
                } else if (section == 2) {
                    view = this.binding.recyclerDate;
                } else if (section == 3) {
                    view = this.binding.recyclerPrograms;
                } else {
                    view = null;
                }
                if (view != null && view.getLayoutManager() != null) {
                    view.getLayoutManager().scrollToPosition(position);
                    ViewHolder holder = view.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        holder.itemView.requestFocus();
                        return true;
                    }
                    Log.d("FocusState",
                            TextUtils2.startMessage("ViewHolder for position ", position, " not found in GridView ").append(this.focusSection)
                            .toString());
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void refreshContent() {
        WordModels models = this.wordModels = ApiHelper.getWordModels(getContext());
        this.binding.titleText.setText(models.getCatch_up());
    }

    public final void onChannelsLoaded() {
        if (!this.channels.isEmpty()) {
            // A saved index past the end falls back to 0. Example: index 7 with 5 channels becomes
            // 0.
            if (this.channelPosition > this.channels.size() - 1) {
                this.channelPosition = 0;
            }
        } else {
            this.channelPosition = -1;
        }
        MovieCreditAdapter channelAdapter = this.channelAdapter;
        RealmResults channels = this.channels;
        channelAdapter.setItemsWithSelection(this.channelPosition, channels);
        if (!this.channels.isEmpty()) {
            // If the channel at the saved index has a hidden category, index 0 is used instead.
            // The lock check below then looks at that channel.
            if (CategoryHelper.isHidden(this.helper, ((EPGChannel) this.channels.get(this.channelPosition)).getCategory_id(),
                    ((EPGChannel) this.channels.get(this.channelPosition)).getCategory_name())) {
                this.channelPosition = 0;
            }
            if (((EPGChannel) this.channels.get(this.channelPosition)).is_locked()) {
                // A locked channel opens the PIN dialog with mode 3 instead of loading its EPG.
                showChannelLock((EPGChannel) this.channels.get(this.channelPosition), this.channelPosition, 3);
            } else {
                loadCatchupEpg();
                this.binding.recyclerChannel.requestFocus();
                this.binding.recyclerChannel.setSelectedPosition(this.channelPosition);
                this.binding.recyclerChannel.scrollToPosition(this.channelPosition);
            }
        } else {
            // With no channels, it switches to category index 2 and loads it. The list that
            // loadChannels has just put in this.channels fills later (DeferredAction 5), so while
            // it is still empty focus goes back to the categories.
            this.categoryPosition = 2;
            this.channelPosition = 0;
            loadChannels(new DeferredAction(this, 5));
            if (this.channels.isEmpty()) {
                this.binding.recyclerCategory.requestFocus();
            } else if (CategoryHelper.isHidden(this.helper, ((EPGChannel) this.channels.get(this.channelPosition)).getCategory_id(),
                    ((EPGChannel) this.channels.get(this.channelPosition)).getCategory_name())) {
                this.binding.recyclerCategory.requestFocus();
            } else {
                loadCatchupEpg();
                this.binding.recyclerChannel.requestFocus();
                this.binding.recyclerChannel.setSelectedPosition(this.channelPosition);
                this.binding.recyclerChannel.scrollToPosition(this.channelPosition);
            }
        }
        // Whichever branch ran, the category and channel rows are recorded and the channel column
        // is marked as focused.
        int[] positions = this.focusPositions;
        positions[0] = this.categoryPosition;
        positions[1] = this.channelPosition;
        this.focusSection = 1;
        // The handler and refreshTask are only created here. Until then, updateProgramInfo and onPause
        // skip the refresh.
        this.handler = new Handler(Looper.getMainLooper());
        this.refreshTask = new ProgressTask(13, this);
    }

    // groups the catch-up events by day
    public final void onEpgLoaded(List list) {
        this.days = new ArrayList<>();
        List<CatchUpEpg> events = new ArrayList<>();
        Iterator iterator = list.iterator();
        int count = 0;
        String day = null;
        String dayOfWeek = null;
        DateFormat dateFormat = this.dateFormat;
        while (iterator.hasNext()) {
            CatchUpEpg catchUpEpg = (CatchUpEpg) iterator.next();
            count++;
            Calendar calendar = Calendar.getInstance();
            // Start timestamps are in seconds; multiplying by 1000L gives milliseconds in long
            // arithmetic.
            calendar.setTimeInMillis(catchUpEpg.getStart_timestamp() * 1000L);
            String date = dateFormat.format(calendar.getTime());
            DateFormat dayFormat = this.dayFormat;
            if (day == null) {
                dayOfWeek = dayFormat.format(calendar.getTime());
                events = new ArrayList<>();
                day = date;
            }
            // A new date closes the group collected so far, and dayOfWeek is taken from the first
            // event of the new group.
            if (!date.equals(day)) {
                CatchupModel catchupModel = new CatchupModel();
                catchupModel.setName(day);
                catchupModel.setDayofweek(dayOfWeek);
                catchupModel.setEpgEvents(events);
                this.days.add(catchupModel);
                dayOfWeek = dayFormat.format(calendar.getTime());
                events = new ArrayList<>();
                day = date;
            }
            events.add(catchUpEpg);
            // The final event closes the last group, since no later date change would do it.
            if (count == list.size()) {
                CatchupModel catchupModel = new CatchupModel();
                catchupModel.setName(day);
                dayOfWeek = dayFormat.format(calendar.getTime());
                catchupModel.setDayofweek(dayOfWeek);
                catchupModel.setEpgEvents(events);
                this.days.add(catchupModel);
            }
        }
        // Switches the view switcher back from the state loadCatchupEpg left it in.
        this.binding.viewSwitcher.showPrevious();
        if (!this.days.isEmpty()) {
            ArrayList days = this.days;
            int today = 0;
            // Finds the day whose name matches today's formatted date; if none matches, the first
            // day is selected.
            while (true) {
                if (today >= days.size()) {
                    today = 0;
                    break;
                }
                if (dateFormat.format(new Date()).equalsIgnoreCase(((CatchupModel) days.get(today)).getName())) {
                    break;
                }
                today++;
            }
            this.dayPosition = today;
            CatchupDateAdapter dateAdapter = this.dateAdapter;
            dateAdapter.items = this.days;
            dateAdapter.selectedPosition = today;
            dateAdapter.notifyDataSetChanged();
            this.programs = ((CatchupModel) this.days.get(this.dayPosition)).getEpgEvents();
            int nowPlaying = -1;
            // Keeps the last event flagged now_playing == 1. With none, the first program gets
            // focus but no row is marked as selected.
            for (int i = 0; i < this.programs.size(); i++) {
                if (((CatchUpEpg) this.programs.get(i)).getNow_playing() == 1) {
                    nowPlaying = i;
                }
            }
            if (nowPlaying == -1) {
                this.programPosition = 0;
            } else {
                this.programPosition = nowPlaying;
            }
            this.programAdapter.setItems(this.programs);
            this.binding.recyclerPrograms.setSelectedPosition(this.programPosition);
            this.programAdapter.notifyItemChanged(this.programPosition);
            MovieCreditAdapter programAdapter = this.programAdapter;
            programAdapter.selectedPosition = nowPlaying;
            programAdapter.notifyItemChanged(nowPlaying);
            updateProgramInfo();
            // After a successful load, focus goes to the day column and section 2.
            this.binding.recyclerDate.requestFocus();
            this.binding.recyclerDate.setSelectedPosition(this.dayPosition);
            this.focusSection = 2;
            return;
        }
        // With no events, a toast is shown, days and programs are emptied, and the info pane shows
        // the no-EPG text.
        Toast.makeText(getContext(), this.wordModels.getNo_epg_avaliable(), 0).show();
        CatchupDateAdapter dateAdapter = this.dateAdapter;
        dateAdapter.items = this.days;
        dateAdapter.selectedPosition = -1;
        dateAdapter.notifyDataSetChanged();
        this.programs = new ArrayList<>();
        this.programAdapter.setItems(this.programs);
        updateProgramInfo();
    }

    /**
     * Advances the view switcher and requests catch-up events for channels.get(channelPosition)
     * using the saved server credentials; MultiTypeHandler 11 receives the reply. Any exception
     * while building the call, including a bad channelPosition, is handled by passing an empty
     * list to onEpgLoaded.
     */
    public final void loadCatchupEpg() {
        this.binding.viewSwitcher.showNext();
        try {
            ApiClient.getService(this.helper.getServerUrl()).getCatchupEpg(this.helper.getUsername(), this.helper.getPassword(),
                    ((EPGChannel) this.channels.get(this.channelPosition)).getStream_id()).enqueue(new MultiTypeHandler(11, this));
        } catch (Exception e) {
            onEpgLoaded(this.epgList = new ArrayList<>());
        }
    }

    /**
     * If a channel PIN dialog is already present, it is removed and nothing else happens.
     * Otherwise a new dialog reports to ChannelLockCallback with the mode, position and channel.
     * Mode 0 comes from channel clicks and mode 3 from onChannelsLoaded.
     */
    public final void showChannelLock(EPGChannel channel, int position, int mode) {
        FragmentManager manager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = TextUtils2.beginTransaction(manager, manager);
        Fragment existing = manager.findFragmentByTag("fragment_channel_lock");
        if (existing != null) {
            TextUtils2.removeFragment(transaction, existing, null, false);
            return;
        }
        PinLockFragment lockDialog = PinLockFragment.newInstance(this.helper.getParentalPin());
        lockDialog.listener = new ChannelLockCallback(this, mode, position, channel, 3);
        lockDialog.show(manager, "fragment_channel_lock");
    }

    /**
     * Uses the same present-then-remove pattern under its own tag, fragment_lock; the PIN result
     * goes to TaggedHolder with the position.
     */
    public final void showLock(int position) {
        FragmentManager manager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = TextUtils2.beginTransaction(manager, manager);
        Fragment existing = manager.findFragmentByTag("fragment_lock");
        if (existing != null) {
            TextUtils2.removeFragment(transaction, existing, null, false);
            return;
        }
        PinLockFragment lockDialog = PinLockFragment.newInstance(this.helper.getParentalPin());
        lockDialog.listener = new TaggedHolder(position, 9, this);
        lockDialog.show(manager, "fragment_lock");
    }

    /**
     * Fills the info pane from programs.get(programPosition) when that index exists, and otherwise
     * blanks it and shows the no-EPG text. Does nothing without a context. channelPosition must
     * index channels, because the channel name is read in both cases.
     */
    public final void updateProgramInfo() {
        if (getContext() != null) {
            if (!this.programs.isEmpty() && this.programs.size() > this.programPosition) {
                CatchUpEpg catchUpEpg = (CatchUpEpg) this.programs.get(this.programPosition);
                this.binding.epgProgramName.setText(CollectionUtils.decodeEpgText(catchUpEpg.getTitle()));
                // Start and stop times are in seconds and are scaled to milliseconds for
                // formatting.
                this.binding.fullInfoStartText.setText(CollectionUtils.formatTime(catchUpEpg.getStart_timestamp() * 1000L, getContext()));
                this.binding.fullInfoEndText.setText(CollectionUtils.formatTime(catchUpEpg.getStop_timestamp() * 1000L, getContext()));
                this.binding.clockImage.setVisibility(View.VISIBLE);
                this.binding.durationText.setText(catchUpEpg.getReadableDuration());
                this.binding.descriptionText.setText(CollectionUtils.decodeEpgText(catchUpEpg.getDescription()));
                this.binding.fullInfoSeparator.setVisibility(View.VISIBLE);
            } else {
                this.binding.epgProgramName.setText("");
                this.binding.fullInfoStartText.setText("");
                this.binding.fullInfoEndText.setText("");
                this.binding.clockImage.setVisibility(View.GONE);
                this.binding.durationText.setText("");
                this.binding.descriptionText.setText(this.wordModels.getNo_epg_avaliable());
                this.binding.fullInfoSeparator.setVisibility(View.GONE);
            }
            this.binding.epgChannelName.setText(((EPGChannel) this.channels.get(this.channelPosition)).getName());
            Handler handler = this.handler;
            if (handler != null) {
                ProgressTask task = this.refreshTask;
                if (task != null) {
                    // Removing before posting keeps a single pending refresh.
                    handler.removeCallbacks(task);
                    this.handler.post(this.refreshTask);
                }
            }
        }
    }

    /**
     * Starts an async query for the current category using the direct-mode and filter flags, and
     * stores the results in channels at once. Callback runs on the first change delivery, after
     * which CatchupRealmCallback removes all listeners from those results. categoryPosition must
     * index categories.
     */
    public final void loadChannels(Function0 callback) {
        RealmResults results = AppSettings.getInstance(getContext()).queryCategory((CategoryModel) this.categories.get(this.categoryPosition), "",
                this.helper.isDirectMode(), this.helper.isFilterEnabled(), true).findAllAsync();
        this.channels = results;
        results.addChangeListener(new CatchupRealmCallback(callback, 0));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            this.tag = arguments.getString("tag");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        LiveTvBinding binding = this.binding;
        if (binding != null) {
            return binding.getRoot();
        }
        this.binding = androidx.databinding.DataBindingUtil.inflate(layoutInflater, shtv.shadeed.Player8kPrime.R.layout.fragment_catch_up,
                viewGroup, false, null);
        if (ApiHelper.isTvDevice(getContext())) {
            this.binding.recyclerCategory.setNumColumns(1);
            this.binding.recyclerCategory.setLoop(false);
            this.binding.recyclerCategory.setPreserveFocusAfterLayout(true);
            this.binding.recyclerChannel.setNumColumns(1);
            this.binding.recyclerChannel.setLoop(false);
            this.binding.recyclerChannel.setPreserveFocusAfterLayout(true);
            this.binding.recyclerDate.setNumColumns(1);
            this.binding.recyclerDate.setLoop(false);
            this.binding.recyclerDate.setPreserveFocusAfterLayout(true);
            // The program grid uses two columns, which the even-index rule in onKeyEvent
            // depends on.
            this.binding.recyclerPrograms.setNumColumns(2);
            this.binding.recyclerPrograms.setLoop(false);
            this.binding.recyclerPrograms.setPreserveFocusAfterLayout(true);
        } else {
            this.binding.recyclerCategory.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            this.binding.recyclerChannel.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            this.binding.recyclerDate.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            this.binding.recyclerPrograms.setLayoutManager(new GridLayoutManager(getContext(), 2, 0, false));
        }
        int spacing = getResources().getDimensionPixelSize(shtv.shadeed.Player8kPrime.R.dimen._5sdp);
        this.binding.recyclerPrograms.addItemDecoration(new SpaceItemDecoration(spacing));
        refreshContent();
        // With no catch-up categories the adapters are never created, so loadContent returns early
        // from then on.
        if ((this.categories = MyApp.catchupCategories).isEmpty()) {
            Toast.makeText(getContext(), "No Catch up categories", 0).show();
            return this.binding.getRoot();
        }
        this.categoryAdapter = new CategoryAdapter(getContext(), this.categories, this.helper.isDirectMode(), this.categoryPosition, new CatchUpClickHandler(this, 0));
        this.binding.recyclerCategory.setAdapter(this.categoryAdapter);
        this.binding.recyclerCategory.setSelectedPosition(this.categoryPosition);
        int position = this.categoryPosition;
        int offset = MyApp.fixedLiveCategoryCount;
        // Uses the same split as loadContent between custom groups and regular queries, here with
        // ReloadCallback 1 and DeferredAction 3.
        if (position > offset - 1 && position < this.helper.getCustomCategories().size() + offset) {
            if (!this.helper.getCustomCategories().isEmpty()) {
                String group = (String) this.helper.getCustomCategories().get(this.categoryPosition - offset);
                List groupChannels = this.helper.getCustomChannels(group);
                (this.channels = AppSettings.getInstance(getContext()).queryByIds("", groupChannels)).addChangeListener(new ReloadCallback(this, 1));
            }
        } else {
            loadChannels(new DeferredAction(this, 3));
        }
        // The channel index comes from saved settings after the query starts. loadChannels
        // delivers its results later, and onChannelsLoaded then clamps the index to the list.
        this.channelPosition = this.helper.getSavedChannelIndex();
        this.channelAdapter = new MovieCreditAdapter(getContext(), this.channels, this.channelPosition, new CatchupChannelCallback(0, this));
        this.binding.recyclerChannel.setAdapter(this.channelAdapter);
        // Days and programs start empty and are filled by onEpgLoaded.
        this.dateAdapter = new CatchupDateAdapter(new ArrayList<>(), new CatchUpClickHandler(this, 1));
        this.binding.recyclerDate.setAdapter(this.dateAdapter);
        ((SharedPreferences) this.helper.preferences).getInt("time_format", 0);
        this.programAdapter = new MovieCreditAdapter(getContext(), new ArrayList<>(), new CatchUpClickHandler(this, 2));
        this.binding.recyclerPrograms.setAdapter(this.programAdapter);
        return this.binding.getRoot();
    }
}
