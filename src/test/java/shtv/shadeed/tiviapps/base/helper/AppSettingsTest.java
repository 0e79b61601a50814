/*
 * Checks that AppSettings keeps its values in the shared preferences: each test writes through one
 * instance and reads through a fresh one rather than the writer. It covers the favourite and
 * locked channel names taken from Realm, the resume lists and saved favourites written as JSON,
 * hidden VOD ids stored per portal under getKeySuffix, and the word models picked by language
 * code.
 */
package shtv.shadeed.tiviapps.base.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shtv.shadeed.tiviapps.base.InsertTransaction;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.ResumeModel;
import shtv.shadeed.tiviapps.models.ResumeSeriesModel;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favouritesAndLocksOfTheDatabaseAreKeptByTheSettings() {
        // News and Sport are favourites and Kids is locked; Realm keeps them in that order.
        EPGChannel[] channels = new Gson().fromJson("[{\"name\":\"News\",\"is_favorite\":true},"
                + "{\"name\":\"Kids\",\"is_locked\":true},{\"name\":\"Sport\",\"is_favorite\":true}]", EPGChannel[].class);
        Realm.getDefaultInstance().executeTransaction(new InsertTransaction(0, Arrays.asList(channels)));

        // What the pages do after a database write: the settings keep the flagged names.
        new AppSettings(context, 0).setFavoriteChannels(AppSettings.getInstance(context).getFavoriteChannels());
        new AppSettings(context, 0).setLockedChannels(AppSettings.getInstance(context).getLockedChannels());

        AppSettings settings = new AppSettings(context, 0);
        // The names come back in insertion order, News before Sport.
        assertEquals(Arrays.asList("News", "Sport"), settings.getFavoriteChannels());
        assertEquals(Arrays.asList("Kids"), settings.getLockedChannels());
        // Channel favourites are kept apart from the list that saveFavorites fills, which stays
        // empty here.
        assertTrue(settings.getFavorites().isEmpty());
    }

    @Test
    public void resumeListsAndFavouritesReadBackAsWritten() {
        ResumeModel movie = new ResumeModel();
        movie.setName("Film");
        movie.setLast_position(90_000L);
        movie.setPro(40);
        ResumeSeriesModel series = new ResumeSeriesModel();
        series.setName("Show");
        series.setEpisode_pos(3);

        // One instance writes all four lists; a second one reads them back.
        AppSettings writer = new AppSettings(context, 0);
        writer.saveResumeMovies(new ArrayList<>(List.of(movie)));
        writer.saveResumeSeries(new ArrayList<>(List.of(series)));
        writer.saveFavorites(List.of("Film"));
        writer.saveSeries(List.of("Show"));

        AppSettings reader = new AppSettings(context, 0);
        assertEquals("Film", reader.getResumeMovies().get(0).getName());
        // The position and percentage come back unchanged: 90000 and 40.
        assertEquals(90_000L, reader.getResumeMovies().get(0).getLast_position());
        assertEquals(40, reader.getResumeMovies().get(0).getPro());
        assertEquals(3, reader.getResumeSeries().get(0).getEpisode_pos());
        assertEquals(List.of("Film"), reader.getFavorites());
        assertEquals(List.of("Show"), reader.getSavedSeries());
    }

    @Test
    public void hiddenCategoriesAreThoseTheDialogSavedForThePortal() {
        AppSettings settings = new AppSettings(context, 0);
        // The field is cast to SharedPreferences so the test can write keys directly.
        SharedPreferences preferences = (SharedPreferences) settings.preferences;
        preferences.edit().putString("server_url", "http://panel").putString("username", "ann").commit();
        // As HideCategoriesDialog saves them.
        preferences.edit().putString("invisible_vod_categories" + settings.getKeySuffix(),
                ((Gson) settings.jsonConverter).toJson(List.of("10", "12"))).commit();

        // The suffix is taken from the portal stored when the settings are built, so a new
        // instance is needed to read under it.
        assertEquals(List.of("10", "12"), new AppSettings(context, 0).getHiddenVodIds());
        // Another portal has its own.
        preferences.edit().putString("username", "bob").commit();
        // Changing only the username makes the hidden list empty, so the suffix depends on the
        // username.
        assertTrue(new AppSettings(context, 0).getHiddenVodIds().isEmpty());
    }

    @Test
    public void wordsFollowTheChosenLanguage() {
        AppSettings settings = new AppSettings(context, 0);
        ((SharedPreferences) settings.preferences).edit().putString("words_fr", "{\"all\":\"Tout\"}").commit();
        // No language is chosen yet, so the French words stored under "words_fr" are not used and
        // "All" comes back.
        assertEquals("All", ApiHelper.getWordModels(context).getAll());

        // Once "fr" is chosen, getWordModels reads the words stored under that code.
        settings.setLanguageCode("fr");
        assertEquals("Tout", ApiHelper.getWordModels(context).getAll());
    }
}
