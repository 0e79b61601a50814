package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.billing.override.TaggedHolder;
import app.callbacks.DataRequestCallback;
import it.ClassInitializer;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.helper.BillingManager;
import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.models.DataRequestBody;
import shtv.shadeed.tiviapps.models.WordModels;

/**
 * Update dialog whose view, state and data callback all live in native methods.
 */
public class AppUpdateFragment extends DialogFragment implements DataRequestCallback {
    public Context context;
    public TextView labelOne;
    public TextView labelTwo;
    public TextView labelThree;
    public TextView labelFour;
    public TextView labelFive;
    public TextView labelSix;
    public WordModels words = new WordModels();
    public TaggedHolder requestHelper;
    public AppSettings downloader;
    public BillingManager ticketHelper;
    public AppInfoModel appInfo;
    public String downloadUrl;
    public String versionName;
    /**
     * step and retryCount are kept as state for those native methods.
     */
    public int step = 0;
    public Button primaryButton;
    public Button closeButton;
    public Button secondaryButton;
    public TextView footerText;
    public Button retryButton;
    public int retryCount = 0;

    static {
        // Native setup has to run before the native methods are called.
        ClassInitializer.classesInit0(22);
    }

    @Override
    public final native void onCreate(Bundle savedInstanceState);

    @Override
    public final native View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public final native void T();

    @Override
    public final native void a(DataRequestBody data, int type);
}
