/*
 * Downloads an APK from the URL passed to execute while showing progress, then opens the package
 * installer on it. onPreExecute shows a non-cancelable dialog on the UI thread, doInBackground
 * streams the file to disk and publishes percentages, and onProgressUpdate turns the dialog into a
 * 0 to 100 bar. onPostExecute dismisses the dialog and then either shows a failure toast or
 * launches an install intent. doInBackground returns null on success and the exception text on
 * failure. apkFile is set in the background and read afterwards in onPostExecute.
 */
package app.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import shtv.shadeed.tiviapps.app.MyApp;

public final class UpdateDownloadTask extends AsyncTask<String, Integer, String> {
    public final SettingsFragment fragment;
    public ProgressDialog progressDialog;
    public File apkFile;

    public UpdateDownloadTask(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override  // android.os.AsyncTask
    public final void onPreExecute() {
        SettingsFragment hostFragment = this.fragment;
        this.progressDialog = new ProgressDialog(hostFragment.getContext());
        progressDialog.setMessage(hostFragment.wordModels.getRequest_download());
        progressDialog.setIndeterminate(true);
        // Style 1 is the horizontal bar, kept indeterminate until the first progress report
        // arrives.
        progressDialog.setProgressStyle(1);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override  // android.os.AsyncTask
    public final void onProgressUpdate(Integer[] percentage) {
        // Reports come only when the content length is known, so with an unknown length the bar
        // stays indeterminate.
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(percentage[0].intValue());
    }

    @Override  // android.os.AsyncTask
    public final String doInBackground(String[] urls) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urls[0]);
            connection = (HttpURLConnection) url.openConnection();
            // Gives up on connecting after 60,000 ms, that is 60 seconds.
            connection.setConnectTimeout(60000);
            connection.connect();
            // getContentLength returns -1 when the server sends no length, which turns off
            // progress reporting below.
            int fileLength = connection.getContentLength();
            input = connection.getInputStream();
            StringBuilder sb = new StringBuilder();
            sb.append(Environment.getExternalStorageDirectory());
            sb.append("/");
            String directory = sb.toString();
            String outputFile = directory + "com.example.player.apk";
            // From API 30 the file goes to the app's external files directory; earlier versions
            // write it to the root of external storage under the same name.
            if (Build.VERSION.SDK_INT >= 30) {
                this.apkFile = new File(MyApp.getInstance(this.fragment.getContext()).getExternalFilesDir((String) null), "com.example.player.apk");
            } else {
                this.apkFile = new File(outputFile);
            }
            if (this.apkFile.exists()) {
                this.apkFile.delete();
            }

            output = new FileOutputStream(this.apkFile, false);
            byte[] data = new byte[4096];
            long total = 0L;

            int count;
            while ((count = input.read(data)) != -1) {
                // On cancellation it returns null early; the finally block still closes both
                // streams and disconnects, and AsyncTask calls onCancelled instead of
                // onPostExecute.
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) { // only if total length is known
                    // Uses long math so total * 100 cannot overflow an int on large files; e.g.
                    // 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25.
                    publishProgress((int) (total * 100 / fileLength));
                }
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception text is non-null, which onPostExecute reads as a failed download.
            return e.toString();
        } finally {
            // Errors while closing are ignored, so they do not replace the method's result.
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException ioEx) {
            }
            if (connection != null) connection.disconnect();
        }

        return null;
    }

    @Override  // android.os.AsyncTask
    public final void onPostExecute(String result) {
        this.progressDialog.dismiss();
        // A non-null result means the download failed, so only a toast is shown.
        if (result != null) {
            Toast.makeText(this.fragment.requireContext(), this.fragment.wordModels.getUpdate_failed(), Toast.LENGTH_SHORT).show();
            return;
        }
        File apk = this.apkFile;
        Intent intent = new Intent("android.intent.action.VIEW");
        // From API 24 a file URI passed to another app throws FileUriExposedException, so a
        // FileProvider content URI with this authority is used instead. 268435456 is
        // FLAG_ACTIVITY_NEW_TASK, and 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the
        // installer read the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(FileProvider.getUriForFile(this.fragment.requireContext(), "com.example.player.provider", apk),
                    "application/vnd.android.package-archive");
            intent.setFlags(268435456);
            intent.addFlags(1);
        } else {
            // Before API 24 a plain file URI is accepted, and no read grant is added.
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.setFlags(268435456);
        }
        this.fragment.startActivity(intent);
    }
}
