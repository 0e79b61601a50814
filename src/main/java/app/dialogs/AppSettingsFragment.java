package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import listeners.DataRequestCallback;
import loader.NativeInit;
import protection.strings.runtime.codec.internal.util.StringDecoder;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.models.DataRequestBody;
import shtv.shadeed.tiviapps.models.WordModels;

/**
 * DNS and app settings dialog. All of its behaviour is in native code.
 */
public class AppSettingsFragment extends DialogFragment
        implements View.OnClickListener, DataRequestCallback {
    public TabLayout tabLayout;
    public TextView dnsTitleLabel;
    public TextView dnsStatusLabel;
    public TextView primaryDnsLabel;
    public TextView secondaryDnsLabel;
    public TextView dnsHostLabel;
    public TextView dnsPortLabel;
    public TextView infoLabel;
    public EditText dnsPrimaryField;
    public EditText dnsSecondaryField;
    public EditText dnsHostField;
    public EditText dnsPortField;
    public Button saveButton;
    public Context context;
    public AppSettings prefHelper;
    public WordModels wordModels = new WordModels();
    public AppInfoModel appInfo;
    public List items = new ArrayList<>();
    public int selectedIndex = -1;
    public String pendingUrl = "";
    /**
     * Decoded once, when the instance is created.
     */
    public String decodedText = StringDecoder.decode("ScKit-a6f3bf1641121f647a302496f510ef36",
            "ScKit-0a425b170bfc2bfe");
    public String inputText = "";
    public String outputText = "";
    public String statusText = "";
    public String messageText = "";
    public SettingsCallback callback;
    public boolean enabled = true;

    static {
        NativeInit.classesInit0(15);
    }

    public final native void T(String token);

    public final native void U();

    public final native void V();

    @Override
    public final native void a(DataRequestBody dataRequestBody, int index);

    public native String getDNSURL();

    @Override
    public final native void onClick(View v);

    @Override
    public final native void onCreate(Bundle savedInstanceState);

    @Override
    public final native View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
