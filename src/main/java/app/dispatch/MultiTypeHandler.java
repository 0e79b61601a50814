/*
 * Routes callbacks from billing setup, an exit dialog, an update screen and a Retrofit call to
 * whatever object it was built with. Each callback casts the stored target to the one type it
 * expects, so an instance only serves the callbacks that match its target. Billing setup success
 * marks the manager ready and starts an async product query. Catch-up responses and failures both
 * fill the fragment's list and post its load callback to the main looper.
 */
package app.dispatch;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.dialogs.AppUpdateFragment;
import app.dialogs.ExitDialogCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import shtv.shadeed.tiviapps.base.helper.BillingCallback;
import shtv.shadeed.tiviapps.base.helper.BillingManager;
import shtv.shadeed.tiviapps.base.helper.PurchaseResponseHandler;
import shtv.shadeed.tiviapps.models.CatchUpEpgResponse;
import shtv.shadeed.tiviapps.pages.MainActivity;
import shtv.shadeed.tiviapps.pages.SplashActivity;
import shtv.shadeed.tiviapps.pages.catchup.CatchupFragment;

public class MultiTypeHandler implements ExitDialogCallback, Callback, BillingCallback, BillingClientStateListener {
    /**
     * Only onExit reads this: 9 selects the main-screen exit, and any other value the splash exit.
     */
    public final int kind;
    /**
     * Cast differently in each callback; a target of the wrong type throws ClassCastException
     * there.
     */
    public final Object target;

    public MultiTypeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        BillingManager manager = (BillingManager) target;
        // Code 0 is the billing OK code; on any other code nothing runs and ready is not set.
        if (result.getResponseCode() == 0) {
            manager.ready = true;
            Log.d("BillingManager", "Billing setup complete");
            QueryProductDetailsParams.Builder query = QueryProductDetailsParams.newBuilder();
            // The product ID and the product type both take the same INAPP constant.
            List list = Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(BillingClient.ProductType.INAPP).setProductType(BillingClient.ProductType.INAPP).build());
            if (list == null || list.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            // The set gathers one type string per product, and more than one distinct string
            // rejects the list.
            HashSet set = new HashSet<>();
            for (QueryProductDetailsParams.Product entry : (List<QueryProductDetailsParams.Product>) list) {
                set.add("inapp");
            }
            if (set.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            // List.copyOf hands the builder an unmodifiable copy; results go to
            // PurchaseResponseHandler, which gets the manager.
            QueryProductDetailsParams request = query.setProductList(List.copyOf(list)).build();
            ((BillingClient) manager.billingClient).queryProductDetailsAsync(request, new PurchaseResponseHandler(manager));
        }
    }

    @Override
    public void onExit() {
        switch (kind) {
            case 9: {
                // The main screen's exit: the app's task closes.
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.finishAffinity();
                return;
            }

            default: {
                // The task leaves recents and closes before the process ends.
                SplashActivity splashActivity = (SplashActivity) target;
                ActivityManager activityManager = (ActivityManager) splashActivity
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // Either lookup may yield nothing; then only the task removal and process end
                // below run.
                if (activityManager != null) {
                    List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                    if (appTasks != null && !appTasks.isEmpty()) {
                        appTasks.get(0).setExcludeFromRecents(true);
                    }
                }
                splashActivity.finishAndRemoveTask();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            }
        }
    }

    @Override
    public void onError(String message) {
        // The toast uses the context field held by the update fragment.
        Context context = ((AppUpdateFragment) target).context;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * No work is needed when the dialog closes.
     */
    @Override
    public void onDismiss() {
    }

    /**
     * Ignored by this handler.
     */
    @Override
    public void onPlayNext() {
    }

    @Override
    public void onResponse(Call call, Response response) {
        CatchupFragment catchupFragment = (CatchupFragment) target;
        // A missing body or zero listings both give a fresh empty list, so the fragment gets a
        // list object, not null.
        if (response.body() == null || ((CatchUpEpgResponse) response.body()).getEpg_listings().isEmpty()) {
            catchupFragment.epgList = new ArrayList();
        } else {
            catchupFragment.epgList = ((CatchUpEpgResponse) response.body()).getEpg_listings();
        }
        // Retrofit answers on the main thread on a device only; the page's views are touched there.
        new Handler(Looper.getMainLooper()).post(() -> {
            catchupFragment.onEpgLoaded(catchupFragment.epgList);
        });
    }

    @Override
    public void onSuccess() {
        AppUpdateFragment appUpdateFragment = (AppUpdateFragment) target;
        // The retry counter goes back to 0 once the step succeeds, before the licence is requested
        // again.
        appUpdateFragment.retryCount = 0;
        appUpdateFragment.requestLicence();
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        CatchupFragment catchupFragment = (CatchupFragment) target;
        // A failed call ends like an empty response: an empty list and the same posted load
        // callback.
        catchupFragment.epgList = new ArrayList();
        new Handler(Looper.getMainLooper()).post(() -> {
            catchupFragment.onEpgLoaded(catchupFragment.epgList);
        });
    }

}
