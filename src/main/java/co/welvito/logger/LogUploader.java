/*
 * Delivers SDK log payloads over HTTP and, when a local SQLite queue exists, buffers them and
 * sends them in merged batches. The single instance opens the database only if the app holds
 * WRITE_EXTERNAL_STORAGE; without it, save sends directly and failed sends are not kept. With the
 * database, save inserts a row on a background task and then tries a resend. A resend merges up to
 * 50 rows' JSON arrays, deletes those rows and uploads the batch. A failed upload is re-inserted
 * without triggering a resend, so it waits for the next save.
 */
package co.welvito.logger;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Build;

import co.welvito.requests.AsyncHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class LogUploader {

    /**
     * Owns the single log table, where each row holds one request's method, url and JSON-array
     * content under an autoincremented id.
     */
    class DBHelper extends SQLiteOpenHelper {

        static final String TABLE_LOG = "log";
        static final String FIELD_ID = "id";
        static final String FIELD_METHOD = "method";
        static final String FIELD_URL = "url";
        static final String FIELD_CONTENT = "content";

        static final int DB_VERSION = 1;

        public DBHelper(Context context) {
            super(context, "WelviToLog", null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table " + TABLE_LOG + " (" + FIELD_ID + " integer primary key autoincrement," + FIELD_METHOD + " text," + FIELD_URL + " text," + FIELD_CONTENT + " text" + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    private static LogUploader uploader;
    private Context context;
    /**
     * Prevents overlapping resends. It is set when a resend begins and cleared when the resend
     * finds nothing to send or when its upload finishes either way.
     */
    private boolean isRetryInProgress;
    private SQLiteDatabase db;
    private DBHelper dbHelper;
    /**
     * Caps both the rows read per resend and the merged element count that ends a batch.
     */
    private static final int LIMIT_TO_SEND = 50;

    /**
     * The Context passed on the first call is the one kept; Contexts passed on later calls are
     * ignored.
     */
    static protected LogUploader getInstance(Context context) {
        if (uploader == null) {
            uploader = new LogUploader(context);
        }
        return uploader;
    }

    protected LogUploader(Context context) {
        this.context = context;

        // Try DB instance
        String pkgName = context.getPackageName();
        PackageManager pm = null;
        try {
            pm = context.getPackageManager();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the PackageManager cannot be obtained or the permission is missing, db stays null and
        // every save goes straight to upload.
        if (pm != null) {
            if (pm.checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, pkgName) == PackageManager.PERMISSION_GRANTED) {
                dbHelper = new DBHelper(this.context);
                db = dbHelper.getWritableDatabase();
            }
        }
    }

    protected void save(String method, String url, String content) {
        if (db == null) {
            AdsATALog.d("WelviToSDK Log upload start");
            // Try send
            upload(method, url, content);
        } else {
            AdsATALog.d("WelviToSDK Log was added to queue");
            // Save and try send
            saveRequest(method, url, content, true);
        }
    }

    private void upload(final String method, final String url, final String content) {
        AsyncHttpRequest.executeRequest("PUT", url, content, new AsyncHttpRequest.ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                isRetryInProgress = false;
                AdsATALog.d("WelviToSDK Log was sent: " + statusCode);
            }

            @Override
            public void onError(int statusCode, String error, String response) {
                isRetryInProgress = false;
                AdsATALog.d(String.format("WelviToSDK Log send error: %s %s", statusCode, error));
                // send=false queues the failed payload without starting another resend at once, so
                // it goes out with a later batch. When db is null, saveRequest does nothing and
                // the payload is dropped.
                saveRequest(method, url, content, false);
            }
        });
    }

    private void tryResendRequest() {
        // The flag is checked and set on the calling thread and stays set until the callback or
        // the upload response clears it.
        if (!isRetryInProgress && db != null) {
            isRetryInProgress = true;
            synchronized (db) {
                // Filled by the background step and read by the post-execute callback on the main
                // thread; an empty map means nothing is sent.
                final Map<String, String> request = new HashMap<String, String>();
                doInBackground(new Runnable() {
                    @Override
                    public void run() {

                        String method = null;
                        String url = null;
                        JSONArray jsonArr = new JSONArray();
                        List<String> ids = new ArrayList<String>();

                        Cursor cur = db.query(DBHelper.TABLE_LOG, null, null, null, null, null, null, String.valueOf(LIMIT_TO_SEND));
                        try {

                            while (cur.moveToNext()) {

                                // The batch takes the method and url of its first row only, and
                                // later rows' values are ignored.
                                if (method == null) {
                                    method = cur.getString(cur.getColumnIndex(DBHelper.FIELD_METHOD));
                                }

                                if (url == null) {
                                    url = cur.getString(cur.getColumnIndex(DBHelper.FIELD_URL));
                                }

                                try {
                                    // A row whose content is not a JSON array is logged and
                                    // skipped without collecting its id, so it stays in the table.
                                    JSONArray rowEvents = new JSONArray(cur.getString(cur.getColumnIndex(DBHelper.FIELD_CONTENT)));
                                    for (int i = 0; i < rowEvents.length(); i++) {
                                        jsonArr.put(rowEvents.get(i));
                                    }
                                    // Every merged row is deleted with the batch; the row that
                                    // reaches 50 elements ends it.
                                    ids.add(cur.getString(cur.getColumnIndex(DBHelper.FIELD_ID)));
                                    if (jsonArr.length() >= LIMIT_TO_SEND) {
                                        break;
                                    }
                                } catch (JSONException e) {
                                    AdsATALog.e("WelviToSDK Log: " + e.getMessage(), e);
                                }

                            }

                        } catch (Exception e) {
                            AdsATALog.e("WelviToSDK Log: " + e.getMessage(), e);
                        } finally {
                            cur.close();
                        }

                        // Worked case: rows of 20, 20 and 15 events reach 55 after the third row,
                        // so all three rows are deleted and 55 events are sent. Rows totalling
                        // under 50 are left queued and nothing is sent.
                        if (jsonArr.length() >= LIMIT_TO_SEND && jsonArr.length() > 0) {
                            for (String id : ids) {
                                // Rows are deleted before the upload; a failed upload re-inserts
                                // the merged content as a single row.
                                db.delete(DBHelper.TABLE_LOG, DBHelper.FIELD_ID + "=?", new String[]{id});
                            }

                            request.put("method", method);
                            request.put("url", url);
                            request.put("content", jsonArr.toString());
                        }

                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (request.size() > 0) {
                            upload(request.get("method"), request.get("url"), request.get("content"));
                        } else {
                            isRetryInProgress = false;
                        }
                    }
                });
            }

        }
    }

    /**
     * The lock is held only while the task is scheduled. The insert runs later on a pool thread,
     * and a requested resend starts only after the insert completes.
     */
    private void saveRequest(final String method, final String url, final String content, final boolean send) {
        if (db != null) {
            synchronized (db) {
                doInBackground(new Runnable() {
                    @Override
                    public void run() {
                        ContentValues values = new ContentValues();
                        values.put(DBHelper.FIELD_METHOD, method);
                        values.put(DBHelper.FIELD_URL, url);
                        values.put(DBHelper.FIELD_CONTENT, content);

                        db.insert(DBHelper.TABLE_LOG, null, values);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (send) {
                            tryResendRequest();
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs action on a background thread and then callbackAction on the thread where AsyncTask
     * posts results; a null callback is allowed.
     */
    private void doInBackground(final Runnable action, final Runnable callbackAction) {

        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                action.run();
                return null;
            }

            @Override
            protected void onPostExecute(Object res) {
                if (callbackAction != null) {
                    callbackAction.run();
                }
            }
        };

        // From Honeycomb on, execute() runs tasks one at a time, so the thread pool executor is
        // chosen to let these tasks run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

}
