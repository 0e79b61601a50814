package app.dialogs;

import android.view.View;

import it.ClassInitializer;

/**
 * The click behavior is native and is chosen by hn.
 */
public final class AppUpdateClickListener implements View.OnClickListener {
    public final int hn;
    public final AppUpdateFragment owner;

    static {
        // Native setup for this class has to run before onClick can be used.
        ClassInitializer.classesInit0(4);
    }

    public AppUpdateClickListener(AppUpdateFragment _fragment, int m){
        hn = m;
        owner = _fragment;
    }

    @Override
    public final native void onClick(View v);
}
