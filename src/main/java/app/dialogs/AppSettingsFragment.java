/*
 * Lets the user enter a server address in a two-tab dialog, sends it to the app's server, and
 * stores it only once the server accepts it. onCreate loads prefHelper and wordModels, which
 * onCreateView then reads, so onCreate must run first. The tab listener calls showUrlTab or
 * showHostTab, and both set selectedIndex, which getDNSURL uses to choose which fields to read.
 * onClick passes a non-empty address to submitAddress, which clears enabled and keeps the address
 * in pendingUrl until onReply re-enables the form and, on a reply with a status, writes pendingUrl
 * under "server_url".
 */
package app.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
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

import org.json.JSONObject;

import utils.CollectionUtils;

import app.callbacks.DataRequestCallback;
import loader.NativeInit;
import network.ApiRequests;
import protection.strings.runtime.codec.internal.util.StringDecoder;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.models.DataRequestBody;
import shtv.shadeed.tiviapps.models.WordModels;

/**
 * DNS (server address) dialog: two tabs, the server as URL (primary, secondary) or as host and
 * port. Save sends the address to the app's server (submitAddress, reply in onReply); an accepted
 * address becomes the chosen portal's server_url. context, and the portal's address in inputText,
 * must be set before it is shown.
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
    /**
     * Read by onCreate and submitAddress; nothing in this class assigns it.
     */
    public Context context;
    public AppSettings prefHelper;
    /**
     * A default instance until onCreate replaces it with the loaded word set.
     */
    public WordModels wordModels = new WordModels();
    public AppInfoModel appInfo;
    public List items = new ArrayList<>();
    /**
     * -1 until onCreateView calls showUrlTab; 0 means the URL tab and 1 the host tab, and
     * getDNSURL treats any value other than 1 as the URL tab.
     */
    public int selectedIndex = -1;
    /**
     * The address from the last submitAddress call, which onReply writes to preferences on
     * acceptance. While a request is pending, onClick is blocked by enabled, so this is not
     * overwritten before the reply arrives.
     */
    public String pendingUrl = "";
    /**
     * The request target passed to ApiRequests.send, decoded once per instance when the fragment
     * is constructed.
     */
    public String decodedText = StringDecoder.decode("ScKit-a6f3bf1641121f647a302496f510ef36",
            "ScKit-0a425b170bfc2bfe");
    /**
     * Copied into the primary field only when the view is created, so later changes to it are not
     * shown.
     */
    public String inputText = "";
    public String outputText = "";
    public String statusText = "";
    public String messageText = "";
    /**
     * False while a request is outstanding; onClick ignores Save until onReply sets it back.
     */
    public boolean enabled = true;

    static {
        // Runs once, when the class is loaded, before any instance is created.
        NativeInit.classesInit0(15);
    }

    /**
     * Sends the address to the app's server (the hidden address decodedText); the reply comes to
     * onReply.
     */
    public final void submitAddress(String url) {
        // Saved before sending so that onReply can store the address that was sent.
        pendingUrl = url;
        enabled = false;
        JSONObject request = new JSONObject();
        try {
            // The JSON body holds the device id, the address and the app version; if a put fails,
            // the keys added before it remain.
            request.put("mac_address", prefHelper.getDeviceId());
            request.put("dns", url);
            request.put("version", MyApp.versionName);
        } catch (Exception e) {
            // keys added before the failure are still sent
        }
        String device = CollectionUtils.getDeviceToken(context);
        // The time is read once and reused in three of the encoded values so that they agree with
        // each other.
        long time = System.currentTimeMillis();
        // Each encoded value has every CR and LF removed, so each is passed as a single line.
        // onReply ignores the request code, so the 2000 here does not change how the reply is
        // handled.
        ApiRequests.send(this, 2000, new DataRequestBody(ApiRequests.encodeJson(request)), decodedText,
                ApiRequests.encode(device + time).replaceAll("[\\n\\r]", ""), ApiRequests.encode(device).replaceAll("[\\n\\r]", ""),
                ApiRequests.encode(device + "__" + time).replaceAll("[\\n\\r]", ""), ApiRequests.encode(String.valueOf(time)).replaceAll("[\\n\\r]", ""),
                ApiRequests.encode(url).replaceAll("[\\n\\r]", ""), ApiRequests.digest(device).replaceAll("[\\n\\r]", ""));
    }

    /**
     * The URL tab: primary and secondary address.
     */
    public final void showUrlTab() {
        // The host fields are hidden, not cleared, so their text survives switching between tabs.
        selectedIndex = 0;
        primaryDnsLabel.setVisibility(View.VISIBLE);
        secondaryDnsLabel.setVisibility(View.VISIBLE);
        dnsPrimaryField.setVisibility(View.VISIBLE);
        dnsSecondaryField.setVisibility(View.VISIBLE);
        dnsHostLabel.setVisibility(View.GONE);
        dnsPortLabel.setVisibility(View.GONE);
        dnsHostField.setVisibility(View.GONE);
        dnsPortField.setVisibility(View.GONE);
        dnsPrimaryField.requestFocus();
    }

    /**
     * The host tab: host and port.
     */
    public final void showHostTab() {
        // getDNSURL reads host and port only while this is 1.
        selectedIndex = 1;
        primaryDnsLabel.setVisibility(View.GONE);
        secondaryDnsLabel.setVisibility(View.GONE);
        dnsPrimaryField.setVisibility(View.GONE);
        dnsSecondaryField.setVisibility(View.GONE);
        dnsHostLabel.setVisibility(View.VISIBLE);
        dnsPortLabel.setVisibility(View.VISIBLE);
        dnsHostField.setVisibility(View.VISIBLE);
        dnsPortField.setVisibility(View.VISIBLE);
        dnsHostField.requestFocus();
    }

    /**
     * The server's reply: a status accepts the address, which becomes the portal's server; no reply
     * leaves the form open with the failure shown.
     */
    @Override
    public final void onReply(DataRequestBody dataRequestBody, int requestCode) {
        // Re-enabled on every reply, accepted or not, so Save can be pressed again.
        enabled = true;
        // Any non-null status counts as acceptance; the status text is not checked, only shown.
        if (dataRequestBody != null && dataRequestBody.getStatus() != null) {
            // Writes directly to the preference store; apply() commits in the background, so
            // dismiss does not wait for the write.
            SharedPreferences.Editor editor = ((SharedPreferences) prefHelper.preferences).edit();
            editor.putString("server_url", pendingUrl);
            editor.apply();
            statusText = dataRequestBody.getStatus();
            dnsStatusLabel.setText(statusText);
            dismiss();
        } else {
            // On failure nothing is stored and the dialog stays open, with pendingUrl kept until
            // the next submit.
            statusText = wordModels.getNo_connection();
            dnsStatusLabel.setText(statusText);
        }
    }

    /**
     * The address in the form: host and port on the host tab, otherwise the primary URL (the
     * secondary one when the primary is empty).
     */
    public String getDNSURL() {
        if (selectedIndex == 1) {
            String host = dnsHostField.getText().toString().trim();
            String port = dnsPortField.getText().toString().trim();
            if (!host.startsWith("http")) {
                host = "http://" + host;
            }
            return port.isEmpty() ? host : host + ":" + port;
        }
        String primary = dnsPrimaryField.getText().toString().trim();
        return primary.isEmpty() ? dnsSecondaryField.getText().toString().trim() : primary;
    }

    @Override
    public final void onClick(View v) {
        // Clicks from other views, or clicks while a request is pending, do nothing.
        if (v.getId() == R.id.btn_save && enabled) {
            String url = getDNSURL();
            if (url.isEmpty()) {
                // The error is always shown on the primary field, even when the host tab is open.
                dnsPrimaryField.setError(wordModels.getNo_result());
                return;
            }
            submitAddress(url);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // prefHelper and wordModels are read by onCreateView, which runs after this method.
        prefHelper = new AppSettings(context, 0);
        appInfo = prefHelper.getAppInfo();
        wordModels = ApiHelper.getWordModels(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_settings, container, false);
        tabLayout = view.findViewById(R.id.tab_layout);
        dnsTitleLabel = view.findViewById(R.id.txt_dns_title);
        dnsStatusLabel = view.findViewById(R.id.txt_dns_status);
        primaryDnsLabel = view.findViewById(R.id.str_primary_dns);
        secondaryDnsLabel = view.findViewById(R.id.str_secondary_dns);
        dnsHostLabel = view.findViewById(R.id.str_dns_host);
        dnsPortLabel = view.findViewById(R.id.str_dns_port);
        infoLabel = view.findViewById(R.id.txt_dns_info);
        dnsPrimaryField = view.findViewById(R.id.et_primary_dns);
        dnsSecondaryField = view.findViewById(R.id.et_secondary_dns);
        dnsHostField = view.findViewById(R.id.et_dns_host);
        dnsPortField = view.findViewById(R.id.et_dns_port);
        saveButton = view.findViewById(R.id.btn_save);

        dnsTitleLabel.setText("DNS");
        primaryDnsLabel.setText("URL 1");
        secondaryDnsLabel.setText("URL 2");
        dnsHostLabel.setText("Host");
        dnsPortLabel.setText("Port");
        saveButton.setText(wordModels.getOk());
        // Shows the device id that submitAddress also sends as mac_address.
        infoLabel.setText(wordModels.getMac_address() + ": " + prefHelper.getDeviceId());
        dnsPrimaryField.setText(inputText);

        tabLayout.addTab(tabLayout.newTab().setText("URL"));
        tabLayout.addTab(tabLayout.newTab().setText("Host"));
        // Only onTabSelected acts; reselecting the current tab leaves the fields as they are.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    showUrlTab();
                } else {
                    showHostTab();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        saveButton.setOnClickListener(this);
        // The listener was added after the tabs, so the automatic selection of the first tab did
        // not reach it. This call sets the URL layout and selectedIndex 0 directly.
        showUrlTab();
        // Key events in the dialog go to NavigationKeyListener with mode 0; requireDialog works
        // here because DialogFragment creates the dialog before the view.
        requireDialog().setOnKeyListener(new NavigationKeyListener(this, 0));
        return view;
    }
}
