package shtv.shadeed.tiviapps.pages.series;

import java.util.ArrayList;
import java.util.List;

import app.movies.MovieInfoFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import shtv.shadeed.tiviapps.models.CastModel;
import shtv.shadeed.tiviapps.models.MovieInfoResponse;

/**
 * Takes the movie-info reply (app.callbacks.ApiCallback kind 8; null when the panel has no info or
 * the call failed) into the detail page (kind 1): plot, genre, cast, director, release, rating,
 * the backdrops of the slideshow and the cast row; without info the fields are blanked.
 */
public final class SeriesAction implements Function1<Object, Unit> {
    public final int kind;
    public final MovieInfoFragment fragment;

    public SeriesAction(int kind, MovieInfoFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Object response) {
        MovieInfoFragment page = this.fragment;
        if (page.binding == null) {
            // the page is gone
            return Unit.INSTANCE;
        }
        MovieInfoResponse reply = (MovieInfoResponse) response;
        // With no reply or no info, the fields are blanked and the cast row is emptied.
        if (reply == null || reply.getInfo() == null) {
            page.resetDetailViews();
            MovieInfoFragment.updateItems(page, new ArrayList());
            return Unit.INSTANCE;
        }
        MovieInfoResponse.Info info = reply.getInfo();
        page.movieInfo = reply;
        // A reply without a tmdb_id keeps the previous tmdbId.
        if (info.getTmdb_id() != null) {
            page.tmdbId = info.getTmdb_id();
        }
        page.binding.description.setText(text(info.getPlot()));
        page.binding.genre.setText(text(info.getGenre()));
        page.binding.director.setText(text(info.getDirector()));
        // The actor field shows the raw cast string; the row below splits it.
        page.binding.actor.setText(text(info.getCast()));
        page.binding.tvRelease.setText(text(info.getReleasedate()));
        page.binding.tvRating.setText(text(info.getRating()));

        // A new list replaces the old one, so earlier backdrops are not kept.
        page.posterUrls = new ArrayList();
        if (info.getBackdrop_path() != null) {
            page.posterUrls.addAll(info.getBackdrop_path());
        }
        // The movie image is used only when there are no backdrops.
        if (page.posterUrls.isEmpty() && info.getMovie_image() != null) {
            page.posterUrls.add(info.getMovie_image());
        }

        List cast = new ArrayList();
        if (info.getCast() != null) {
            // The string is split on commas and blanks are dropped: "A, B,,C " gives A, B, C.
            for (String name : info.getCast().split(",")) {
                if (!name.trim().isEmpty()) {
                    cast.add(new CastModel(name.trim()));
                }
            }
        }
        MovieInfoFragment.updateItems(page, cast);
        // The description scrolls once it is there (BackdropSlideshowTask mode 1).
        page.handler.removeCallbacks(page.scrollRunnable);
        page.handler.postDelayed(page.scrollRunnable, 5000);
        return Unit.INSTANCE;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
