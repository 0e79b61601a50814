/*
 * Builds the season and episode rows once per fragment and fills them asynchronously. onCreate
 * reads the arguments and looks up the stored SeriesModel row, and onCreateView wires both
 * adapters to SeasonSelectHandler callbacks and calls loadContent, whose result lands in
 * showSeasons on the main thread. showSeasons restores the saved season, fills the season adapter
 * and selects that season. onEpisodeSelected then records the choice in Realm and launches a
 * player. onResume and the key handler reuse the shown season index held by episodeAdapter.
 */
package shtv.shadeed.tiviapps.pages.series;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EpisodeAdapter;
import app.adapters.MovieCreditAdapter;
import app.api.ApiClient;

import io.realm.Realm;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.BaseFragment;
import shtv.shadeed.tiviapps.base.Marker;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.EpisodeModel;
import shtv.shadeed.tiviapps.models.ResumeModel;
import shtv.shadeed.tiviapps.models.Season;
import shtv.shadeed.tiviapps.models.SeriesInfoResponse;
import shtv.shadeed.tiviapps.models.SeriesModel;

/**
 * The series detail page (also called SeriesInfoFragment): the seasons as tabs and the episodes of
 * the chosen season with their watch progress. The seasons come from get_series_info, or for a
 * playlist source from the stored episodes. Clicking an episode stores the season's episodes,
 * marks the series as recently watched and opens the series player.
 */
public class SeriesDetailFragment extends BaseFragment {

    /**
     * The views of fragment_series_info.
     */
    public static final class Binding {
        public final View root;
        public final TextView nameText;
        public final TextView categoryText;
        public final RecyclerView seasonsList;
        public final RecyclerView episodesList;

        Binding(View root) {
            this.root = root;
            nameText = root.findViewById(R.id.txt_name);
            categoryText = root.findViewById(R.id.txt_category);
            seasonsList = root.findViewById(R.id.recycler_season);
            episodesList = root.findViewById(R.id.recycler_episode);
        }
    }

    /**
     * Once set it is kept, so a later onCreateView hands back the same root and the loaded
     * adapters instead of inflating again.
     */
    public Binding binding;
    /**
     * The main screen (MainActivity); its isDataLoaded flag follows the focus.
     */
    public Marker hostActivity;
    public AppSettings appSettings;
    /**
     * The stored row of this series, or null when none matches; with null the saved season is not
     * restored and nothing is marked as recently watched.
     */
    public SeriesModel series;
    /**
     * Null until showSeasons runs; onKeyEvent and onResume do nothing before then.
     */
    public SeriesInfoResponse seriesInfo;
    public MovieCreditAdapter seasonAdapter;
    public EpisodeAdapter episodeAdapter;
    /**
     * Index into the season list: 0 by default, replaced by the row's saved season_pos when it is
     * in range.
     */
    public int selectedSeason = 0;
    public int selectedEpisode = 0;

    public String seriesName;
    public String seriesId;
    public String categoryName;

    /**
     * The host is set on the instance rather than in the arguments, so only the three strings live
     * in the Bundle.
     */
    public static SeriesDetailFragment newInstance(String name, String seriesId, String categoryName, Marker host) {
        SeriesDetailFragment fragment = new SeriesDetailFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("series_id", seriesId);
        args.putString("category_name", categoryName);
        fragment.setArguments(args);
        fragment.hostActivity = host;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            seriesName = getArguments().getString("name");
            seriesId = getArguments().getString("series_id");
            categoryName = getArguments().getString("category_name");
        }
        appSettings = helper;
        Realm realm = (Realm) AppSettings.getInstance(getContext()).realm;
        // The series_id match is used when an id was passed, the name match otherwise; findFirst
        // gives null when no row matches.
        series = seriesId != null
                ? realm.where(SeriesModel.class).equalTo("series_id", seriesId).findFirst()
                : realm.where(SeriesModel.class).equalTo("name", seriesName).findFirst();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the kept root means the adapters, and the load below, are set up only on the
        // first call.
        if (binding != null) {
            return binding.root;
        }
        binding = new Binding(inflater.inflate(R.layout.fragment_series_info, container, false));
        binding.nameText.setText(seriesName);
        binding.categoryText.setText(categoryName);

