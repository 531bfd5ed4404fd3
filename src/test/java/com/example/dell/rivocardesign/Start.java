/*
 * Runs the app the way a device would start it. main starts node stubs/server.js on the configured
 * port unless something already listens there, runs Run through JUnitCore, prints any failure
 * traces, stops the server only if it started it, and exits with 0 on success or 1 otherwise. Run
 * resolves the manifest's launcher activity and then follows each activity the current screen
 * starts. It stops when no further activity starts or the next intent has no component, and saves
 * a picture of the last screen.
 */
package com.example.dell.rivocardesign;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part as Android would. It starts the stub server of stubs/, lets
 * Robolectric create the manifest's launcher activity and follows each activity the app starts,
 * printing each screen's class; the last screen's picture goes to target/start.png.
 * Run it with: mvn -q test-compile exec:exec@start
 */
public class Start {

    public static void main(String[] args) throws Exception {
        String server = System.getProperty("rc.server", "http://localhost:8089/");
        int port = Integer.parseInt(server.replaceAll(".*:(\\d+).*", "$1"));
        Process stub = null;
        if (!listening(port)) {
            ProcessBuilder pb = new ProcessBuilder("node", "stubs/server.js").inheritIO();
            pb.environment().put("PORT", String.valueOf(port));
            stub = pb.start();
            // Waits up to 100 × 100 ms = 10 s for the server to accept connections, then goes on
            // either way.
            for (int i = 0; i < 100 && !listening(port); i++) Thread.sleep(100);
        }
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        boolean ok = result.wasSuccessful();
        if (stub != null) stub.destroy();
        System.exit(ok ? 0 : 1);
    }

    static boolean listening(int port) {
        // A socket that connects means the port already serves, so no second server is started.
        try (Socket s = new Socket("localhost", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            // setClassName gives the intent a component, so the loop always builds at least the
            // launcher activity.
            intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            Activity activity = null;
            while (intent != null && intent.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                activity = Robolectric.buildActivity(screen, intent).setup().get();
                System.out.println("screen: " + screen.getName());
                intent = null;
                // Polls up to 100 × 50 ms = 5 s, idling the main looper each time so replies from
                // network threads are handled and can start the next screen.
                for (int i = 0; i < 100 && intent == null; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            }
            // The decor view includes the whole window, so the picture shows the last screen as
            // laid out.
            View view = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture of the last screen: " + png);
        }
    }
}
