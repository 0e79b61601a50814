/*
 * Lists recent channels, resume movies or resume series by name and lets the user choose which to
 * clear, then rewrites the store. onCreateView chooses the list by mode, fills names and checked,
 * and starts selected with every name. CallbackDispatcher type 0 removes a name from selected when
 * its row is checked, so selected holds what is kept. On OK, one store update is issued per entry,
 * with ResumeSyncCallback objects sharing a counter; the last completion closes the dialog, and
 * for movies and series it re-adds the kept entries first.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.adapters.MultiTypeAdapter;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.ResumeModel;
import shtv.shadeed.tiviapps.models.ResumeSeriesModel;
import shtv.shadeed.tiviapps.models.WordModels;

public class HideCategoriesFragment extends DialogFragment
        implements View.OnClickListener {
    public MultiTypeAdapter adapter;
    /**
     * One label per entry, in store order; an index here matches the same index in checked and in
     * the source list.
     */
    public String[] names;
    /**
     * Row check states shared with the adapter; all start false, meaning nothing is marked for
     * clearing.
     */
    public boolean[] checked;
    public List series = new ArrayList<>();
    /**
     * Names to keep; it may also hold duplicates after select-all is used.
     */
    public ArrayList selected = new ArrayList<>();
    public TextView headerLabel;
    public Button okButton;
    public Button cancelButton;
    public Button selectAllButton;
    public RecyclerView recycler;
    public ArrayList channels = new ArrayList<>();
    public List movies = new ArrayList<>();
    public WordModels wordModels = new WordModels();
    public AppSettings helper;
    /**
     * context and mode must be set before the view is created, because onCreateView() reads both.
     */
    public Context context;
    /**
     * 0 is recent channels, 1 resume movies and 2 resume series; this selects both the header and
     * the list.
     */
    public int mode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_hide_categories,
                container,
                false
        );
        headerLabel = view.findViewById(R.id.txt_header);
        recycler = view.findViewById(R.id.recyclerGroups);
        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        selectAllButton = view.findViewById(R.id.btn_all);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        // Supplies the resume lists here and the final saves in ResumeSyncCallback.
        helper = new AppSettings(
                context, 0
        );
        wordModels = ApiHelper
                .getWordModels(context);
        switch (mode) {
            case 0:
                headerLabel.setText(wordModels.getClear_channel_header());
                break;
            case 1:
                headerLabel.setText(wordModels.getClear_movie_header());
                break;
            case 2:
                headerLabel.setText(wordModels.getClear_series_header());
                break;
        }
        okButton.setText(wordModels.getOk());
        selectAllButton.setText(wordModels.getSelect_all());
        cancelButton.setText(wordModels.getCancel());
        switch (mode) {
            case 0:
                channels = new ArrayList<>();
                selected = new ArrayList<>();
                channels = AppSettings.getInstance(context)
                        .getRecentChannels();
                // Example: three recent channels give three names, three unchecked rows, and a
                // selected list holding all three names.
                names = new String[channels.size()];
                checked = new boolean[channels.size()];

                for (int i = 0; i < channels.size(); i++) {
                    selected.add((String) channels.get(i));
                    names[i] = (String) channels.get(i);
                }
                break;
            case 1:
                movies = new ArrayList<>();
                selected = new ArrayList<>();
                movies = helper.getResumeMovies();
                names = new String[movies.size()];
                checked = new boolean[movies.size()];
                for (int i = 0; i < movies.size(); i++) {
                    selected.add(((ResumeModel) movies.get(i)).getName());
                    names[i] = ((ResumeModel) movies.get(i)).getName();
                }
                break;
            case 2:
                series = new ArrayList<>();
                selected = new ArrayList<>();
                series = helper.getResumeSeries();
                names = new String[series.size()];
                checked = new boolean[series.size()];
                for (int i = 0; i < series.size(); i++) {
                    selected.add(((ResumeSeriesModel) series.get(i)).getName());
                    names[i] = ((ResumeSeriesModel) series.get(i)).getName();
                }
                break;
        }
        // CallbackDispatcher type 0 links each row click to selected through names.
        adapter = new MultiTypeAdapter(names, checked, new CallbackDispatcher(0, this));
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);

        // Key events in the dialog go to NavigationKeyListener with mode 1.
        requireDialog().setOnKeyListener(new NavigationKeyListener(this, 1));

        return view;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_all) {
            // The test compares counts only. If selected holds as many names as there are rows,
            // every row is checked and selected is emptied, marking all for clearing. Otherwise
            // every row is unchecked and all names are added to selected, including names already
            // there.
            if (selected.size() == names.length) {
                adapter.setAllChecked(true);
                selected = new ArrayList<>();
            } else {
                adapter.setAllChecked(false);
                selected.addAll(Arrays.asList(names));
            }
            return;
        }
        if (v.getId() == R.id.btn_ok) {
            // With nothing listed no update runs, so no callback would close the dialog.
            if (names.length == 0) {
                dismiss();
                return;
            }
            // Every channel is updated with its keep flag, so count completions are expected; the
            // type 4 callback closes the dialog after the last one.
            if (mode == 0) {
                int count = channels.size();
                AtomicInteger completed = new AtomicInteger(0);

                for (Object item : channels) {
                    String channel = (String) item;
                    boolean keep = selected.contains(channel);
                    AppSettings.getInstance(
                            context
                    ).updateRecentChannel(channel, keep, new ResumeSyncCallback(this, completed, count, selected, 4));
                }
            } else if (mode == 1) {
                // Each kept name is matched ignoring case, taking only the first hit. For example,
                // a kept "Up" with movies "up" then "Up" picks "up".
                ArrayList<ResumeModel> selectedModels = new ArrayList<>();

                for (Object item : selected) {
                    String selectedName = (String) item;
                    for (ResumeModel movie : (List<ResumeModel>) movies) {
                        if (selectedName.equalsIgnoreCase(movie.getName())) {
                            selectedModels.add(movie);
                            break;
                        }
                    }
                }

                int movieCount = movies.size();
                AtomicInteger moviesCompleted = new AtomicInteger(0);
                // Every movie, kept or not, is written with false and zeros. Once movieCount
                // callbacks arrive, type 1 re-adds selectedModels with their saved position and
                // progress.
                for (ResumeModel movie : (List<ResumeModel>) movies) {
                    AppSettings.getInstance(
                            context
                    ).saveProgress(movie.getStream_id(), movie.getTmdb_id(), false, 0L, 0, new ResumeSyncCallback(
                            this,
                            moviesCompleted,
                            movieCount,
                            selectedModels,
                            1
                    ));
                }

            } else if (mode == 2) {
                // The same name-to-model matching as for movies: ignoring case, first match only.
                ArrayList<ResumeSeriesModel> selectedSeries = new ArrayList<>();
                for (Object item : selected) {
                    String selectedName = (String) item;
                    for (ResumeSeriesModel entry : (List<ResumeSeriesModel>) series) {
                        if (selectedName.equalsIgnoreCase(entry.getName())) {
                            selectedSeries.add(entry);
                            break;
                        }
                    }
                }
                int seriesCount = series.size();
                AtomicInteger seriesCompleted = new AtomicInteger(0);

                // Every series entry is first written with false and zero season and episode; once
                // all seriesCount callbacks arrive, type 0 re-adds the kept entries.
                for (ResumeSeriesModel entry : (List<ResumeSeriesModel>) series) {
                    AppSettings.getInstance(
                            context
                    ).updateSeriesResume(entry.getName(), false, 0, 0, new ResumeSyncCallback(this, seriesCompleted,
                            seriesCount, selectedSeries, 0));
                }
            }
            // The dialog stays open here; a ResumeSyncCallback closes it after the last update.
            return;
        }
        if (v.getId() == R.id.btn_cancel) {
            // Cancel writes nothing.
            dismiss();
        }
    }

}
