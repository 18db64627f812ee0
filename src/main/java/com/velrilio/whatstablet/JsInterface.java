package com.velrilio.whatstablet;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class JsInterface {

    private static final String TAG = "JsInterface";

    private HashMap<String, String> downloadedFiles = new HashMap<>();
    private MainActivity mActivity; // Pour l'accès au stockage et la com. Activity

    public JsInterface(final MainActivity activity) {
        mActivity = activity;
    }

    /******************* addJavascriptInterface *********************************/

    @JavascriptInterface
    public void debug(final String msg) {
        Log.d(TAG, "JsInterface debug: " + msg);
    }

    @JavascriptInterface
    public void saveFile(final String base64, final String link) {
        Log.d(TAG, "saveFile: " + link);
        final String base64Purge = base64.substring(base64.indexOf(","));
        byte[] img = Base64.decode(base64Purge, Base64.DEFAULT);

        if (base64.contains("image/jpeg") && !downloadedFiles.containsValue(base64)) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
            saveImageBitmap(bitmap, String.valueOf(System.currentTimeMillis()));
            downloadedFiles.put("image", base64);
        } else if (base64.contains("audio/mp4") && !downloadedFiles.containsValue(base64)) {
            final String filename = "Audio-" + System.currentTimeMillis() + ".mp4";
            saveFileToSD(base64, filename);
            downloadedFiles.put("audio", base64);
        } else if (base64.contains("video/mp4") && !downloadedFiles.containsValue(base64)) {
            final String filename = "Video-" + System.currentTimeMillis() + ".mp4";
            saveFileToSD(base64, filename);
            downloadedFiles.put("video", base64);
        } else if (base64.contains("application/pdf") && !downloadedFiles.containsValue(base64)) {
            final String filename = "PDF-" + System.currentTimeMillis() + ".pdf";
            saveFileToSD(base64, filename);
            downloadedFiles.put("pdf", base64);
        }
    }

    @JavascriptInterface
    public void savePdf(final String base64, final String name) {
        Log.d(TAG, "savePdf: " + name);
        final File file = saveFileToSD(base64, name);
        if (file != null)
            openFile(file, "application/pdf");
    }

    @JavascriptInterface
    public void newMessage(final int count) { // Affiche une notification si nouveau background
        Log.d(TAG, "New message. Count : " + count);
        if (!mActivity.mIsInForeground)
            sendNotification(count);
    }

    /*****************************************************************************/

    private File saveFileToSD(final String base64, final String name) {
        File file = null;

        try {
            Log.d(TAG, "saveFileToSD " + name);

            final String base64Purge = base64.substring(base64.indexOf(","));
            byte[] data = Base64.decode(base64Purge, Base64.DEFAULT);

            final String root = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .getAbsolutePath();

            File myDir = new File(root);
            file = new File(myDir, name);
            if (file.exists())
                file.delete();
            FileOutputStream fos = new FileOutputStream(file);

            try {
                fos.write(data);
                fos.flush();
            } finally {
                fos.close();
            }
            scanDirectory(file);

            Toast.makeText(mActivity, mActivity.getString(R.string.download_file), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }

        return file;
    }

    private void saveImageBitmap(final Bitmap finalBitmap, final String imageName) {
        final String root = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath();
        File myDir = new File(root);
        myDir.mkdirs();
        final String fname = "Image-" + imageName + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        Log.d(TAG, root + fname);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
            scanDirectory(file);
            Toast.makeText(mActivity, mActivity.getString(R.string.download_file), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scanDirectory(final File out) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(out); //out is your output file
            mediaScanIntent.setData(contentUri);
            mActivity.sendBroadcast(mediaScanIntent);
        } else {
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + out.getAbsolutePath())));
        }
    }

    /********************************** Javascript *******************************************/

    public static String getJsPDF(final String link) {
        return "javascript:(function() { var name = document.getElementsByClassName(\"document-container\")[0].title;" +
                "name = name.substring(name.indexOf(\"\u201c\") + 1, name.indexOf(\"\u201d\"));" +
                "JsInterface.debug(name);" +
                "var link = \"" + link + "\";" +
                "JsInterface.debug(link);" +
                "var reader = new window.FileReader();" +
                "reader.onload = function() {" +
                "JsInterface.savePdf(reader.result,name);" +
                "};" +
                "var xhr = new XMLHttpRequest();" +
                "xhr.open('GET', link, true);" +
                "xhr.responseType = 'blob';" +
                "xhr.onload = function(e) {" +
                "if (this.status == 200) {" +
                "var myBlob = this.response;" +
                "reader.readAsDataURL(myBlob); " +
                "}" +
                "};" +
                "xhr.send();" +
                "})()";
    }

    public static String getJsBlob(final String link) {
        return "javascript:(function() { var link = \"" + link + "\";" +
                "var reader = new window.FileReader();" +
                "reader.onload = function() {" +
                "JsInterface.saveFile(reader.result, link);" +
                "};" +
                "var xhr = new XMLHttpRequest();" +
                "xhr.open('GET', link, true);" +
                "xhr.responseType = 'blob';" +
                "xhr.onload = function(e) {" +
                "if (this.status == 200) {" +
                "var myBlob = this.response;" +
                "reader.readAsDataURL(myBlob); " +
                "}" +
                "};" +
                "xhr.send();" +
                "})()";
    }

    public static String getJsMessageCount() {
        return "javascript:(function() {" +
                "var unreadElements = document.getElementsByClassName(\"unread-count\");" +
                "var count = 0;" +
                "for(var i = 0; i < unreadElements.length; i++){" +
                "  count += parseInt(unreadElements[i].innerHTML);" +
                "}" +
                "window.setInterval(function() {" +
                "    var newCountUnreadElements = document.getElementsByClassName(\"unread-count\");" +
                "    var newCount = 0;" +
                "    for(var j = 0; j < newCountUnreadElements.length; j++){" +
                "      newCount += parseInt(newCountUnreadElements[j].innerHTML);" +
                "    }" +
                "    if (newCount > count) {" +
                "        JsInterface.newMessage(newCount)" +
                "    }" +
                "    count = newCount;" +
                "}, 1000);" +
                "})()";
    }


    /**
     * Open a file from the system
     *
     */
    private void openFile(final File file, final String mimeType) {
        final Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(file), mimeType);
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        final Intent intent = Intent.createChooser(target, "Open File");
        try {
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotification(final int number) {
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mActivity)
                .setSmallIcon(R.drawable.ic_stat_new_message)
                .setContentTitle(mActivity.getString(R.string.new_message_title))
                .setContentText(mActivity.getString(R.string.new_message_body))
                .setNumber(number)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.build());
    }
}
