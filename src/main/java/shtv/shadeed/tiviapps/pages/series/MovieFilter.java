package shtv.shadeed.tiviapps.pages.series;

import java.util.Locale;
import java.util.function.Predicate;

import app.movies.MoviesFragment;

import shtv.shadeed.tiviapps.models.CategoryModel;

/**
 * Keeps the categories whose name contains the page's category search text (kind 1: the movies
 * page, text in searchQueries[0], already lower-cased). The category-name filter of A26.
 */
public final class MovieFilter implements Predicate {
    public final Object fragment;
    public final int kind;

    public MovieFilter(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object category) {
        String query = ((MoviesFragment) this.fragment).searchQueries[0];
        return ((CategoryModel) category).getName().toLowerCase(Locale.ROOT).contains(query);
    }
}
