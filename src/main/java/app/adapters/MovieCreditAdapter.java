/*
 * Binds one of five row kinds, chosen once by the constructor through viewType: movie credits with
 * posters (0), catch-up programs (1), live channels (2), seasons (3), and settings entries (4 or
 * any other value). getItemCount, onCreateViewHolder and onBindViewHolder each switch on that one
 * field, so the holder class created for a kind is the class bind casts back to. setItems replaces
 * extra, and setItemsWithSelection replaces items and selectedPosition, each followed by
 * notifyDataSetChanged. Each bind attaches fresh listeners carrying the row position, and
 * selectedPosition decides which row is highlighted or takes focus.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.base.LabeledCount;
import shtv.shadeed.tiviapps.models.CatchUpEpg;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieCreditModel;
import shtv.shadeed.tiviapps.models.Season;
import shtv.shadeed.tiviapps.pages.ActionDispatcher;
import shtv.shadeed.tiviapps.pages.catchup.CatchupChannelCallback;
import shtv.shadeed.tiviapps.pages.movie.MovieCreditActivity;
import util.TextUtils2;


import kotlin.jvm.functions.Function3;

import utils.CollectionUtils;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

// One adapter shared by several lists; viewType selects the layout, the binding and what the Object fields hold.
public final class MovieCreditAdapter extends RecyclerView.Adapter {
    /**
     * Selects the layout in onCreateViewHolder, the binding in onBindViewHolder and the item count in getItemCount; only the constructors set
     * it, and any value other than 0 to 3 takes the settings branch.
     */
    public final int viewType;
    /**
     * The row singled out by bind: it requests focus (0 and settings), shows the live label (1),
     * gets the selected look (2, 3). Constructors start it at -1 for kind 1 and 0 for settings,
     * and take it as an argument for kind 2.
     */
    public int selectedPosition;
    /**
     * Holds the rows for viewTypes 0, 2 and 4, but the Context for viewTypes 1 and 3.
     */
    public Object items;
    /**
     * Holds the rows for viewTypes 1 and 3, the Context for 2, the ActionDispatcher for 4
     * and the activity for 0.
     */
    public Object extra;
    /**
     * Holds the selected label for viewType 4, a callback for 1 and 2 and the CreditScreenHost for 0.
     */
    public Object selectedValue;

    /**
     * Leaves the three Object fields null and selectedPosition at 0, so the caller must fill them
     * before rows are bound; until then kinds 0 to 3 report no rows.
     */
    public MovieCreditAdapter(int viewType) {
        super();
        this.viewType = viewType;
    }

    /**
     * Counts the list in whichever field holds rows for this kind; for kinds 0 to 3 a null list
     * gives 0 rows.
     */
    @Override
    public final int getItemCount() {
        switch (viewType) {
            case 0: {
                ArrayList arrayList = (ArrayList) this.items;
                return arrayList == null ? 0 : arrayList.size();
            }
            case 1: {
                List channels = (List) this.extra;
                return channels == null ? 0 : channels.size();
            }
            case 2: {
                List<EPGChannel> list = (List<EPGChannel>) this.items;
                return list == null ? 0 : list.size();
            }
            case 3: {
                List<Season> seasons = (List<Season>) this.extra;
                return seasons == null ? 0 : seasons.size();
            }
            default: {
                // Unlike the cases above, this case assumes items is non-null and throws on null.
                return ((List<?>) this.items).size();
            }
        }
    }

    /**
     * Only settings rows use their position as the id; other kinds return the base RecyclerView
     * value, NO_ID.
     */
    @Override
    public long getItemId(int position) {
        switch (viewType) {
            case 4: {
                return position;
            }
            default:
                return super.getItemId(position);
        }
    }

    /**
     * Each case casts holder to the class its own case in onCreateViewHolder created. Listeners
     * are rebuilt on every bind, replacing those left on a recycled view by the row it showed
     * before.
     */
    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        switch (viewType) {
            case 0: {
                ChannelHolder creditHolder = (ChannelHolder) holder;
                ArrayList itemList = (ArrayList) this.items;
                MovieCreditModel movieCredit = (MovieCreditModel) itemList.get(position);
                creditHolder.nameText.setText(movieCredit.getTitle());
                // The poster URL is CategoryHelper.imageBaseUrl with the model's poster path appended.
                android.support.v4.media.session.ImageLoader.loadRounded((MovieCreditActivity) this.extra, (creditHolder).logoImage, CategoryHelper.imageBaseUrl + movieCredit.getPoster_path(), R.drawable.media_placeholder, R.drawable.media_error_bg, 710, 960, 40);
                View itemView = creditHolder.itemView;
                itemView.setOnClickListener(new ClickHandler(this, position, movieCredit, 4));
                itemView.setOnFocusChangeListener(new CreditFocusListener(this, creditHolder, movieCredit, position));
                itemView.setOnTouchListener(new CreditTouchListener(this, creditHolder, movieCredit, position));
                // selectedPosition is not cleared here, so every rebind of this row, as when it
                // scrolls back into view, requests focus again.
                if (this.selectedPosition == position) {
                    itemView.requestFocus();
                }
                break;
            }
            case 1: {
                PortalViewHolder epgHolder = (PortalViewHolder) holder;
                CatchUpEpg catchUpEpg = (CatchUpEpg) ((List) this.extra).get(position);
                TextView titleTextView = (epgHolder).programText;
                ImageView clockIcon = epgHolder.clockIcon;
                TextView durationTextView = epgHolder.durationText;
                TextView liveLabel = epgHolder.liveText;
                final ImageView catchUpIcon = epgHolder.catchUpIcon;
                View itemView = epgHolder.itemView;
                titleTextView.setText(CollectionUtils.decodeEpgText(catchUpEpg.getTitle()));
                // Timestamps are in seconds and formatCast needs milliseconds; the 1000L makes the
                // product a long, so 1,700,000,000 s becomes 1,700,000,000,000 ms without int
                // overflow.
                epgHolder.startTimeText.setText(CollectionUtils.formatTime(catchUpEpg.getStart_timestamp() * 1000L, (Context) this.items));
                epgHolder.endTimeText.setText(CollectionUtils.formatTime(catchUpEpg.getStop_timestamp() * 1000L, (Context) this.items));
                // Only a has_archive value of exactly 1 shows the catch-up icon; every other value
                // hides it.
                if (catchUpEpg.getHas_archive() == 1) {
                    catchUpIcon.setVisibility(View.VISIBLE);
                } else {
                    catchUpIcon.setVisibility(View.GONE);
                }
                // Only the row at selectedPosition shows the live label; with the constructor's
                // -1, no row shows it until a position is set.
                if (this.selectedPosition == position) {
                    liveLabel.setVisibility(View.VISIBLE);
                } else {
                    liveLabel.setVisibility(View.GONE);
                }
                // A null or empty duration clears the text and hides the clock, so a recycled row
                // does not keep the previous program's duration.
                String duration = catchUpEpg.getReadableDuration();
                if (duration != null && !duration.isEmpty()) {
                    durationTextView.setText(duration);
                    clockIcon.setVisibility(View.VISIBLE);
                } else {
                    durationTextView.setText("");
                    clockIcon.setVisibility(View.GONE);
                }
                itemView.setOnFocusChangeListener(new FocusChangeHandler(this, catchUpEpg, position, epgHolder, 4));
                itemView.setOnClickListener(new ClickHandler(this, catchUpEpg, position, 6));
                itemView.setAlpha(1f);
                break;
            }
            case 2: {
                DetailViewHolder channelHolder = (DetailViewHolder) holder;
                Context context = (Context) this.extra;
                EPGChannel channel = (EPGChannel) ((List<EPGChannel>) this.items).get(position);
                TextView nameTextView = (channelHolder).titleView;
                ImageView catchUpIcon = channelHolder.catchUpIcon;
                ImageView lockIcon = channelHolder.lockIcon;
                ImageView favoriteIcon = channelHolder.favoriteIcon;
                View itemView = channelHolder.itemView;
                nameTextView.setText(channel.getName());
                // Converting to a String matters if getNum returns an int, because
                // TextView.setText(int) would treat the number as a string resource id.
                channelHolder.numberText.setText(String.valueOf(channel.getNum()));
                if (channel.is_favorite()) {
                    favoriteIcon.setVisibility(View.VISIBLE);
                } else {
                    favoriteIcon.setVisibility(View.GONE);
                }
                if (channel.is_locked()) {
                    lockIcon.setVisibility(View.VISIBLE);
                } else {
                    lockIcon.setVisibility(View.GONE);
                }
                // tv_archive is a text flag; only "1" shows the catch-up icon.
                if (channel.getTv_archive().equalsIgnoreCase("1")) {
                    catchUpIcon.setVisibility(View.VISIBLE);
                } else {
                    catchUpIcon.setVisibility(View.GONE);
                }
                android.support.v4.media.session.ImageLoader.load((Context) this.extra, channelHolder.channelImage, channel.getStream_icon(), R.drawable.tv_icon, R.drawable.tv_icon, 520, 400);
                itemView.setOnClickListener(new ClickHandler(this, position, channel, 8));
                itemView.setOnFocusChangeListener(new FocusChangeHandler(this, channelHolder, position, channel, 6));
                itemView.setOnLongClickListener(new EpgLongClickListener(this, channel, position));
                // Four looks come from selection and focus: selected and focused, selected only,
                // focused only, or neither. hasFocus is read at bind time, so the background
                // matches focus only as it stood during this bind.
                if (this.selectedPosition == position) {
                    channelHolder.titleView.setTextColor(context.getResources().getColor(R.color.white));
                    if (itemView.hasFocus()) {
                        itemView.setBackgroundResource(R.drawable.live_item_selected_focus_bg);
                    } else {
                        itemView.setBackgroundResource(R.drawable.live_item_selected_bg);
                    }
                } else {
                    channelHolder.titleView.setTextColor(context.getResources().getColor(R.color.white_60));
                    if (itemView.hasFocus()) {
                        itemView.setBackgroundResource(R.drawable.live_item_focus_bg);
                    } else {
                        itemView.setBackgroundResource(R.color.trans_parent);
                    }
                }
                break;
            }
            case 3: {
                LabelHolder seasonHolder = (LabelHolder) holder;
                Context context = (Context) this.items;
                Season season = (Season) ((List<Season>) this.extra).get(position);
                TextView seasonNameTextView = (seasonHolder).labelText;
                View bottomBar = seasonHolder.container;
                View itemView = seasonHolder.itemView;
                // A null or empty season name falls back to a one-based label, so position 0 shows
                // "Season 1".
                String seasonName = (season.getName() != null && !season.getName().isEmpty()) ? season.getName() : "Season " + (position + 1);
                seasonNameTextView.setText(seasonName);
                itemView.setOnFocusChangeListener(new FocusChangeHandler(this, seasonHolder, season, position, 11));
                itemView.setOnClickListener(new ClickHandler(this, position, season, 13));
                // isFocused is true only when the row view itself holds focus, not one of its
                // children.
                if (itemView.isFocused()) {
                    itemView.setBackgroundResource(R.drawable.square_selected_bg);
                } else {
                    itemView.setBackgroundResource(R.color.trans_parent);
                }
                // The selected season gets white text and a visible bottom bar; the others get
                // white_60 text and no bar.
                if (position == this.selectedPosition) {
                    seasonNameTextView.setTextColor(context.getResources().getColor(R.color.white));
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    seasonNameTextView.setTextColor(context.getResources().getColor(R.color.white_60));
                    bottomBar.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                PosterViewHolder settingHolder = (PosterViewHolder) holder;
                ImageView posterImageView = (settingHolder).image;
                ImageView updateIcon = settingHolder.updateIcon;
                View itemView = settingHolder.itemView;
                // The entry's count goes to setImageResource, so it must be a drawable resource
                // id; its label becomes the title.
                posterImageView.setImageResource(((LabeledCount) ((List) this.items).get(position)).count);
                settingHolder.title.setText(((LabeledCount) ((List) this.items).get(position)).label);
                // Objects.equals tolerates a null selectedValue; the update icon shows only on
                // rows whose label equals the selected label.
                if (Objects.equals(((String) this.selectedValue), ((LabeledCount) ((List) this.items).get(position)).label)) {
                    updateIcon.setVisibility(View.VISIBLE);
                } else {
                    updateIcon.setVisibility(View.GONE);
                }
                // Focus is requested once, then selectedPosition drops to -1 so later rebinds do
                // not pull focus back; the settings constructor starts it at 0, so the first row
                // is focused on first bind.
                if (this.selectedPosition == position) {
                    itemView.requestFocus();
                    this.selectedPosition = -1;
                }
                // Kind 1 makes the listener cast this adapter as a settings list and forward the
                // row's LabeledCount to the ActionDispatcher in extra.
                itemView.setOnFocusChangeListener(new FocusChangeListener(this, position, 1));
                itemView.setOnClickListener(new ItemClickListener(this, position, 5));
                break;
            }
        }
    }

    /**
     * The itemViewType argument is ignored; the field viewType decides, so every row of one
     * adapter uses the same layout and holder class.
     */
    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        switch (viewType) {
            case 0: {
                return new ChannelHolder(TextUtils2.inflate(parent, R.layout.item_home_vod, parent, false));
            }
            case 1: {
                View itemView = TextUtils2.inflate(parent, R.layout.item_program_vertical, parent, false);
                PortalViewHolder h = new PortalViewHolder(itemView);
                h.durationText = itemView.findViewById(R.id.tv_duration);
                h.liveText = itemView.findViewById(R.id.txt_live);
                h.programText = itemView.findViewById(R.id.txt_program);
                h.startTimeText = itemView.findViewById(R.id.txt_start_time);
                h.endTimeText = itemView.findViewById(R.id.txt_end_time);
                h.catchUpIcon = itemView.findViewById(R.id.catch_image);
                h.clockIcon = itemView.findViewById(R.id.im_clock);
                return h;
            }
            case 2: {
                View itemView = TextUtils2.inflate(parent, R.layout.item_live_channel, parent, false);
                DetailViewHolder h = new DetailViewHolder(itemView);
                h.titleView = itemView.findViewById(R.id.txt_name);
                h.numberText = itemView.findViewById(R.id.txt_num);
                h.channelImage = itemView.findViewById(R.id.image_channel);
                h.favoriteIcon = itemView.findViewById(R.id.image_fav);
                h.catchUpIcon = itemView.findViewById(R.id.image_catch);
                h.lockIcon = itemView.findViewById(R.id.image_lock);
                return h;
            }
            case 3: {
                View itemView = TextUtils2.inflate(parent, R.layout.item_date_horizontal, parent, false);
                LabelHolder h = new LabelHolder(itemView);
                h.labelText = itemView.findViewById(R.id.txt_date);
                h.container = itemView.findViewById(R.id.bottom_bar);
                return h;
            }
            default: {
                View itemView = TextUtils2.inflate(parent, R.layout.item_setting, parent, false);
                PosterViewHolder h = new PosterViewHolder(itemView);
                h.image = itemView.findViewById(R.id.image_setting);
                h.title = itemView.findViewById(R.id.txt_setting);
                h.updateIcon = itemView.findViewById(R.id.image_update);
                return h;
            }
        }
    }

    /**
     * Writes extra, which holds the rows only for kinds 1 and 3, then redraws every row.
     */
    public void setItems(List items) {
        this.extra = items;
        this.notifyDataSetChanged();
    }

    /**
     * The selection is stored before notifyDataSetChanged so the rebind already sees it; for
     * settings, a position other than -1 makes that row take focus once.
     */
    public void setItemsWithSelection(int selectedPos, List items) {
        this.items = items;
        this.selectedPosition = selectedPos;
        this.notifyDataSetChanged();
    }

    /**
     * Settings list: rows in items, the ActionDispatcher in extra, and the label that marks a row
     * with the update icon in selectedValue.
     */
    public MovieCreditAdapter(ArrayList items, String selectedLabel, ActionDispatcher listener) {
        super();
        this.viewType = 4;
        this.selectedPosition = 0;
        this.items = items;
        this.extra = listener;
        this.selectedValue = selectedLabel;
    }

    /**
     * Catch-up program list: the Context goes in items for time formatting and the programs in
     * extra; -1 means no row starts with the live label.
     */
    public MovieCreditAdapter(Context context, ArrayList channels, Function3 clickHandler) {
        super();
        this.viewType = 1;
        this.selectedPosition = -1;
        this.items = context;
        this.extra = channels;
        this.selectedValue = clickHandler;
    }

    /**
     * Live channel list: the Context goes in extra for colours and images, the channels in items,
     * and selectedIndex marks the highlighted channel.
     */
    public MovieCreditAdapter(Context context, List channels, int selectedIndex, CatchupChannelCallback callback) {
        super();
        this.viewType = 2;
        this.extra = context;
        this.items = channels;
        this.selectedPosition = selectedIndex;
        this.selectedValue = callback;
    }
}
