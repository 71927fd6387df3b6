/*
 * Keeps one HttpServer from ContentServer and points java.net HTTP at it as a proxy, so the app's
 * real URLs reach local files. launch resolves the activity from the manifest's launcher intent.
 * Both launch and click end in settle, which alternately drains the Robolectric main looper and
 * joins the app's worker threads until neither has anything left. startServer must run before any
 * code fetches over HTTP.
 */
package com.cyvaria.desi.sexy.jokes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared by the tests and the start runner: the content stand-in, the launcher intent, and
 * waiting for the app's own background threads.
 */
final class Harness {
    /**
     * Static, so repeated startServer calls reuse the server the first call made.
     */
    static HttpServer server;

    /** Starts the content stand-in once and sends the JVM's HTTP to it. */
    static void startServer() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port; the port in use is read back from
            // getAddress.
            server = ContentServer.start(0);
        }
        // Set on every call, not only the first one, so a test that moved http.proxyPort elsewhere
        // can restore it by calling startServer again.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Starts the activity that the launcher intent of the app resolves to. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Follows the manifest's MAIN/LAUNCHER entry instead of naming an activity. If the package
        // declares none, this returns null and the next line throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cast is unchecked. If the caller's T differs from the real launcher class, the
        // ClassCastException only appears where the caller uses the activity.
        Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, post-create, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(launcher, intent).setup();
        // Lets work that onCreate started in the background finish before the caller asserts.
        settle();
        return controller;
    }

    /** Clicks a view of the activity and waits for what the click started. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Runs the main looper until no thread of the app is left and nothing it posted is pending. */
    static void settle() {
        while (true) {
            // Runs every task queued on the main looper, including the runOnUiThread bodies that
            // worker threads posted.
            shadowOf(Looper.getMainLooper()).idle();
            List<Thread> appThreads = new ArrayList<>();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // App threads are recognised by their class. Anonymous Thread subclasses in the
                // app, such as AlbumActivity's worker, have class names in the com.cyvaria
                // package. A plain java.lang.Thread running an app Runnable does not match and is
                // not waited for.
                if (thread.isAlive() && thread.getClass().getName().startsWith("com.cyvaria")) {
                    appThreads.add(thread);
                }
            }
            if (appThreads.isEmpty()) {
                return;
            }
            for (Thread thread : appThreads) {
                try {
                    // Waits at most ten seconds per thread. The outer loop then drains the looper
                    // again for anything the threads posted, and it keeps repeating while any app
                    // thread is alive, so settle never returns while one is still running.
                    thread.join(10000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
