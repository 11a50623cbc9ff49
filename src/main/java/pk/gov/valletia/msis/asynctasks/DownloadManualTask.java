/*
 * Downloads a file over HTTP GET on a background thread and saves it as `sis_user_manual.pdf` in
 * the app path. The listener receives the boolean outcome on the UI thread. `doInBackground` opens
 * the connection and, only on a 200 reply, hands the body stream to `saveResponseToFile`.
 * `onPostExecute` then passes the result on. Any exception along the way is logged and turns the
 * result into false.
 */
package pk.gov.valletia.msis.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.utils.AppUtil;

public class DownloadManualTask extends AsyncTask {

    private Context context;
    private ITaskResultListener listener;
    private String fileUrl;

    public DownloadManualTask(Context context, String fileUrl, ITaskResultListener listener) {
        this.context = context;
        this.fileUrl = fileUrl;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        boolean fileSavedSuccessfully = false;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(fileUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            // Any other status code leaves the flag false and writes no file.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                fileSavedSuccessfully = saveResponseToFile(urlConnection.getInputStream());
            }
        } catch (Exception e) {
            Log.d("Exception", "" + e);
        } finally {
            // Runs on every path, so the connection is released whether the save succeeded, failed
            // or threw.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return fileSavedSuccessfully;
    }

    @Override
    protected void onPostExecute(Object o) {
        // Every path through `doInBackground` returns a boolean, so this unboxing does not meet a
        // null.
        boolean fileSavedSuccessfully = (boolean) o;
        if (listener != null) {
            // The message argument is always empty; only the flag carries the outcome.
            listener.onResult(fileSavedSuccessfully, "");
        }
    }

    private boolean saveResponseToFile(InputStream is) {
        FileOutputStream fos = null;
        try {
            // The fixed file name means each download overwrites the previous copy.
            File file = new File(AppUtil.getAppPath(context) + "/sis_user_manual.pdf");
            fos = new FileOutputStream(file);

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int read;
            // `read` returns -1 at end of stream. Only `read` bytes are written because the last
            // chunk may be short: a 2500-byte body is written as 1024, 1024 and 452.
            while ((read = is.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }

            fos.close();
            is.close();
        } catch (Exception e) {
            Log.d("Exception", "" + e);
            return false;
        } finally {
            // Covers the exception path, where the explicit closes above were skipped. Closing a
            // stream a second time after success has no effect.
            closeQuietly(fos);
            closeQuietly(is);
        }
        return true;
    }

    /**
     * `fos` is still null if the file could not be opened, hence the null check. Close errors are
     * logged, not thrown, so they cannot replace the return value of the caller's finally block.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
    }
}
