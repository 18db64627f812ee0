/*
 * Runs one HTTP request on a background thread and reports the result on the main thread through a
 * ResponseHandler. The static executeRequest overloads build an instance and start it.
 * doInBackground applies the method, headers and optional body, stores the status code in a field
 * and returns the body text. onPostExecute then reads that field to choose onSuccess or onError.
 * When a Context is supplied, an advertising identifier is appended to the URL as an adid
 * parameter before connecting.
 */
package co.welvito.requests;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

public class AsyncHttpRequest extends AsyncTask<String, String, String> {

    public static final String GET = "GET";
    public static final String PUT = "PUT";
    public static final String POST = "POST";
    public static final String DELETE = "DELETE";
    /**
     * Only the overload that takes a Context sets this. While it stays null, doInBackground adds
     * no adid parameter.
     */
    private Context context = null;


    /**
     * Both callbacks run on the main thread, from onPostExecute or onCancelled.
     */
    public interface ResponseHandler {
        void onSuccess(int statusCode, String responseData);
        void onError(int statusCode, String errorMessage, String responseData);
    }

    /**
     * Written in doInBackground and read in onPostExecute. It stays 0 when the connection fails
     * before a response code arrives, so onError then receives 0 and "HTTP 0".
     */
    private int statusCode;
    private ResponseHandler listener;
    private String method;
    private String serviceUrl;
    private Map<String, String> headers;
    private String content;


    private AsyncHttpRequest(String method, String serviceUrl, Map<String, String> headers, String content, Context context, ResponseHandler listener) {
        this.method = method;
        this.serviceUrl = serviceUrl;
        this.headers = headers;
        this.content = content;
        this.listener = listener;
        this.context = context;
    }

    private AsyncHttpRequest(String method, String serviceUrl, Map<String, String> headers, String content, ResponseHandler listener) {
        this.method = method;
        this.serviceUrl = serviceUrl;
        this.headers = headers;
        this.content = content;
        this.listener = listener;
    }

    /**
     * A plain GET with no headers and no body, so no output stream is opened.
     */
    public static void executeRequest(String url, ResponseHandler responseHandler) {
        executeRequest(GET, url, null, null, responseHandler);
    }

    public static void executeRequest(String method, String url, String content, ResponseHandler responseHandler) {
        executeRequest(method, url, null, content, responseHandler);
    }

    public static void executeRequest(Context context, String method, String url, Map<String, String> headers, String content, ResponseHandler responseHandler ) {
        AsyncHttpRequest req = new AsyncHttpRequest(method, url, headers, content, context, responseHandler);
        // From Honeycomb on, the task runs on the shared thread pool, so several requests can run
        // in parallel. On older versions plain execute is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            req.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        } else {
            req.execute(new String[]{});
        }
    }

    public static void executeRequest(String method, String url, Map<String, String> headers, String content, ResponseHandler responseHandler ) {
        AsyncHttpRequest req = new AsyncHttpRequest(method, url, headers, content, responseHandler);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            req.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        } else {
            req.execute(new String[]{});
        }
    }

    @Override
    protected void onPostExecute(String responseText) {
        // Only exactly 200 counts as success. For example, 204 goes to onError with "HTTP 204".
        // After a caught exception, responseText is null.
        if (statusCode == 200) {
            listener.onSuccess(statusCode, responseText);
        } else {
            listener.onError(statusCode, "HTTP " + statusCode, responseText);
        }
    }

    @Override
    protected void onCancelled() {
        // If the task was cancelled before a response arrived, statusCode is still 0 here.
        listener.onError(statusCode, "Task was Cancelled", "");
        super.onCancelled();
    }

    @Override
    protected String doInBackground(String... params) {

        HttpURLConnection urlConnection = null;

        try {

            if (context != null) {


                // The id is joined with "&". It forms a separate query parameter only when
                // serviceUrl already holds a "?" query, as in "...?a=1" becoming
                // "...?a=1&adid=<id>".
                serviceUrl = serviceUrl + "&adid="+ getAdId(context);

            }

            URL url = new URL(serviceUrl);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(method);

            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    urlConnection.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            // setDoOutput must come before getOutputStream. A body is sent only when content is
            // non-null.
            if (content != null) {
                urlConnection.setDoOutput(true);
                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(content);
                out.close();
            }

            // Blocks until the response headers arrive. It is the point where the request is
            // actually sent.
            statusCode = urlConnection.getResponseCode();
            Log.v("===HTTPREQUEST","httpStatus " + statusCode);

            // For error statuses, getInputStream throws an IOException, which is caught below. The
            // handler then receives the real status code with a null body.
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            return getResponseText(in);

        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
        catch (SocketTimeoutException ex){
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // Reached after any caught exception. The connection has already been closed by the
        // finally block.
        return null;
    }


    /**
     * Prefers the advertising id and falls back to ANDROID_ID. It is called only from
     * doInBackground, so it runs off the main thread.
     */
    private static String getAdId(Context context){

        AdvertisingIdClient.Info idInfo = null;

        try {
            idInfo =  AdvertisingIdClient.getAdvertisingIdInfo(context);

        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        // The fallback is read first. If any failure above left idInfo null, the
        // NullPointerException below is caught and this value is returned.
        String advertId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try{
            advertId = idInfo.getId();
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }
        return advertId;

    }


    /**
     * Lines are appended without separators, so "a\nb" becomes "ab". On an IOException, the text
     * read so far is returned.
     */
    private static String getResponseText(InputStream inStream) {
        StringBuilder responseText = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
            try {
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    responseText.append(inputLine);
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responseText.toString();
    }

}
