/*
 * One adapter class for five row kinds, chosen by the type it is built with; it creates and binds
 * a different holder for each. The three untyped fields change meaning per type. For checkable
 * labels, context holds the String[] labels, checkedStates the boolean[] flags and dataList the
 * Function2 listener. For the other types, context is the Context and dataList the List of models.
 * For channel, series and movie rows, checkedStates also holds the ResultClickHandler that
 * ItemTouchListener calls on release. Clicks and focus go to ClickHandler, FocusChangeHandler,
 * ItemClickListener and FocusColorListener, with this adapter attached.
 */
package app.adapters;

import android.content.Context;
import android.support.v4.media.session.ImageLoader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import kotlin.jvm.functions.Function2;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.AppConstants;
import shtv.shadeed.tiviapps.models.CastModel;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SeriesModel;
import util.TextUtils2;

// type: 0 cast, 1 checkable labels, 2 live channels, 3 series, otherwise movies
public final class MultiTypeAdapter extends Adapter {
    public final int type;
    public Object checkedStates;
    public Object dataList;
    public Object context;

    /**
     * Sets only the type; the caller must fill context, dataList and, for touch-enabled rows,
     * checkedStates before the list is bound.
     */
    public MultiTypeAdapter(final int type) {
        this.type = type;
    }

    @Override
    public final int getItemCount() {
        switch (type) {
            case 0: {
                final List list = (List) dataList;
                return (list == null) ? 0 : list.size();
            }
            case 1: {
                // The label array has no null check, unlike the list-backed types, where a null
                // list yields zero rows.
                return ((String[]) context).length;
            }
            case 2: {
                final List list = (List) dataList;
                return (list == null) ? 0 : list.size();
            }
            case 3: {
                final List list = (List) dataList;
                return (list == null) ? 0 : list.size();
            }
            default: {
                final List list = (List) dataList;
                return (list == null) ? 0 : list.size();
            }
        }
    }

