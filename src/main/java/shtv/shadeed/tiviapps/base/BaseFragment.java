/*
 * Abstract fragment base that, on creation, loads the WordModels text set and an AppSettings
 * instance for subclasses, and declares the load, refresh, key-handling and selection hooks each
 * subclass must supply.
 */
package shtv.shadeed.tiviapps.base;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.WordModels;

public abstract class BaseFragment extends Fragment {


    public AppSettings helper;
    /**
     * Replaced in onCreate; this initial instance only covers reads made before that.
     */
    public WordModels wordModels = new WordModels();
    public String tag = "BaseFragment";




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wordModels = ApiHelper.getWordModels(getContext());
        helper = new AppSettings(getContext(), 0);
    }

    public abstract void loadContent();

    public abstract void refreshContent();

    public abstract boolean onKeyEvent(KeyEvent keyEvent);

    public abstract boolean isItemSelected();

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean handleBackPressed() {
        return false;
    }


}
