/*
 * Runs MainActivity under Robolectric on a 1280x800 dp landscape screen and waits until the SDK's
 * log shows how its initialization ended. It then prints that log and the screen's view tree, and
 * saves a PNG of the window. The main looper does not run by itself here, so the test idles it by
 * hand after each wait to let posted work execute. sdkLogged rereads the whole log on every call,
 * and print walks the views depth first.
 */
package com.velrilio.whatstablet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import co.welvito.init.WelviTo;
import co.welvito.server.StandInServer;

/**
 * The host's part only: Robolectric stands in for the device. Starts the stand-in of the SDK's
 * server beside the app, creates MainActivity, takes it through its lifecycle, prints the SDK's
 * log and the screen's view tree and writes target/screen.png.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppLauncher {

    @Test
    public void run() throws Exception {
        // Started before setup(), which takes the activity through create, start and resume.
        StandInServer server = StandInServer.start();
        WelviTo.setLogging(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // At most 100 rounds of 100 ms, about ten seconds; the loop ends early on either message
        // and ends without failing on timeout. Both texts are checked because "initialization
        // failed" does not contain "initialized".
        for (int i = 0; i < 100 && !sdkLogged("initialized") && !sdkLogged("initialization failed"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // One more half second and idle lets work that follows the initialization message run
        // before the log and screen are read.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        System.out.println("== SDK log");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WelviTo-1.2.3"))
            System.out.println(item.msg);
        View root = controller.get().getWindow().getDecorView();
        System.out.println("== screen of " + controller.get().getClass().getName());
        print(root, "");

        // Uses the size from the last layout; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory; the target folder must already exist or the
        // stream constructor throws.
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== wrote " + png.getAbsolutePath());

        controller.pause().stop().destroy();
        server.stop();
    }

    private static boolean sdkLogged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WelviTo-1.2.3"))
            if (item.msg.contains(text))
                return true;
        return false;
    }

    private static void print(View view, String indent) {
        // Views without an id (View.NO_ID is -1) print no id part.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Prints a line such as: TextView #title "Hi" [200x40]; INVISIBLE and GONE both show as
        // hidden.
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + " [" + view.getWidth() + "x" + view.getHeight() + (view.getVisibility() == View.VISIBLE ? "" : ", hidden") + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
