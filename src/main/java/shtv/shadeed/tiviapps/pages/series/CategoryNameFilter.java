package shtv.shadeed.tiviapps.pages.series;

import java.util.function.Predicate;

import app.movies.MoviesFragment;

import shtv.shadeed.tiviapps.models.CategoryModel;

/**
 * The category search of a page: keeps the categories whose name contains the search text,
 * ignoring case. owner is the page (kind 0 SeriesFragment, kind 1 MoviesFragment, whose category
 * search is searchQueries[0]) or the text itself (kind 1 from ChannelFragment).
 */
public final class CategoryNameFilter implements Predicate<Object> {
    public final Object owner;
    public final int kind;

    public CategoryNameFilter(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object item) {
        String text;
        // A String owner is the search text itself and takes precedence over kind.
        if (owner instanceof String) {
            text = (String) owner;
        } else if (kind == 0) {
            text = ((SeriesFragment) owner).searchQueries[0];
        } else {
            text = ((MoviesFragment) owner).searchQueries[0];
        }
        String name = ((CategoryModel) item).getName();
        // A null name never matches, and an empty search text matches every named category.
        return name != null && name.toLowerCase().contains(text.toLowerCase());
    }
}
