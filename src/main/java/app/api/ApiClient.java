package app.api;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import shtv.shadeed.tiviapps.models.CatchUpEpgResponse;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieInfoResponse;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SeriesInfoResponse;
import shtv.shadeed.tiviapps.models.SeriesModel;

/**
 * The IPTV panel's player_api.php JSON API. Every call names the user and password; the list
 * calls ask with GET, and their fallbacks ask the same action again as a form POST, for panels
 * that refuse the GET form.
 */
public interface ApiClient {

    /** The service for a server URL such as "http://host:port" (the stream URLs append "/live/..."). */
    static ApiClient getService(String baseUrl) {
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return new Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build().create(ApiClient.class);
    }

    /** The account: the reply with no action, whose user_info is a LoginModel. */
    @GET("player_api.php")
    Call<JsonObject> getLoginInfo(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_live_categories")
    Call<List<CategoryModel>> getLiveCategories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_vod_categories")
    Call<List<CategoryModel>> getMovieCategories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_series_categories")
    Call<List<CategoryModel>> getSeriesCategories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_live_streams")
    Call<List<EPGChannel>> getLiveChannels(@Query("username") String username, @Query("password") String password);

    @FormUrlEncoded
    @POST("player_api.php?action=get_live_streams")
    Call<List<EPGChannel>> getLiveChannelsFallback(@Field("username") String username, @Field("password") String password);

    @GET("player_api.php?action=get_vod_streams")
    Call<List<MovieModel>> getMovies(@Query("username") String username, @Query("password") String password);

    @FormUrlEncoded
    @POST("player_api.php?action=get_vod_streams")
    Call<List<MovieModel>> getMoviesFallback(@Field("username") String username, @Field("password") String password);

    @GET("player_api.php?action=get_series")
    Call<List<SeriesModel>> getSeries(@Query("username") String username, @Query("password") String password);

    @FormUrlEncoded
    @POST("player_api.php?action=get_series")
    Call<List<SeriesModel>> getSeriesFallback(@Field("username") String username, @Field("password") String password);

    @GET("player_api.php?action=get_vod_info")
    Call<MovieInfoResponse> getMovieInfo(@Query("username") String username, @Query("password") String password, @Query("vod_id") String vodId);

    /** The now/next programmes of a live stream. */
    @GET("player_api.php?action=get_short_epg")
    Call<CatchUpEpgResponse> requestEpg(@Query("username") String username, @Query("password") String password, @Query("stream_id") String streamId);

    /** All programmes of a live stream, past ones flagged with has_archive. */
    @GET("player_api.php?action=get_simple_data_table")
    Call<CatchUpEpgResponse> getCatchupEpg(@Query("username") String username, @Query("password") String password, @Query("stream_id") String streamId);

    /** The seasons and the episodes of one series. */
    @GET("player_api.php?action=get_series_info")
    Call<SeriesInfoResponse> getSeriesInfo(@Query("username") String username, @Query("password") String password, @Query("series_id") String seriesId);
}
