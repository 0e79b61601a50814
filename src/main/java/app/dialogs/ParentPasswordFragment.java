/*
 * A dialog for changing the parental-control PIN, with fields for the current PIN, a new one and a
 * confirmation. onCreateView loads the stored PIN into savedParentControl and builds userKey from
 * the device id and app version. It attaches PinSubmitListener to the buttons and PinTextWatcher
 * to two fields, each with index 0 or 1. onReply, reached through DataRequestCallback, stores the
 * new PIN once a reply with a status arrives and then closes the dialog.
 */
package app.dialogs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.callbacks.DataRequestCallback;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.DataRequestBody;
import shtv.shadeed.tiviapps.models.WordModels;

public class ParentPasswordFragment extends DialogFragment
        implements DataRequestCallback {
    public TextView nameLabel;
    public TextView passwordLabel;
    public TextView newPasswordLabel;
    public TextView confirmPasswordLabel;
    public EditText passwordField;
    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public Button okButton;
    public Button cancelButton;
    public AppSettings prefHelper;
    /**
     * The PIN as stored when the view opened, replaced by the new PIN after the server accepts it.
     */
    public String savedParentControl = "";
    public WordModels wordModels = new WordModels();
    /**
     * Device id, "_" and app version: an id D with version V gives "D_V". Set in onCreateView.
     */
    public String userKey = "";
    /**
     * Set by the settings page when it opens the dialog.
     */
    public android.content.Context context;

    /**
     * Calls setStyle() after the base setup has run.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parent, container, false);
        nameLabel = view.findViewById(R.id.txt_name);
        passwordLabel = view.findViewById(R.id.str_password);
        newPasswordLabel = view.findViewById(R.id.str_new_password);
        confirmPasswordLabel = view.findViewById(R.id.str_confirm_password);
        passwordField = view.findViewById(R.id.et_password);
        newPasswordField = view.findViewById(R.id.et_new_password);
        confirmPasswordField = view.findViewById(R.id.et_confirm_password);
        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(new PinSubmitListener(this, 0));
        cancelButton.setOnClickListener(new PinSubmitListener(this, 1));
        // Built from getContext(); the public context field is not read in this class.
        prefHelper = new AppSettings(getContext(), 0);
        // load() is called before the PIN and device id are read from prefHelper.
        prefHelper.load();
        savedParentControl = prefHelper.getParentalPin();
        userKey = prefHelper.getDeviceId() + "_" + MyApp.versionName;
        wordModels = ApiHelper.getWordModels(getContext());
        nameLabel.setText(wordModels.getParent_control());
        passwordLabel.setText(wordModels.getPassword());
        newPasswordLabel.setText(wordModels.getNet_pass());
        confirmPasswordLabel.setText(wordModels.getConfirm_password());
        okButton.setText(wordModels.getOk());
        cancelButton.setText(wordModels.getCancel());

        // Watchers are attached to the current PIN and confirmation fields only; the new PIN field
        // has none.
        passwordField.addTextChangedListener(new PinTextWatcher(this, 0));

        confirmPasswordField.addTextChangedListener(new PinTextWatcher(this, 1));

        // Key events in the dialog go to NavigationKeyListener with mode 9.
        requireDialog().setOnKeyListener(new NavigationKeyListener(this, 9));
        return view;
    }

    @Override
    public final void onReply(DataRequestBody dataRequestBody, int requestCode) {
        // Any exception is caught and ignored, so a failure leaves the dialog open with the fields
        // as typed.
        try {
            // With no reply or a null status nothing changes and no message is shown.
            if (dataRequestBody != null) {
                if (dataRequestBody.getStatus() != null) {
                    // The accepted new PIN becomes the current one, under the same
                    // "parent_control" key that getParentalPin reads, so later dialogs see it.
                    savedParentControl = newPasswordField.getText().toString();
                    SharedPreferences.Editor editor = ((SharedPreferences) prefHelper.preferences).edit();
                    editor.putString("parent_control", savedParentControl);
                    editor.apply();
                    Toast.makeText(getContext(),
                            wordModels.getParent_pass_changed(), Toast.LENGTH_SHORT).show();
                    // The fields are emptied before the dialog closes.
                    passwordField.setText("");
                    newPasswordField.setText("");
                    confirmPasswordField.setText("");
                    dismiss();
                }
            }
        } catch (Exception e) {
        }
    }
}