        // Kind 3 of MovieCreditAdapter serves the season tabs; its items field carries the Context
        // here, and the season list arrives later in extra from showSeasons.
        seasonAdapter = new MovieCreditAdapter(3);
        seasonAdapter.items = getContext();
        seasonAdapter.selectedValue = new SeasonSelectHandler(this, 0);
        seasonAdapter.selectedPosition = selectedSeason;
        binding.seasonsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.seasonsList.setAdapter(seasonAdapter);
        binding.seasonsList.setOnFocusChangeListener(new SeriesFocusListener(this, 1));

        // Episode clicks and season picks both go through SeasonSelectHandler, told apart by kind
        // 1 and kind 0.
        episodeAdapter = new EpisodeAdapter(new SeasonSelectHandler(this, 1));
        binding.episodesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.episodesList.setAdapter(episodeAdapter);
        binding.episodesList.setOnFocusChangeListener(new SeriesFocusListener(this, 2));

        // Runs last because showSeasons writes into both adapters and the bound lists.
        loadContent();
        return binding.root;
    }

    /**
     * Reads the seasons: from the stored episodes for a playlist source, else from the panel.
     */
    @Override
    public void loadContent() {
        if (helper.isDirectMode()) {
            showSeasons(SeriesInfoResponse.of(AppSettings.getInstance(getContext()).findSeasons(seriesName)));
            return;
        }
        ApiClient.getService(helper.getServerUrl()).getSeriesInfo(helper.getUsername(), helper.getPassword(), seriesId)
                .enqueue(new Callback<SeriesInfoResponse>() {
                    @Override
                    public void onResponse(Call<SeriesInfoResponse> call, Response<SeriesInfoResponse> response) {
                        // A missing body, as on an error status, and a failed call both become an
                        // empty season list, so showSeasons runs in every outcome and then shows
                        // no tabs.
                        SeriesInfoResponse body = response.body();
                        new Handler(Looper.getMainLooper()).post(() -> showSeasons(body != null ? body : SeriesInfoResponse.of(new java.util.ArrayList<>())));
                    }

                    @Override
                    public void onFailure(Call<SeriesInfoResponse> call, Throwable t) {
                        new Handler(Looper.getMainLooper()).post(() -> showSeasons(SeriesInfoResponse.of(new java.util.ArrayList<>())));
                    }
                });
    }

    // Shows the season tabs and the episodes of the selected season (the first one, or the one
    // watched last).
    public void showSeasons(SeriesInfoResponse info) {
        seriesInfo = info;
        List<Season> seasons = info.getSeasons();
        // A saved season_pos of 2 is kept when there are three seasons; with two seasons,
        // selectedSeason stays as it was.
        if (series != null && series.getSeason_pos() < seasons.size()) {
            selectedSeason = series.getSeason_pos();
        }
        seasonAdapter.extra = seasons;
        seasonAdapter.selectedPosition = selectedSeason;
        seasonAdapter.notifyDataSetChanged();
        if (!seasons.isEmpty()) {
            // Selecting the season fills the episode row; the focus request is posted to the
            // season list's queue rather than made at once.
            new SeasonSelectHandler(this, 0).invoke(seasons.get(selectedSeason), selectedSeason, Boolean.TRUE);
            binding.seasonsList.post(new FocusRequestRunnable(this, 0));
        }
    }

    @Override
    public void refreshContent() {
        binding.nameText.setText(seriesName);
    }

    /**
     * The saved watch progress (percent) of an episode; key = series name + season name + episode
     * title, as the series players save it.
     */
    public int getWatchProgress(String key) {
        // The first entry whose name equals the key wins; no match, or an empty list, gives 0.
        for (ResumeModel resume : helper.getResumeList()) {
            if (key.equals(resume.getName())) {
                return resume.getPro();
            }
        }
        return 0;
    }

    public void onSeasonSelected(Season season, int position) {
        int previous = seasonAdapter.selectedPosition;
        selectedSeason = position;
        seasonAdapter.selectedPosition = position;
        // Both the old and the new tab are redrawn so only one shows as selected; when they are
        // the same, that one item is redrawn twice.
        seasonAdapter.notifyItemChanged(previous);
        seasonAdapter.notifyItemChanged(position);
    }

    /**
     * Plays an episode: stores the season's episodes for the player, keeps the series in the
     * recently watched list with this season and episode, and opens the TV or phone player.
     */
    public void onEpisodeSelected(int position, EpisodeModel episode) {
        selectedEpisode = position;
        // The season whose episodes are shown (focus alone moves selectedSeason).
        final int seasonPos = episodeAdapter.seasonNumber;
        // seasonPos indexes the seasons loaded by showSeasons.
        Season season = seriesInfo.getSeasons().get(seasonPos);
        helper.saveEpisodeList(season.getEpisodeModels());
        if (series != null) {
            // The write runs as an async Realm transaction; ResumeSeriesLoader kind 0 runs only
            // after it commits, so it sees the updated row.
            final SeriesModel row = series;
            ((Realm) AppSettings.getInstance(getContext()).realm).executeTransactionAsync(realm -> {
                row.setIs_recent(true);
                row.setSeason_pos(seasonPos);
                row.setEpisode_pos(position);
            }, () -> new ResumeSeriesLoader(this, 0).onEvent());
        }
        // TV devices get the D-pad player, other devices the phone player; both receive the same
        // extras.
        Class<?> player = ApiHelper.isTvDevice(getContext()) ? SeriesPlayerActivity.class : SeriesMobilePlayerActivity.class;
        Intent intent = new Intent(getContext(), player);
        intent.putExtra("stream_id", episode.getId());
        // position is the episode's index within the season and season_pos the season's index, the
        // same values just written to the Realm row.
        intent.putExtra("position", position);
        intent.putExtra("season_pos", seasonPos);
        intent.putExtra("series_name", seriesName);
        intent.putExtra("season_name", season.getName());
        intent.putExtra("tmdb_id", "");
        startActivity(intent);
    }

    // Back from a player: the progress of the shown season is read again.
    @Override
    public void onResume() {
        super.onResume();
        // The bounds check keeps the index within the loaded seasons; selecting that season again
        // redraws its episodes with fresh progress.
        if (seriesInfo != null && episodeAdapter.seasonNumber < seriesInfo.getSeasons().size()) {
            int shown = episodeAdapter.seasonNumber;
            new SeasonSelectHandler(this, 0).invoke(seriesInfo.getSeasons().get(shown), shown, Boolean.TRUE);
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Only key-down events count, and only once the view and the seasons exist; other events
        // go on to default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN || binding == null || seriesInfo == null) {
            return false;
        }
        boolean inSeasons = binding.seasonsList.hasFocus();
        boolean inEpisodes = binding.episodesList.hasFocus();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down leaves the tabs only when the episode row has items, so focus does not move
                // to an empty list.
                if (inSeasons && episodeAdapter.getItemCount() > 0) {
                    binding.episodesList.post(new FocusRequestRunnable(this, 1));
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (inEpisodes) {
                    binding.seasonsList.post(new FocusRequestRunnable(this, 0));
                    return true;
                }
                break;
            // Rewind and fast forward act only inside the two rows: rewind posts the same modes 0
            // and 1 that Up and Down use for the focused row, and fast forward posts 2 for the
            // tabs and 3 for the episodes.
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (inSeasons || inEpisodes) {
                    binding.root.post(new FocusRequestRunnable(this, inSeasons ? 0 : 1));
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (inSeasons || inEpisodes) {
                    binding.root.post(new FocusRequestRunnable(this, inSeasons ? 2 : 3));
                    return true;
                }
                break;
        }
        return false;
    }

    // Puts the focus back on the episode focused last.
    @Override
    public boolean isItemSelected() {
        // With no episodes there is nothing to focus, so false tells the caller that the focus was
        // not placed.
        if (binding == null || episodeAdapter.getItemCount() == 0) {
            return false;
        }
        // The request waits 100 ms on the episode list's queue; true reports it as scheduled.
        binding.episodesList.postDelayed(new FocusRequestRunnable(this, 4), 100);
        return true;
    }
}
