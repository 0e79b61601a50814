/*
 * Callback tied to a MovieInfoFragment that serves two roles. As the activity-result callback of
 * the fragment's launcher, it turns a successful result that carries a search_key into a
 * GlobalSearchFragment, which the host MainActivity shows. As the BillingEventListener given to
 * AppSettings.setFavorite, it copies the favourites from AppSettings into the fragment's helper
 * after a toggle.
 */
package app.movies;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import search.GlobalSearchFragment;
import shtv.shadeed.tiviapps.base.Marker;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.helper.BillingEventListener;
import shtv.shadeed.tiviapps.pages.MainActivity;

public final class SearchResultCallback implements BillingEventListener, ActivityResultCallback {
    public final int mode;
    public final MovieInfoFragment fragment;

    public SearchResultCallback(MovieInfoFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        // Only RESULT_OK (-1) with a data Intent is handled; other results, or a result with no
        // data, are ignored. The mode is not read here.
        if (result.getResultCode() == -1) {
            Intent intent = result.getData();
            if (intent != null) {
                String searchKey = intent.getStringExtra("search_key");
                MovieInfoFragment movieInfoFragment = this.fragment;
                Marker host = movieInfoFragment.host;
                GlobalSearchFragment globalSearchFragment = new GlobalSearchFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag", "search");
                bundle.putString("search_key", searchKey);
                // The new fragment's callback is the same host, which must be a MainActivity for
                // the cast below.
                globalSearchFragment.callback = host;
                globalSearchFragment.setArguments(bundle);
                ((MainActivity) host).showFragment(globalSearchFragment);
            }
        }
    }

    @Override // shtv.shadeed.tiviapps.base.helper.BillingEventListener
    public void onEvent() {
        // Modes 0 (removal) and 1 (addition) both save the whole favourites list, so the saved
        // state follows whatever AppSettings holds.
        switch (this.mode) {
            case 0:
                this.fragment.helper.saveFavorites(AppSettings.getInstance(this.fragment.getContext()).getFavorites());
                return;
            default:
                this.fragment.helper.saveFavorites(AppSettings.getInstance(this.fragment.getContext()).getFavorites());
                return;
        }
    }
}
