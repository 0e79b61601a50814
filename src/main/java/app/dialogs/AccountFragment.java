/*
 * Builds an account dialog that fills labels and values from stored app settings, saved login data
 * and a localized word set. onCreateView finds each view, wires three click targets to
 * ActionClickListener, then reads the settings, parses the expiry date and picks the status text.
 * The activity field must be set before the view is created, because both the settings helper and
 * the word lookup take it.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import callbacks.DismissHandler;
import shtv.shadeed.Player8kPrime.R;
import utils.CollectionUtils;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.models.LoginModel;
import shtv.shadeed.tiviapps.models.WordModels;
import shtv.shadeed.tiviapps.pages.MainActivity;

// Account Dialog with pay option
public class AccountFragment extends androidx.fragment.app.DialogFragment {

    /**
     * Must be assigned before onCreateView runs, where it is passed to AppSettings and
     * ApiHelper.getWordModels.
     */
    public MainActivity activity;
    public AppSettings deviceHelper;
    /**
     * Starts as an empty word set and is replaced by the localized one in onCreateView.
     */
    public WordModels words = new WordModels();
    public DismissHandler dismissHandler;

    public TextView accountLabel, usernameLabel, macLabel, stateLabel, expireLabel, deviceKeyLabel;
    public TextView playlistExpireLabel;
    public View clickArea;
    public TextView usernameValue, macValue, stateValue, expireValue, deviceKeyValue;
    public TextView connectionsValue, maxConnectionsValue, playlistExpireValue;
    public Button payButton;

    public AppInfoModel appInfo;
    public LoginModel loginInfo;
    /**
     * Parses expiry text written as a four-digit year, month and day joined by hyphens.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Expiry in epoch milliseconds; set to 0 when the stored date cannot be parsed.
     */
    public long expiryMillis = 0;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // dismissHandler must be set before the dialog closes: getClass dereferences it and throws
        // NullPointerException on null.
        dismissHandler.getClass();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title bar, and theme 0 keeps the default dialog
        // theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_account, container, false);
        accountLabel = root.findViewById(R.id.str_account);
        usernameLabel = root.findViewById(R.id.str_username);
        macLabel = root.findViewById(R.id.str_mac);
        stateLabel = root.findViewById(R.id.str_state);
        expireLabel = root.findViewById(R.id.str_expire);
        deviceKeyLabel = root.findViewById(R.id.str_device_key);

        TextView connectionsLabel = root.findViewById(R.id.str_connections);
        TextView maxConnectionsLabel = root.findViewById(R.id.str_max_connections);
        playlistExpireLabel = root.findViewById(R.id.str_playlist_expire);


        clickArea = root.findViewById(R.id.view_click);

        usernameValue = root.findViewById(R.id.txt_username);
        macValue = root.findViewById(R.id.txt_mac);
        stateValue = root.findViewById(R.id.txt_state);
        expireValue = root.findViewById(R.id.txt_expire);
        deviceKeyValue = root.findViewById(R.id.txt_device_key);

        connectionsValue = root.findViewById(R.id.txt_connections);
        maxConnectionsValue = root.findViewById(R.id.txt_max_connections);
        playlistExpireValue = root.findViewById(R.id.txt_playlist_expire);


        // The action code picks the branch in ActionClickListener: 1 here and 0 on the root both
        // dismiss, while 2 on the pay button goes to its default branch.
        clickArea.setOnClickListener(new ActionClickListener(AccountFragment.this, 1));


        payButton = root.findViewById(R.id.btn_pay);
        payButton.setOnClickListener(new ActionClickListener(AccountFragment.this, 2));

        root.setOnClickListener(new ActionClickListener(AccountFragment.this, 0));

        deviceHelper = new AppSettings(activity, 0);
        appInfo = deviceHelper.getAppInfo();
        loginInfo = deviceHelper.getLoginModel();

        // With login details hidden, the four login values are blanked; otherwise they come from
        // the saved login, and with no saved login they keep the layout's text.
        if (deviceHelper.isLoginHidden()) {
            usernameValue.setText("");
            connectionsValue.setText("");
            maxConnectionsValue.setText("");
            playlistExpireValue.setText("");
        } else {
            if (loginInfo != null) {
                usernameValue.setText(loginInfo.getUsername());
                connectionsValue.setText(loginInfo.getActive_cons());
                maxConnectionsValue.setText(loginInfo.getMax_connections());
                playlistExpireValue.setText(CollectionUtils.formatDate(loginInfo.getExp_date()));
            }
        }

        // Any failure, such as a null date or text that does not match the format, leaves
        // expiryMillis at 0.
        try {
            Date expiry = dateFormat.parse(appInfo.getExpiredDate());
            expiryMillis = expiry.getTime();
        } catch (Exception e) {
            expiryMillis = 0;
        }

        macValue.setText(deviceHelper.getDeviceId());

        // The words are loaded before the first text that uses them.
        words = ApiHelper.getWordModels(activity);

        // Status is Active for trial state 2 or for more than seven days left (604,800,000 ms = 7
        // × 24 × 3600 × 1000). An expiry ten days away leaves 864,000,000 ms and shows Active;
        // three days away, or an unparsable date where 0 minus now is negative, shows the
        // free-trial text instead.
        if (appInfo.getIs_trial() == 2 || (expiryMillis - new Date().getTime()) > 604800000L) {
            stateValue.setText(words.getActive());
            payButton.setVisibility(View.GONE);
        } else {
            stateValue.setText(words.getFree_trial());
            payButton.setVisibility(View.GONE);
        }

        if (CollectionUtils.isPaymentHidden()) {
            payButton.setVisibility(View.GONE);
        }

        try {
            expireValue.setText(appInfo.getExpiredDate());
        } catch (Exception e) {
            expireValue.setText(words.getUnlimited());
        }

        deviceKeyValue.setText(appInfo.getDevice_key());

        accountLabel.setText(words.getAccount());
        usernameLabel.setText(words.getUsername());
        macLabel.setText(words.getMac_address());
        expireLabel.setText(words.getExpire_date());
        stateLabel.setText(words.getApp_status());
        deviceKeyLabel.setText(words.getDevice_key());

        playlistExpireLabel.setText(words.getPlaylist_expire_date());
        // Adds the price in dollars in parentheses after the label, so label L with price 5 reads
        // L($5).
        payButton.setText(words.getPay_with_google_pay() + "($" + appInfo.getPrice() + ")");

        return root;
    }
}