    @Override
    public final long getItemId(final int position) {
        switch (this.type) {
            case 0:
                // Cast rows use their position as a stable id; every other type returns
                // RecyclerView's default, NO_ID.
                return position;
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public final void onBindViewHolder(final ViewHolder holder, final int position) {
        switch (this.type) {
            case 0: {
                final CastViewHolder castViewHolder = (CastViewHolder) holder;
                final ImageView imageView = castViewHolder.imageView;
                final Context context = (Context) this.context;
                final CastModel castModel = (CastModel) ((List) this.dataList).get(position);
                // A non-empty profile path is appended to imageBaseUrl with no separator added,
                // and cast_icon fills in while loading and on error. Without a path the icon
                // itself is loaded with the same circle crop, so every avatar looks alike.
                if (castModel.getProfile_path() != null && !castModel.getProfile_path().isEmpty()) {
                    Glide.with(context).load(AppConstants.imageBaseUrl + castModel.getProfile_path()).placeholder(R.drawable.cast_icon).transform(new CircleCrop()).error(R.drawable.cast_icon).into(imageView);
                } else {
                    Glide.with(context).load(R.drawable.cast_icon).transform(new CircleCrop()).into(imageView);
                }
                castViewHolder.nameView.setText(castModel.getName());
                castViewHolder.itemView.setOnFocusChangeListener(new FocusChangeHandler(this, castModel, position, castViewHolder, 0));
                castViewHolder.itemView.setOnClickListener(new ClickHandler(this, castModel, position, 0));
                return;
            }
            case 1: {
                final CheckedItemHolder checkedItemHolder = (CheckedItemHolder) holder;
                final CheckedTextView checkedText = checkedItemHolder.nameView;
                checkedText.setText(((String[]) this.context)[position]);
                // Labels and flags are indexed by the same position, so the boolean array must be
                // at least as long as the label array.
                checkedText.setChecked(((boolean[]) this.checkedStates)[position]);
                // Clicking toggles the flag through ItemClickListener kind 1, which rebinds this
                // row so that setChecked shows the new state.
                checkedItemHolder.itemView.setOnClickListener(new ItemClickListener(this, position, 1));
                checkedItemHolder.itemView.setOnFocusChangeListener(new FocusColorListener(0, checkedItemHolder));
                return;
            }
            case 2: {
                final ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
                final EPGChannel channel = (EPGChannel) ((List) this.dataList).get(position);
                channelViewHolder.nameView.setText(channel.getName());
                // Channel logos fall back to tv_icon both while loading and on error.
                ImageLoader.load((Context) this.context, channelViewHolder.imageView, channel.getStream_icon(), R.drawable.tv_icon, R.drawable.tv_icon, 600, 400);
                channelViewHolder.itemView.setOnFocusChangeListener(new FocusChangeHandler(this, channelViewHolder, channel, position, 7));
                channelViewHolder.itemView.setOnClickListener(new ClickHandler(this, channel, position, 9));
                // Channel, series and movie rows also get an ItemTouchListener whose kind matches
                // the holder created for this type; cast and label rows get none.
                channelViewHolder.itemView.setOnTouchListener(new ItemTouchListener(this, channelViewHolder, channel, position, 0));
                return;
            }
            case 3: {
                final SeriesViewHolder seriesViewHolder = (SeriesViewHolder) holder;
                final SeriesModel seriesModel = (SeriesModel) ((List) this.dataList).get(position);
                seriesViewHolder.nameView.setText(seriesModel.getName());
                ImageLoader.loadRounded((Context) this.context, seriesViewHolder.logoView, seriesModel.getStream_icon(), R.drawable.media_placeholder, R.drawable.media_error_bg, 710, 960, 40);
                seriesViewHolder.itemView.setOnFocusChangeListener(new FocusChangeHandler(this, seriesViewHolder, seriesModel, position, 8));
                seriesViewHolder.itemView.setOnClickListener(new ClickHandler(this, seriesModel, position, 10));
                seriesViewHolder.itemView.setOnTouchListener(new ItemTouchListener(this, seriesViewHolder, seriesModel, position, 1));
                return;
            }
            default: {
                final ChannelHolder channelHolder = (ChannelHolder) holder;
                final MovieModel movieModel = (MovieModel) ((List) this.dataList).get(position);
                channelHolder.nameText.setText(movieModel.getName());
                ImageLoader.loadRounded((Context) this.context, channelHolder.logoImage, movieModel.getStreamIcon(), R.drawable.media_placeholder, R.drawable.media_error_bg, 710, 960, 40);
                channelHolder.itemView.setOnFocusChangeListener(new FocusChangeHandler(this, channelHolder, movieModel, position, 10));
                channelHolder.itemView.setOnClickListener(new ClickHandler(this, movieModel, position, 12));
                channelHolder.itemView.setOnTouchListener(new ItemTouchListener(this, channelHolder, movieModel, position, 2));
                return;
            }
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        switch (type) {
            case 0: {
                final View view = TextUtils2.inflate(viewGroup, R.layout.item_cast, viewGroup, false);
                final CastViewHolder castViewHolder = new CastViewHolder(view);
                // Holder fields are assigned right after construction, because CastViewHolder's
                // constructor leaves them null.
                castViewHolder.nameView = (TextView) view.findViewById(R.id.txt_name);
                castViewHolder.imageView = (ImageView) view.findViewById(R.id.image_vod);
                return castViewHolder;
            }
            case 1: {
                final View view = TextUtils2.inflate(viewGroup, R.layout.item_hide_category, viewGroup, false);
                final CheckedItemHolder checkedItemHolder = new CheckedItemHolder(view);
                checkedItemHolder.nameView = (CheckedTextView) view.findViewById(R.id.txt_name);
                return checkedItemHolder;
            }
            case 2: {
                final View view = TextUtils2.inflate(viewGroup, R.layout.item_home_live, viewGroup, false);
                final ChannelViewHolder channelViewHolder = new ChannelViewHolder(view);
                channelViewHolder.nameView = (TextView) view.findViewById(R.id.txt_name);
                channelViewHolder.imageView = (ImageView) view.findViewById(R.id.image_channel);
                return channelViewHolder;
            }
            case 3: {
                final View view = TextUtils2.inflate(viewGroup, R.layout.item_home_vod, viewGroup, false);
                final SeriesViewHolder seriesViewHolder = new SeriesViewHolder(view);
                seriesViewHolder.nameView = (TextView) view.findViewById(R.id.txt_name);
                seriesViewHolder.logoView = (ImageView) view.findViewById(R.id.image_logo);
                return seriesViewHolder;
            }
            default:
                // Movies share the item_home_vod layout with series, but the series case fills its
                // holder's fields here, while the movie ChannelHolder gets only the inflated view.
                return new ChannelHolder(TextUtils2.inflate(viewGroup, R.layout.item_home_vod, viewGroup, false));
        }
    }

    /**
     * Sets every flag to the same value and rebinds all rows with notifyDataSetChanged. The
     * Function2 listener is not called, so the caller must react to the change itself. Because it
     * casts context and checkedStates to arrays, it applies only to the checkable-labels type.
     */
    public final void setAllChecked(final boolean checked) {
        int i = 0;
        while (i < ((String[]) this.context).length) {
            ((boolean[]) this.checkedStates)[i] = checked;
            ++i;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Builds a checkable-label list directly, storing labels in context, flags in checkedStates
     * and the listener in dataList. The flags array is kept by reference, so toggles write
     * straight into the caller's array.
     */
    public MultiTypeAdapter(final String[] labels, final boolean[] checkedStates, final Function2 listener) {
        this.type = 1;
        this.context = labels;
        this.checkedStates = checkedStates;
        this.dataList = listener;
    }
}
