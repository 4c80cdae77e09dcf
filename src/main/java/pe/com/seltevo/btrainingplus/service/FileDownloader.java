/*
 * Downloads one HTTP file to a local path as an AsyncTask while a non-cancelable horizontal
 * progress dialog shows the percentage. onPreExecute, on the UI thread, creates the target folder
 * and shows the dialog; doInBackground streams the response into the file in 4096-byte chunks and
 * publishes each percentage as a string; onProgressUpdate moves the dialog's bar; onPostExecute
 * dismisses the dialog and calls onSuccess or onError depending on whether the background step
 * returned "done". The source URL and destination come only from the constructor, so any arguments
 * passed to execute are ignored. Because the dialog is built from the stored Context, the task
 * must be started on the UI thread with a Context that can show a dialog.
 */
package pe.com.seltevo.btrainingplus.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pe.com.seltevo.btrainingplus.R;
import pe.com.seltevo.btrainingplus.utils.FileUtil;

import timber.log.Timber;

public class FileDownloader extends AsyncTask<String, String, String> {

    Context context;

    private ProgressDialog mProgressDialog;
    private String onlineFileUrl;
    private String offlineFolder;
    /**
     * Built by plain concatenation of folder and name, so the folder string must end with a path
     * separator: "downloads" plus "a.pdf" gives "downloadsa.pdf".
     */
    private String offlineFilePath;
    private int lastProgressPercent = 0;
    private DownloadListener listener;

    public FileDownloader(Context context, String url, String directory, String fileName, DownloadListener downloadListener) {
        this.context = context;
        this.onlineFileUrl = url;
        this.offlineFolder = directory;
        this.offlineFilePath = this.offlineFolder + fileName;
        this.listener = downloadListener;
    }

    /**
     * Same as the other constructor, but the file name is derived from the URL by FileUtil instead
     * of being passed in.
     */
    public FileDownloader(Context context, String url, String directory, DownloadListener downloadListener) {
        this.context = context;
        onlineFileUrl = url;
        offlineFolder = directory;
        offlineFilePath = this.offlineFolder + FileUtil.getFileNameFromUrl(onlineFileUrl);
        this.listener = downloadListener;
    }

    /**
     * Takes everything after the last '/' and turns each '%' into 'a', so ".../a%20b.pdf" gives
     * "aa20b.pdf".
     */
    private static String getFullFileNameFromUrl(String fileUrl) {
        String fileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1, fileUrl.length());
        fileName = fileName.replace('%', 'a');
        return fileName;
    }

    /**
     * Drops the last extension: ".../notes.v2.pdf" gives "notes.v2"; a name without '.' makes
     * substring(0, -1) throw.
     */
    private static String getFullFileNameWithoutExtensionFromUrl(String fileUrl) {
        String fileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1, fileUrl.length());
        fileName = fileName.substring(0, fileName.lastIndexOf('.'));
        return fileName;
    }

    /**
     * Returns the extension including its dot, "a.pdf" giving ".pdf"; a name with no dot makes
     * substring(-1) throw.
     */
    private static String getFileExtension(String fileName) {
        return fileName.substring(fileName.lastIndexOf("."));
    }

    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(context.getString(R.string.string_loading));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Before starting background thread Show Progress Bar Dialog
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        File folder = new File(offlineFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        Timber.e("FileDownloader file url :" + offlineFilePath);
        showProgressDialog();
    }

    /**
     * Downloading file in background thread
     */
    @Override
    protected String doInBackground(String... f_url) {
        int count;
        try {
            URL url = new URL(onlineFileUrl);
            Timber.e("url = " + onlineFileUrl);
            Timber.e("offline path = " + offlineFilePath);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Caching is off and identity encoding asks for an uncompressed body, so
            // getContentLength matches the bytes actually read and the percentage can reach 100.
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setConnectTimeout(60 * 1000);
            connection.setReadTimeout(60 * 1000);
            connection.connect();

            // this will be useful so that you can show a typical 0-100%
            // progress bar
            int lengthOfFile = connection.getContentLength();
            Timber.e("Length of file: " + lengthOfFile);
            // Above 10,000,000 bytes the user may dismiss the dialog; dismissing it does not
            // cancel the task, which keeps downloading.
            if (lengthOfFile > 10000000) {
                mProgressDialog.setCancelable(true);
            }

            // download the file over the same connection, with its timeouts
            InputStream input = new BufferedInputStream(connection.getInputStream());
            // Opening the FileOutputStream replaces any existing file at this path.
            OutputStream output = new FileOutputStream(offlineFilePath);

            byte data[] = new byte[4096];
            long total = 0;

            // total is a long, so total * 100 cannot overflow for large files; after reading 2048
            // of 8192 bytes the task publishes "25".
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                publishProgress("" + (int) ((total * 100) / lengthOfFile));

                // writing data to file
                output.write(data, 0, count);
            }
            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

            // onPostExecute checks for exactly this string.
            return "done";

        } catch (Exception e) {
            // Any failure, from a malformed URL to a timeout or a write error, ends here and
            // yields "false", which onPostExecute treats as an error.
            Timber.e("Download failed: " + e);
        }
        return "false";
    }

    /**
     * Runs on the UI thread with the string published by doInBackground, which is parsed back to
     * an int for the bar.
     */
    @Override
    protected void onProgressUpdate(String... progress) {
        // setting progress percentage
        mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        lastProgressPercent = Integer.parseInt(progress[0]);
        Timber.e("FileDownloader download percent: " + lastProgressPercent);
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is gone before either callback runs.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (result.equalsIgnoreCase("done")) {
            Timber.e("Download success");
            listener.onSuccess();
            // The file's modification time is set to now only after onSuccess has already
            // returned.
            File downloadedFile = new File(offlineFilePath);
            if (downloadedFile.exists()) {
                downloadedFile.setLastModified(System.currentTimeMillis());
            }
        } else {
            listener.onError();
        }
    }

    //callback
    public interface DownloadListener {
        /**
         * Called on the UI thread when the background step returned "done"; exactly one of the two
         * methods runs per task.
         */
        void onSuccess();

        /**
         * Called for every other result, which doInBackground produces whenever an exception
         * occurs.
         */
        void onError();
    }
}
