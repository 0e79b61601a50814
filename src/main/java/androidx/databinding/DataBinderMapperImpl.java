package androidx.databinding;

import android.view.View;

import app.ui.binding.FragmentSettingsBinding;
import app.ui.binding.LiveInfoBinding;
import app.ui.binding.LiveTvBindingImpl;
import app.ui.binding.MovieDetailBinding;
import app.ui.binding.PlayerBindingImpl;
import app.ui.binding.SearchBinding2;
import app.ui.binding.SearchBindingImpl;
import app.ui.binding.SeriesBinding;

/**
 * The layout to binding table the data binding compiler generates from the app's layouts (this build
 * runs no such compiler): DataBindingUtil builds the binding of an inflated layout here. Layouts are
 * told apart by name, so a layout needs to exist only once its page is inflated.
 */
class DataBinderMapperImpl {
    static ViewDataBinding getDataBinder(View view, int layoutId) {
        switch (view.getResources().getResourceEntryName(layoutId)) {
            case "fragment_catch_up":
                return new LiveTvBindingImpl(view);
            case "fragment_global_search":
                return new SearchBindingImpl(view);
            case "fragment_movies":
                return new SearchBinding2(view);
            case "fragment_series":
                return new SeriesBinding(view);
            case "fragment_movie_info":
                return new MovieDetailBinding(view);
            case "fragment_live_tv":
                return new PlayerBindingImpl(view);
            case "fragment_live_player":
                return new LiveInfoBinding(view);
            case "fragment_settings":
                return new FragmentSettingsBinding(view);
            default:
                return null;
        }
    }
}
