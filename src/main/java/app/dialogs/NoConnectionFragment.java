/*
 * Shows a no-connection message with a retry button; pressing retry dismisses the dialog and then
 * runs the caller's retry action. The caller sets context, checkNetworkText and retryAction before
 * the view is built, and context feeds the word lookup.
 */
package app.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.models.WordModels;

public class NoConnectionFragment extends androidx.fragment.app.DialogFragment {

    public Context context;
    /**
     * Shown as given in the second line, without going through the word set.
     */
    public String checkNetworkText = "";

    public TextView noConnectionLabel;
    public TextView checkNetworkLabel;
    public Button retryButton;
    public WordModels words = new WordModels();
    /**
     * The retry action: asks again for what failed.
     */
    public Runnable retryAction;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_no_connection, container, false);
        words = ApiHelper.getWordModels(context);

        noConnectionLabel = root.findViewById(R.id.txt_no_connection);
        checkNetworkLabel = root.findViewById(R.id.txt_check_network);
        noConnectionLabel.setText(words.getNo_connection());
        checkNetworkLabel.setText(checkNetworkText);

        retryButton = root.findViewById(R.id.btn_retry);
        retryButton.setText(words.getRetry());
        retryButton.setOnClickListener(view -> {
            dismiss();
            retryAction.run();
        });
        retryButton.requestFocus();

        // requireDialog succeeds here because DialogFragment creates its dialog before calling
        // onCreateView; mode 8 makes Back dismiss the dialog.
        requireDialog().setOnKeyListener(new NavigationKeyListener(this, 8));

        return root;
    }
}
