/*
 * Checks the Realm transactions that replace downloaded tables and put user state back on fresh
 * rows by name. Each test writes with realm.executeTransaction and then queries the default Realm.
 * The integer a transaction takes picks a kind, and the assertions fix what each tested kind does:
 * which table InsertTransaction and SaveResponseTransaction replace, which flag
 * FavoriteTransaction sets, and whether a resume copies the tmdb id. Rows are matched by name, so
 * a name with no row leaves the tables unchanged.
 */
package shtv.shadeed.tiviapps.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import io.realm.Realm;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

import shtv.shadeed.tiviapps.base.helper.SeriesProgressUpdate;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.EpisodeModel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.ResumeModel;
import shtv.shadeed.tiviapps.models.ResumeSeriesModel;
import shtv.shadeed.tiviapps.models.SeriesModel;

@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {

    private final Gson gson = new Gson();
    private Realm realm;

    /**
     * Gson turns the JSON array into model objects outside Realm; the list is fixed-size and
     * backed by that array.
     */
    private <T> List<T> parse(String json, Class<T[]> type) {
        return Arrays.asList(gson.fromJson(json, type));
    }

    /**
     * First row with that name, or null; the tests keep names unique so the match is unambiguous.
     */
    private <T extends io.realm.RealmModel> T byName(Class<T> type, String name) {
        return realm.where(type).equalTo("name", name).findFirst();
    }

    /**
     * Empties the channel, movie and series tables before every test with the same empty-list
     * writes the tests check, so counts start at zero.
     */
    @Before
    public void clear() {
        realm = Realm.getDefaultInstance();
        realm.executeTransaction(new InsertTransaction(0, parse("[]", EPGChannel[].class)));
        realm.executeTransaction(new InsertTransaction(1, parse("[]", MovieModel[].class)));
        realm.executeTransaction(new InsertTransaction(2, parse("[]", SeriesModel[].class)));
    }

    @Test
    public void eachKindReplacesItsOwnTable() {
        realm.executeTransaction(new InsertTransaction(0, parse("[{\"name\":\"One\"},{\"name\":\"Two\"}]", EPGChannel[].class)));
        realm.executeTransaction(new InsertTransaction(1, parse("[{\"name\":\"Film\"}]", MovieModel[].class)));
        // A second kind 0 write leaves only its own row, "Three", and does not touch the movie
        // table.
        realm.executeTransaction(new InsertTransaction(0, parse("[{\"name\":\"Three\"}]", EPGChannel[].class)));
        assertEquals(1, realm.where(EPGChannel.class).count());
        assertEquals("Three", realm.where(EPGChannel.class).findFirst().getName());
        assertEquals(1, realm.where(MovieModel.class).count());

        // Kind 3 writes series rows as well; the kind 2 write after it leaves only its own list,
        // "Other show".
        realm.executeTransaction(new InsertTransaction(3, parse("[{\"name\":\"Show\"}]", SeriesModel[].class)));
        realm.executeTransaction(new InsertTransaction(2, parse("[{\"name\":\"Other show\"}]", SeriesModel[].class)));
        assertEquals(1, realm.where(SeriesModel.class).count());
        assertEquals("Other show", realm.where(SeriesModel.class).findFirst().getName());

        realm.executeTransaction(new InsertTransaction(1, parse("[{\"name\":\"Episode\"}]", EpisodeModel[].class)));
        realm.executeTransaction(new InsertTransaction(2, parse("[]", SeriesModel[].class)));
        // After a kind 2 write with an empty list no episodes remain, whatever the kind 1 write
        // put in the episode table.
        assertEquals(0, realm.where(EpisodeModel.class).count());
    }

    @Test
    public void responseBodyReplacesChannelsOrMovies() {
        // Kinds 1 and 2 store the response body as channels, and kind 0 stores it as movies.
        realm.executeTransaction(new SaveResponseTransaction(Response.success(parse("[{\"name\":\"A\"},{\"name\":\"B\"}]", EPGChannel[].class)), 1));
        realm.executeTransaction(new SaveResponseTransaction(Response.success(parse("[{\"name\":\"C\"}]", EPGChannel[].class)), 2));
        realm.executeTransaction(new SaveResponseTransaction(Response.success(parse("[{\"name\":\"M\"}]", MovieModel[].class)), 0));
        // Only "C" is left, so the kind 2 write replaced the two rows from kind 1.
        assertEquals(1, realm.where(EPGChannel.class).count());
        assertEquals("C", realm.where(EPGChannel.class).findFirst().getName());
        assertEquals("M", realm.where(MovieModel.class).findFirst().getName());
    }

    @Test
    public void favouritesAndLocksAreReappliedToFreshRowsByName() {
        realm.executeTransaction(new InsertTransaction(0, parse("[{\"name\":\"News\"},{\"name\":\"Sport\"}]", EPGChannel[].class)));
        realm.executeTransaction(new InsertTransaction(1, parse("[{\"name\":\"Film\"}]", MovieModel[].class)));
        // Kind 3 inserts the series row the favourite below looks for.
        realm.executeTransaction(new InsertTransaction(3, parse("[{\"name\":\"Show\"}]", SeriesModel[].class)));

        // The number picks the table and the flag: 7 marks a channel favourite, 8 locks a channel,
        // 2 marks a movie and 3 a series favourite.
        realm.executeTransaction(new FavoriteTransaction("News", 7));
        realm.executeTransaction(new FavoriteTransaction("Sport", 8));
        realm.executeTransaction(new FavoriteTransaction("Film", 2));
        realm.executeTransaction(new FavoriteTransaction("Show", 3));
        // No row is named "Gone", and the write must not create one.
        realm.executeTransaction(new FavoriteTransaction("Gone", 0));

        assertTrue(byName(EPGChannel.class, "News").is_favorite());
        // Favourite and locked are separate flags: setting one leaves the other false.
        assertFalse(byName(EPGChannel.class, "News").is_locked());
        assertTrue(byName(EPGChannel.class, "Sport").is_locked());
        assertFalse(byName(EPGChannel.class, "Sport").is_favorite());
        assertTrue(byName(MovieModel.class, "Film").isIs_favorite());
        assertEquals(1, realm.where(SeriesModel.class).equalTo("is_favorite", true).count());
        assertNull(byName(EPGChannel.class, "Gone"));
    }

    @Test
    public void movieResumeIsMatchedByNameAndTheTmdbIdOnlyCopiedPastKindZero() {
        realm.executeTransaction(new InsertTransaction(1, parse("[{\"name\":\"Film\"},{\"name\":\"Other\"},{\"name\":\"Third\"}]", MovieModel[].class)));
        ResumeModel resume = gson.fromJson("{\"name\":\"Film\",\"tmdb_id\":\"77\",\"last_position\":90000,\"pro\":40}", ResumeModel.class);
        // Kind 0 copies last_position into the movie's time and marks it recent, but leaves its
        // tmdb id unset.
        realm.executeTransaction(new MovieResumeTransaction(resume, 0));
        MovieModel film = byName(MovieModel.class, "Film");
        assertEquals(90000L, film.getTime());
        assertNull(film.getTmdb_id());
        assertEquals(1, realm.where(MovieModel.class).equalTo("is_recent", true).count());

        ResumeModel other = gson.fromJson("{\"name\":\"Other\",\"tmdb_id\":\"88\",\"last_position\":5000,\"pro\":3}", ResumeModel.class);
        // Kind 1 also copies the tmdb id, "88" here.
        realm.executeTransaction(new MovieResumeTransaction(other, 1));
        assertEquals("88", byName(MovieModel.class, "Other").getTmdb_id());

        ResumeModel missing = gson.fromJson("{\"name\":\"Nowhere\",\"last_position\":1}", ResumeModel.class);
        // A resume for a name with no movie changes nothing: two movies stay recent and "Third"
        // keeps time 0.
        realm.executeTransaction(new MovieResumeTransaction(missing, 1));
        assertEquals(2, realm.where(MovieModel.class).equalTo("is_recent", true).count());
        assertEquals(0L, byName(MovieModel.class, "Third").getTime());
    }

    @Test
    public void seriesResumeAndProgressRestoreSeasonAndEpisodeByName() {
        realm.executeTransaction(new InsertTransaction(3, parse("[{\"name\":\"Show\"},{\"name\":\"Other\"}]", SeriesModel[].class)));
        ResumeSeriesModel resume = gson.fromJson("{\"name\":\"Show\",\"season_pos\":1,\"episode_pos\":4}", ResumeSeriesModel.class);
        // The saved season and episode positions, 1 and 4, land on the series row of the same
        // name.
        realm.executeTransaction(new SeriesResumeTransaction(resume, 0));
        SeriesModel show = byName(SeriesModel.class, "Show");
        assertEquals(1, show.getSeason_pos());
        assertEquals(4, show.getEpisode_pos());

        // The second argument becomes the episode position of "Other", 2 here.
        realm.executeTransaction(new SeriesProgressUpdate(0, 2, "Other", false));
        SeriesModel other = byName(SeriesModel.class, "Other");
        assertEquals(2, other.getEpisode_pos());
        // Exactly one series is recent after the resume and the progress update.
        assertEquals(1, realm.where(SeriesModel.class).equalTo("is_recent", true).count());

        // A name with no series row leaves every row as it was, including the flags.
        realm.executeTransaction(new SeriesProgressUpdate(5, 5, "Nowhere", true));
        assertEquals(1, byName(SeriesModel.class, "Show").getSeason_pos());
        assertEquals(1, realm.where(SeriesModel.class).equalTo("is_recent", true).count());
    }
}
