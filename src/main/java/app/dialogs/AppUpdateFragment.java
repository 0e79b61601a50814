package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import app.billing.override.TaggedHolder;
import app.callbacks.DataRequestCallback;
import app.dispatch.MultiTypeHandler;
import it.ClassInitializer;
import network.ApiRequests;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import utils.CollectionUtils;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.helper.BillingManager;
import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.models.DataRequestBody;
import shtv.shadeed.tiviapps.models.WordModels;

/**
 * Update and activation dialog: the app panel's account state (status, device, key, expiry), a
 * pay button, an update button when the panel offers a newer version, and a retry that asks the
 * panel again (requestLicence, reply in onReply). context must be set before it is shown.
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
     * step counts the requests to the panel (requestLicence), retryCount the failed ones (onReply).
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
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        downloader = new AppSettings(context, 0);
        appInfo = downloader.getAppInfo();
        words = ApiHelper.getWordModels(context);
        downloadUrl = appInfo.getApk_url();
        versionName = appInfo.getApp_version();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_update, container, false);
        labelOne = view.findViewById(R.id.txt_update_one);
        labelTwo = view.findViewById(R.id.txt_update_two);
        labelThree = view.findViewById(R.id.txt_update_three);
        labelFour = view.findViewById(R.id.txt_update_four);
        labelFive = view.findViewById(R.id.txt_update_five);
        labelSix = view.findViewById(R.id.txt_update_six);
        primaryButton = view.findViewById(R.id.btn_update_primary);
        secondaryButton = view.findViewById(R.id.btn_update_secondary);
        retryButton = view.findViewById(R.id.btn_update_retry);
        closeButton = view.findViewById(R.id.btn_update_close);
        footerText = view.findViewById(R.id.txt_update_footer);

        // Purchases report back to this dialog (MultiTypeHandler's billing role: a success asks
        // the panel again through requestLicence).
        ticketHelper = new BillingManager((AppCompatActivity) requireActivity(), new MultiTypeHandler(0, this));

        showState();
        primaryButton.setText(words.getPay_with_google_pay() + "($" + appInfo.getPrice() + ")");
        secondaryButton.setText(words.getUpdate_now());
        retryButton.setText(words.getRetry());
        closeButton.setText(words.getCancel());
        footerText.setText(MyApp.versionName);
        // The update button only when the panel offers a newer version than this one.
        secondaryButton.setVisibility(isNewer(versionName) ? View.VISIBLE : View.GONE);
        retryButton.setVisibility(View.GONE);
        primaryButton.setOnClickListener(new AppUpdateClickListener(this, 0));
        secondaryButton.setOnClickListener(new AppUpdateClickListener(this, 1));
        retryButton.setOnClickListener(new AppUpdateClickListener(this, 2));
        closeButton.setOnClickListener(new AppUpdateClickListener(this, 3));
        primaryButton.requestFocus();
        return view;
    }

    private void showState() {
        long expiry;
        try {
            expiry = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(appInfo.getExpiredDate()).getTime();
        } catch (Exception e) {
            expiry = 0;
        }
        boolean active = appInfo.getIs_trial() == 2 || expiry > System.currentTimeMillis();
        labelOne.setText(words.getApp_status() + ": " + (active ? words.getActive() : words.getFree_trial()));
        labelTwo.setText(words.getMac_address() + ": " + downloader.getDeviceId());
        labelThree.setText(words.getDevice_key() + ": " + appInfo.getDevice_key());
        labelFour.setText(words.getExpire_date() + ": " + appInfo.getExpiredDate());
        labelFive.setText(words.getUpdate_now() + ": " + versionName);
        labelSix.setText("");
    }

    public static boolean isNewer(String version) {
        try {
            return Double.parseDouble(MyApp.versionName) < Double.parseDouble(version);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Asks the app panel again for this device's state; the reply comes to onReply.
     */
    public final void requestLicence() {
        step++;
        JSONObject request = new JSONObject();
        try {
            request.put("mac_address", downloader.getDeviceId());
            request.put("app_type", downloader.getAppType());
            request.put("version", MyApp.versionName);
        } catch (Exception e) {
            // keys added before the failure are still sent
        }
        String token = CollectionUtils.getDeviceToken(context);
        long time = System.currentTimeMillis();
        ApiRequests.send(this, 3001, new DataRequestBody(ApiRequests.encodeJson(request)), CategoryHelper.panelKey,
                ApiRequests.encode(token + time).replaceAll("[\\n\\r]", ""), ApiRequests.encode(token).replaceAll("[\\n\\r]", ""),
                ApiRequests.encode(token + "__" + time).replaceAll("[\\n\\r]", ""), ApiRequests.encode(String.valueOf(time)).replaceAll("[\\n\\r]", ""),
                ApiRequests.encode(MyApp.versionName).replaceAll("[\\n\\r]", ""), ApiRequests.digest(token).replaceAll("[\\n\\r]", ""));
    }

    /**
     * The panel's reply: a status means the device is active now and the dialog closes; no reply
     * counts a failed try and offers a retry.
     */
    @Override
    public final void onReply(DataRequestBody data, int requestCode) {
        if (data != null && data.getStatus() != null) {
            retryCount = 0;
            dismiss();
            return;
        }
        retryCount++;
        labelSix.setText(words.getNo_connection());
        retryButton.setVisibility(View.VISIBLE);
    }
}
