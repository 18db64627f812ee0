/*
 * Fetches the SDK's credentials JSON on a background thread and maps the reply onto a
 * ServerRequestCallback. doInBackground extends the URL with an advertising id (also stored on the
 * WelviToContext) and a saved click id. It sends HTTP Basic auth built from the user id and
 * password, and posts installed-provider JSON when there is any. A 200 reply is parsed into a
 * JSONObject; any other status or caught failure yields null. onPostExecute reports null as an
 * HTTP error, a status of "ok" as success, and other status strings as specific
 * ServerResponseStatus values.
 */
package co.welvito.requests;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import co.welvito.common.WelviToContext;
import co.welvito.common.Utilities;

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

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonLoader extends AsyncTask<String, String, JSONObject> {
    /**
     * Stays 0 when no response code was received. The null-json error message then shows "http
     * status code: 0".
     */
    private int statusCode;
    private ServerRequestCallback listener;
    private Context context;
    private WelviToContext aContext = null;
    private String serviceUrl;
    private String userId;
    private String userPassword;

    /**
     * Leaves every field null. doInBackground dereferences aContext and onPostExecute dereferences
     * listener, so a task built here cannot complete.
     */
    public JsonLoader() {
        super();
    }

    public JsonLoader(WelviToContext aContext, ServerRequestCallback listener, String serviceUrl, String userId, String userPassword) {
        super();
        this.aContext = aContext;
        // aContext must be non-null, since both the Android Context and, later, the adid storage
        // come from it.
        this.context = aContext.getContext();
        this.serviceUrl = serviceUrl;
        this.listener = listener;
        this.userId = userId;
        this.userPassword = userPassword;
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        super.onPostExecute(json);
        // Null covers a non-200 status, any caught exception and an unparsable body. A 200 reply
        // with bad JSON is therefore reported as "http status code: 200".
        if (json == null){
            listener.onTaskError(String.format("There is no data downloaded, http status code: %d", statusCode), ServerResponseStatus.HTTP_CODE_ERROR);
        } else {
            // optString yields "" when "status" is absent, so a reply without it falls to
            // STATUS_UNKNOWN.
            String sStatus = json.optString("status");
            if(sStatus.equals("ok")){
                listener.onTaskDone(json);
            } else {
                ServerResponseStatus rStatus;
                // Matching is exact and case-sensitive. For example, "Banned" ends in
                // STATUS_UNKNOWN.
                switch(sStatus) {
                    case "missing app_id":
                        rStatus = ServerResponseStatus.STATUS_MISSING_APP_ID;
                        break;
                    case "secret mismatch":
                        rStatus = ServerResponseStatus.STATUS_SECRET_MISMATCH;
                        break;
                    case "banned":
                        rStatus = ServerResponseStatus.STATUS_BANNED;
                        break;
                    case "platform (android) mismatch":
                        rStatus = ServerResponseStatus.STATUS_PLATFORM_ANDROID_MISMATCH;
                        break;
                    case "bundle (test) mismatch":
                        rStatus = ServerResponseStatus.STATUS_BUNDLE_TEST_MISMATCH;
                        break;
                    default:
                        rStatus = ServerResponseStatus.STATUS_UNKNOWN;
                }
                listener.onTaskError(String.format("There is no data downloaded, status: %s", sStatus), rStatus);
            }
        }
    }

    @Override
    protected void onCancelled() {
        // Called instead of onPostExecute when the task is cancelled, so the listener hears
        // exactly one outcome.
        listener.onTaskError("Task was Cancelled", ServerResponseStatus.CANCELED);
        super.onCancelled();
    }

    /**
     * Returns null on any failure, with no ANDROID_ID fallback. Any exception from the lookup is
     * caught here, including one raised when it runs on the main thread.
     */
    private String getAdId(){
     AdvertisingIdClient.Info idInfo = null;

     try {
         idInfo =  AdvertisingIdClient.getAdvertisingIdInfo(context);

     } catch (GooglePlayServicesNotAvailableException e) {
         e.printStackTrace();
     }catch (GooglePlayServicesRepairableException e) {
         e.printStackTrace();
     }catch (IOException e) {
         e.printStackTrace();
     }catch (NoClassDefFoundError e) {
         e.printStackTrace();
     }catch (RuntimeException e) {
         e.printStackTrace();
     }catch (Exception e) {
         e.printStackTrace();
     }

     String advertId = null;
        try{
             advertId = idInfo.getId();
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }
        return advertId;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        HttpURLConnection urlConnection = null;

        try {
            String adId = this.getAdId();
            // When no id was obtained, the adid parameter is omitted and aContext keeps its
            // earlier value.
            if(adId != null){
                if(aContext != null) {
                    aContext.setAdId(adId);
                }
                serviceUrl = serviceUrl + "&adid="+adId;
            }

            String inHouseClickId = Utilities.getInHouseClickId(context);
            // A null or empty click id adds nothing. Like adid, it is joined with "&" and so
            // expects an existing query string.
            if(inHouseClickId != null && inHouseClickId.length() != 0){
                serviceUrl = serviceUrl + "&click_id="+ inHouseClickId;
            }

            URL url = new URL(serviceUrl);
            // For example, "a:b" becomes "Basic YTpi". NO_WRAP keeps the header on one line.
            String userCredentials = userId + ":" + userPassword;
            String basicAuth = "Basic " + Base64.encodeToString (userCredentials.getBytes (), Base64.NO_WRAP);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestProperty ("Authorization", basicAuth);

            String postStringData = Utilities.getInstalledProvidersJson(aContext.getContext());

            // The body is written only when provider data exists. Otherwise the request carries
            // just the Authorization header.
            if (postStringData != null){
                urlConnection.setDoOutput(true);
                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(postStringData);
                out.close();
            }

            statusCode = urlConnection.getResponseCode();
            Log.v("===HTTPREQUEST","httpStatus " + statusCode);

            // A non-200 reply is not read. The finally block still disconnects.
            if(statusCode != 200){
                return null;
            }

            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            String response = getResponseText(in);
            // A body that is not a JSON object throws JSONException, which is caught below, so the
            // result is null.
            return new JSONObject(response);
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }catch (SocketTimeoutException ex){
            ex.printStackTrace();
        }catch (IOException ex) {
            ex.printStackTrace();
        }catch (JSONException ex) {
            ex.printStackTrace();
        }finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * Same joining as the other reader: line breaks are dropped, and partial text is returned on
     * an IOException.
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
