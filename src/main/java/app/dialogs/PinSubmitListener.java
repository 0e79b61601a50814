/*
 * Handles the parent-password dialog's buttons by a mode fixed at construction. Mode 0 checks the
 * current, new and confirm fields and, if all pass, sends the new PIN in a JSON request through
 * ApiRequests.send with the owner fragment; any other mode closes the dialog.
 */
package app.dialogs;

import android.view.View;

import org.json.JSONObject;

import network.ApiRequests;
import utils.CollectionUtils;
import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.models.DataRequestBody;

public final class PinSubmitListener implements View.OnClickListener {
    public final int mode;
    public final ParentPasswordFragment owner;

    public PinSubmitListener(ParentPasswordFragment fragment, int mode) {
        this.mode = mode;
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Checks run in order and only the first failure sets an error, so at most one
                // field is marked per click; an empty confirm field, for example, is reported
                // before a wrong current password.
                if (owner.passwordField.getText().toString().isEmpty()) {
                    owner.passwordField.setError(owner.wordModels.getParent_pass_cant_empty());
                } else if (owner.newPasswordField.getText().toString().isEmpty()) {
                    owner.newPasswordField.setError(owner.wordModels.getNew_pass_cant_empty());
                } else if (owner.newPasswordField.getText().toString().length() != 4) {
                    // The new PIN must be exactly four characters, so three or five both fail.
                    owner.newPasswordField.setError(owner.wordModels.getNew_pass_length());
                } else if (owner.confirmPasswordField.getText().toString().isEmpty()) {
                    owner.confirmPasswordField.setError(owner.wordModels.getConfirm_pass_cant_empty());
                } else if (!owner.savedParentControl.equalsIgnoreCase(owner.passwordField.getText().toString())) {
                    owner.passwordField.setError(owner.wordModels.getPass_incorrect());
                } else if (!owner.newPasswordField.getText().toString().equalsIgnoreCase(owner.confirmPasswordField.getText().toString())) {
                    owner.confirmPasswordField.setError(owner.wordModels.getConfirm_pass_not_matched());
                } else {
                    // One timestamp feeds dataA, dataC and dataD, so they all describe the same
                    // moment. dataA appends the timestamp and its double to the device token, so
                    // token T at time 1000 is encoded as T10002000.
                    long timestamp = System.currentTimeMillis();
                    // Line breaks are removed from each encoded value so it stays on a single
                    // line.
                    String dataA = ApiRequests.encode(CollectionUtils.getDeviceToken(owner.getContext()) + timestamp + (timestamp * 2)).replaceAll("[\\n\\r]", "");
                    String dataB = ApiRequests.encode(CollectionUtils.getDeviceToken(owner.getContext()) + "___" + owner.userKey).replaceAll("[\\n\\r]", "");
                    String dataC = ApiRequests.encode(CollectionUtils.getDeviceToken(owner.getContext()) + "___" + owner.userKey + "__" + timestamp).replaceAll("[\\n\\r]", "");
                    String dataD = ApiRequests.encode(CollectionUtils.getDeviceToken(owner.getContext()) + timestamp).replaceAll("[\\n\\r]", "");
                    String dataE = ApiRequests.encode(CollectionUtils.getDeviceToken(owner.getContext())).replaceAll("[\\n\\r]", "");
                    String dataF = ApiRequests.digest(CollectionUtils.getDeviceToken(owner.getContext())).replaceAll("[\\n\\r]", "");

                    // The stored PIN is replaced only when the server accepts the change
                    // (ParentPasswordFragment.onReply); the request carries the new one.
                    String mac = owner.prefHelper.getDeviceId();
                    String pwd = owner.newPasswordField.getText().toString();
                    String product = owner.prefHelper.getAppType();
                    String appName = MyApp.versionName;

                    JSONObject requestMap = new JSONObject();
                    // The request carries the device ID, the new PIN, the app type and the version
                    // name; put throws only for a null name or a non-finite number, and neither
                    // occurs with these string values.
                    try {
                        requestMap.put("mac_address", mac);
                        requestMap.put("parent_control", pwd);
                        requestMap.put("app_type", product);
                        requestMap.put("version", appName);
                    } catch (Exception e) {
                        // ignore
                    }

                    String data = ApiRequests.encodeJson(requestMap);
                    DataRequestBody requestBody = new DataRequestBody(data);
                    ApiRequests.send(owner, 3000, requestBody, CategoryHelper.panelKeyWithSuffixD, dataA, dataB, dataC, dataD, dataE, dataF);
                }
                break;
            // Any mode other than 0 only closes the dialog.
            default:
                owner.dismiss();
                break;
        }
    }
}
