/*
 * Updates a list row's look when it gains or loses focus and, on gaining it, tells the screen
 * which item is now focused. Each instance holds the adapter, the row position, two objects and a
 * kind. onFocusChange switches on the kind, casts the objects, swaps backgrounds, scale and the
 * TextView selected state, and calls the adapter's callback with Boolean.FALSE, the counterpart of
 * the TRUE that ClickHandler sends for the same rows. Which field holds the view holder and which
 * the model depends on the kind, so callers must pass them in the order that kind's branch reads
 * them.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function3;

import search.ResultClickHandler;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.models.CastModel;
import shtv.shadeed.tiviapps.models.CatchUpEpg;
import shtv.shadeed.tiviapps.models.CatchupModel;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.EpisodeModel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.Season;
import shtv.shadeed.tiviapps.models.SeriesModel;
import shtv.shadeed.tiviapps.pages.ActionDispatcher;
import shtv.shadeed.tiviapps.pages.MainActivity;
import shtv.shadeed.tiviapps.pages.MenuAdapter;
import shtv.shadeed.tiviapps.pages.MenuItem;
import shtv.shadeed.tiviapps.pages.MenuItemViewHolder;
import shtv.shadeed.tiviapps.pages.catchup.CatchupChannelCallback;
import shtv.shadeed.tiviapps.pages.series.SeasonSelectHandler;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final RecyclerView.Adapter owner;
    /**
     * Holds the view holder for the default branch and kinds 1 and 5 to 11, but the model for
     * kinds 0, 2, 3 and 4.
     */
    public final Object item;
    /**
     * Row position from bind time. It is passed on to callbacks and compared with the adapter's
     * selected index to choose backgrounds.
     */
    public final int position;
    /**
     * The opposite of item: the model for the default branch and kinds 1 and 5 to 11, the view
     * holder for kinds 0, 2, 3 and 4.
     */
    public final Object holder;
    /**
     * Values 0 to 11 pick a branch; any other value is handled as a menu row.
     */
    public final int kind;

    /**
     * Takes the second object as a plain Object; the other constructor types it as a ViewHolder
     * and orders the parameters differently.
     */
    public FocusChangeHandler(RecyclerView.Adapter owner, Object item, int position, Object holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    /**
     * Kind 0 is the last label and has no statements, so it leaves the switch. The cast-row code
     * after the switch runs only for kind 0; every other branch returns inside.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            default: {
                MenuAdapter menuAdapter = (MenuAdapter) this.owner;
                Object itemObject = this.item;
                int pos = this.position;
                Object holderObject = this.holder;
                MenuItemViewHolder menuItemViewHolder = (MenuItemViewHolder) itemObject;
                MenuItem menuItem = (MenuItem) holderObject;
                // Menu row: the text style and icon follow both focus and whether this row's key
                // equals the menu's selectedKey. Gaining focus also dispatches the item with
                // FALSE, and this handler never changes selectedKey.
                menuAdapter.updateTextStyle(hasFocus, menuItemViewHolder);
                TextView textView = menuItemViewHolder.label;
                boolean isSelected = menuItem.key.equals(menuAdapter.selectedKey);
                MainActivity.updateMenuIcon(menuAdapter.activity, menuItemViewHolder.icon, isSelected, hasFocus);
                if (hasFocus) {
                    // The selected state is what a marquee-ellipsized TextView needs before it
                    // scrolls; it is cleared again on blur.
                    textView.setSelected(true);
                    menuAdapter.dispatcher.invoke(pos, menuItem, Boolean.FALSE);
                    return;
                }
                textView.setSelected(false);
                return;
            }
            case 11: {
                MovieCreditAdapter contentAdapter = (MovieCreditAdapter) this.owner;
                LabelHolder labelHolder = (LabelHolder) this.item;
                Season season = (Season) this.holder;
                int pos = this.position;
                View itemView = labelHolder.itemView;
                // Season row: the highlight follows focus, and only gaining focus notifies the
                // season handler.
                if (hasFocus) {
                    itemView.setBackgroundResource(R.drawable.square_selected_bg);
                } else {
                    itemView.setBackgroundResource(R.color.trans_parent);
                }
                if (hasFocus) {
                    ((SeasonSelectHandler) contentAdapter.selectedValue).invoke(season, pos, Boolean.FALSE);
                    return;
                }
                return;
            }
            case 10: {
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) this.owner;
                ChannelHolder channelHolder = (ChannelHolder) this.item;
                MovieModel movieModel = (MovieModel) this.holder;
                int pos = this.position;
                TextView title = channelHolder.nameText;
                View logo = channelHolder.logoImage;
                // Movie tile: focus grows the logo from 0.95 to full size and swaps in the
                // selected background; blur reverses both.
                if (hasFocus) {
                    logo.setScaleX(1.0f);
                    logo.setScaleY(1.0f);
                    title.setSelected(true);
                    logo.setBackgroundResource(R.drawable.video_selected_bg);
                    ((ResultClickHandler) multiTypeAdapter.checkedStates).invoke(movieModel, pos, Boolean.FALSE);
                    return;
                }
                logo.setScaleX(0.95f);
                logo.setScaleY(0.95f);
                title.setSelected(false);
                logo.setBackgroundResource(R.drawable.video_bg);
                return;
            }
            case 9: {
                LiveCategoryAdapter liveCategoryAdapter = (LiveCategoryAdapter) this.owner;
                CategoryViewHolder categoryHolder = (CategoryViewHolder) this.item;
                CategoryModel categoryModel = (CategoryModel) this.holder;
                int pos = this.position;
                View itemView = categoryHolder.itemView;
                TextView name = categoryHolder.nameView;
                // Category rows combine focus and selection into four backgrounds. With
                // selectedIndex 3: row 3 gaining focus gets live_item_selected_focus_bg, row 5
                // gaining focus gets live_item_focus_bg, row 3 losing focus gets
                // live_item_selected_bg, and row 5 losing focus gets transparent.
                if (hasFocus) {
                    name.setSelected(true);
                    // The listener runs before selectedIndex is read, so any index change the
                    // listener makes shows in the chosen background.
                    liveCategoryAdapter.listener.invoke(categoryModel, pos, Boolean.FALSE);
                    int selected = liveCategoryAdapter.selectedIndex;
                    int focusedBackground = selected == pos ? R.drawable.live_item_selected_focus_bg : R.drawable.live_item_focus_bg;
                    itemView.setBackgroundResource(focusedBackground);
                    return;
                }
                int selected = liveCategoryAdapter.selectedIndex;
                int background = selected == pos ? R.drawable.live_item_selected_bg : android.R.color.transparent;
                itemView.setBackgroundResource(background);
                name.setSelected(false);
                return;
            }
            case 8: {
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) this.owner;
                SeriesViewHolder seriesViewHolder = (SeriesViewHolder) this.item;
                SeriesModel seriesModel = (SeriesModel) this.holder;
                int pos = this.position;
                TextView nameView = seriesViewHolder.nameView;
                View logoView = seriesViewHolder.logoView;
                // Series tile: same grow and background swap as the movie tile, with the series
                // passed to the result callback.
                if (hasFocus) {
                    logoView.setScaleX(1.0f);
                    logoView.setScaleY(1.0f);
                    nameView.setSelected(true);
                    logoView.setBackgroundResource(R.drawable.video_selected_bg);
                    ((ResultClickHandler) multiTypeAdapter.checkedStates).invoke(seriesModel, pos, Boolean.FALSE);
                    return;
                }
                logoView.setScaleX(0.95f);
                logoView.setScaleY(0.95f);
                nameView.setSelected(false);
                logoView.setBackgroundResource(R.drawable.video_bg);
                return;
            }
            case 7: {
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) this.owner;
                ChannelViewHolder channelHolder = (ChannelViewHolder) this.item;
                TextView name = channelHolder.nameView;
                View itemView = channelHolder.itemView;
                EPGChannel epgChannel = (EPGChannel) this.holder;
                // Channel tile: focus only restores full scale and selects the name, leaving the
                // background as it was. Blur shrinks the tile to 0.95 and sets the coloured
                // selector background.
                if (hasFocus) {
                    itemView.setScaleX(1.0f);
                    itemView.setScaleY(1.0f);
                    name.setSelected(true);
                    ((ResultClickHandler) multiTypeAdapter.checkedStates).invoke(epgChannel, this.position, Boolean.FALSE);
                    return;
                }
                itemView.setScaleX(0.95f);
                itemView.setScaleY(0.95f);
                name.setSelected(false);
                itemView.setBackgroundResource(R.drawable.video_selector_colored);
                return;
            }
            case 6: {
                MovieCreditAdapter contentAdapter = (MovieCreditAdapter) this.owner;
                DetailViewHolder detailViewHolder = (DetailViewHolder) this.item;
                EPGChannel epgChannel = (EPGChannel) this.holder;
                int pos = this.position;
                TextView title = detailViewHolder.titleView;
                View itemView = detailViewHolder.itemView;
                // Catch-up channel row: the same four-background rule as the category rows, keyed
                // on selectedPosition. Both trailing flags passed to the callback are FALSE.
                if (hasFocus) {
                    int selected = contentAdapter.selectedPosition;
                    int focusedBackground = selected == pos ? R.drawable.live_item_selected_focus_bg : R.drawable.live_item_focus_bg;
                    itemView.setBackgroundResource(focusedBackground);
                    CatchupChannelCallback channelListener = (CatchupChannelCallback) contentAdapter.selectedValue;
                    Integer boxedPosition = pos;
                    Boolean notClicked = Boolean.FALSE;
                    channelListener.invoke(epgChannel, boxedPosition, notClicked, notClicked);
                    title.setSelected(true);
                    return;
                }
                int selected = contentAdapter.selectedPosition;
                int background = selected == pos ? R.drawable.live_item_selected_bg : android.R.color.transparent;
                itemView.setBackgroundResource(background);
                title.setSelected(false);
                return;
            }
            case 5: {
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.owner;
                CategoryViewHolder categoryHolder = (CategoryViewHolder) this.item;
                CategoryModel categoryModel = (CategoryModel) this.holder;
                int pos = this.position;
                View itemView = categoryHolder.itemView;
                TextView name = categoryHolder.nameView;
                // Same as the live category branch, but the selection is read from
                // CategoryAdapter.selectedPosition.
                if (hasFocus) {
                    name.setSelected(true);
                    categoryAdapter.listener.invoke(categoryModel, pos, Boolean.FALSE);
                    int selected = categoryAdapter.selectedPosition;
                    int focusedBackground = selected == pos ? R.drawable.live_item_selected_focus_bg : R.drawable.live_item_focus_bg;
                    itemView.setBackgroundResource(focusedBackground);
                    return;
                }
                int selected = categoryAdapter.selectedPosition;
                int background = selected == pos ? R.drawable.live_item_selected_bg : android.R.color.transparent;
                itemView.setBackgroundResource(background);
                name.setSelected(false);
                return;
            }
            case 4: {
                MovieCreditAdapter contentAdapter = (MovieCreditAdapter) this.owner;
                CatchUpEpg catchUpEpg = (CatchUpEpg) this.item;
                TextView liveLabel = ((PortalViewHolder) this.holder).liveText;
                int pos = this.position;
                // Catch-up programme row: only the live label's selected state changes, and the
                // programme goes to the Function3 callback on focus.
                if (hasFocus) {
                    ((Function3) contentAdapter.selectedValue).invoke(catchUpEpg, pos, Boolean.FALSE);
                    liveLabel.setSelected(true);
                    return;
                }
                liveLabel.setSelected(false);
                return;
            }
            case 3: {
                EpisodeAdapter2 episodeAdapter2 = (EpisodeAdapter2) this.owner;
                EpisodeModel episodeModel = (EpisodeModel) this.item;
                View itemView = ((CardHolder) this.holder).itemView;
                int pos = this.position;
                // Episode card: the background follows focus, and gaining focus sends the episode
                // to the rowListener.
                if (hasFocus) {
                    ((ActionDispatcher) episodeAdapter2.rowListener).invoke(episodeModel, pos, Boolean.FALSE);
                    itemView.setBackgroundResource(R.drawable.video_selected_bg);
                    return;
                }
                itemView.setBackgroundResource(R.drawable.video_bg);
                return;
            }
            case 2: {
                EpisodeAdapter episodeAdapter = (EpisodeAdapter) this.owner;
                EpisodeModel episodeModel = (EpisodeModel) this.item;
                EpisodeHolder episodeHolder = (EpisodeHolder) this.holder;
                int pos = this.position;
                TextView episodeName = episodeHolder.titleText;
                View episodeImage = episodeHolder.episodeImage;
                // Episode row: the image background and the title's selected state both follow
                // focus; the seriesPage callback is told only on gain.
                if (hasFocus) {
                    episodeAdapter.seriesPage.invoke(episodeModel, pos, Boolean.FALSE);
                    episodeImage.setBackgroundResource(R.drawable.square_selected_bg);
                    episodeName.setSelected(true);
                    return;
                }
                episodeImage.setBackgroundResource(R.drawable.video_bg);
                episodeName.setSelected(false);
                return;
            }
            case 1: {
                CatchupDateAdapter catchupDateAdapter = (CatchupDateAdapter) this.owner;
                TextPairViewHolder textPairHolder = (TextPairViewHolder) this.item;
                CatchupModel catchupModel = (CatchupModel) this.holder;
                int pos = this.position;
                // The date adapter redraws the background for both focus states itself; only
                // gaining focus notifies the listener.
                catchupDateAdapter.updateBackground(textPairHolder, pos, hasFocus);
                if (hasFocus) {
                    catchupDateAdapter.listener.invoke(catchupModel, pos, Boolean.FALSE);
                    return;
                }
                return;
            }
            case 0: 
        }
        MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) this.owner;
        Object itemObject = this.item;
        int pos = this.position;
        Object holderObject = this.holder;
        CastModel castModel = (CastModel) itemObject;
        CastViewHolder castViewHolder = (CastViewHolder) holderObject;
        View imageView = castViewHolder.imageView;
        // Cast row: focus shows the image at full size with a white-bordered circle; blur shrinks
        // it to 0.9 and clears the background.
        if (hasFocus) {
            ((ActionDispatcher) multiTypeAdapter.checkedStates).invoke(castModel, pos, Boolean.FALSE);
            imageView.setScaleX(1.0f);
            imageView.setScaleY(1.0f);
            imageView.setBackgroundResource(R.drawable.circle_bg_white_border);
            return;
        }
        imageView.setScaleX(0.9f);
        imageView.setScaleY(0.9f);
        imageView.setBackgroundResource(R.color.trans_parent);
    }

    /**
     * The view holder goes into item, so this form fits only kinds whose branch reads the view
     * holder from item.
     */
    public FocusChangeHandler(RecyclerView.Adapter owner, ViewHolder item, Object holder, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }
}
