/*
 * Drives the download module's public entry points the way the ad wall calls them, against a
 * loopback HTTP server that serves a fixed random payload and honours Range requests. Each test
 * registers the progress views for a URL in the AppPaths caches, starts or resumes a task, then
 * polls the server's recorded ranges, the download records in DownloadDao and the cache file until
 * the expected state appears. The cut latch makes the server's first ranged response break at HALF
 * bytes, which is how pausing and retry from a saved offset are exercised. Image downloads, item
 * clicks and service restarts are checked through the Robolectric shadows.
 */
package com.fenrinor.zq.hh.sc.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrinor.zq.hh.sc.BaActivity;
import com.fenrinor.zq.hh.sc.DownloadService;
import com.fenrinor.zq.hh.sc.model.AdBody;
import com.strings.AppList;
import com.strings.AppPaths;
import com.strings.StringConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The download module's public calls, made as the ad wall makes them, against a server on
 * loopback that honours Range.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadModuleTest {

    /**
     * 200000 bytes, so HALF is 100000 and a cut download is exactly 50% done.
     */
    static final int SIZE = 200000;
    static final int HALF = SIZE / 2;
    static final byte[] DATA = new byte[SIZE];

    static {
        // A fixed seed gives the same payload on every run, and complete() compares the downloaded
        // file with it byte for byte.
        new Random(7).nextBytes(DATA);
    }

    Application app;
    HttpServer server;
    String base;
    /**
     * Handler threads append while the test thread reads, so a copy-on-write list avoids
     * concurrent-modification failures.
     */
    final List<String> ranges = new CopyOnWriteArrayList<String>();
    /** When set, the first ranged request sends HALF bytes, waits for the latch, then breaks. */
    volatile CountDownLatch cut;

    @Before
    public void serve() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Every file the module writes goes under the app's own cache, so each test starts from
        // its own directory.
        AppPaths.cacheDir = new File(app.getCacheDir(), "downloads");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Paths ending in .png get a real image from the resources so that bitmap decoding has
            // valid input; every other path gets DATA.
            byte[] data = exchange.getRequestURI().getPath().endsWith(".png")
                    ? Files.readAllBytes(new File("src/main/res/drawable/float_icon.png").toPath()) : DATA;
            if (exchange.getRequestURI().getPath().endsWith("missing.apk")) {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            OutputStream out = exchange.getResponseBody();
            // Requests without Range get the whole payload with 200; a write failure from a client
            // that has already closed is ignored.
            if (range == null) {
                exchange.sendResponseHeaders(200, data.length);
                try {
                    out.write(data);
                } catch (IOException closedBeforeTheBody) {
                }
                exchange.close();
                return;
            }
            ranges.add(range);
            // Expects the exact form bytes=start-end: for "bytes=100000-199999", substring(6, 12)
            // gives 100000 and the rest gives 199999. An open-ended range would leave an empty end
            // and throw.
            int start = Integer.parseInt(range.substring(6, range.indexOf('-')));
            int end = Integer.parseInt(range.substring(range.indexOf('-') + 1));
            // Only the first ranged request is cut, so a resumed or retried request is served in
            // full.
            if (cut != null && ranges.size() == 1) {
                // A length of 0 makes the response chunked. For a start of 0 the server then
                // writes HALF - 0 = 100000 bytes and flushes them so that the client can save that
                // offset.
                exchange.sendResponseHeaders(206, 0);
                out.write(data, start, HALF - start);
                out.flush();
                try {
                    cut.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
                // Throwing after the latch releases kills the exchange mid-body, so the client
                // sees a broken connection rather than a clean end.
                throw new IOException("connection broken");
            }
            // A normal range is served with its exact length, e.g. 100000 bytes for
            // bytes=100000-199999.
            exchange.sendResponseHeaders(206, end - start + 1);
            out.write(data, start, end - start + 1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Polls every 20 ms and fails the test after 15 seconds.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The views that the ad wall registers for url, its progress bar hidden. */
    ProgressBar register(String url) {
        ProgressBar bar = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
        bar.setVisibility(View.GONE);
        // The progress bar goes in stringCache and the two text views in objectCache and
        // listCache, all keyed by url, which is where the module looks them up.
        AppPaths.stringCache.put(url, bar);
        AppPaths.objectCache.put(url, new TextView(app));
        AppPaths.listCache.put(url, new TextView(app));
        return bar;
    }

    /**
     * Returns the downloaded size of the last record whose url matches, or -1 when there is none;
     * the tests take -1 after a download as proof that its record was removed.
     */
    int saved(String url) {
        Cursor cursor = new DownloadDao(app).queryAll();
        int bytes = -1;
        while (cursor.moveToNext()) {
            if (url.equals(cursor.getString(cursor.getColumnIndex(StringConstants.columnUrl)))) {
                bytes = cursor.getInt(cursor.getColumnIndex(StringConstants.columnDownloadedSize));
            }
        }
        cursor.close();
        return bytes;
    }

    File file(String url) {
        return new File(AppPaths.cacheDir, AppList.getFileName(url));
    }

    boolean complete(String url) {
        try {
            return Arrays.equals(DATA, Files.readAllBytes(file(url).toPath()));
        } catch (IOException notYet) {
            // A missing or unreadable file simply counts as not done yet, so until() keeps
            // polling.
            return false;
        }
    }

    @Test
    public void downloadFetchesTheWholeFileAndShowsItsProgress() throws Exception {
        String url = base + "one.apk";
        ProgressBar bar = register(url);
        DownloadHelper.startDownloadTask(url, app, 1, "One", 3, "com.example.one");
        // The bar must be shown synchronously by startDownloadTask, before any byte arrives.
        assertEquals(View.VISIBLE, bar.getVisibility());
        until(() -> complete(url));
        until(() -> saved(url) == -1);
        // Runs the progress updates posted to the main looper before the bar is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SIZE, bar.getMax());
        assertEquals(SIZE, bar.getProgress());
        // The whole file came in one ranged request, 0 to 199999.
        assertEquals(Arrays.asList("bytes=0-" + (SIZE - 1)), ranges);

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DownloadHelper.startDownloadTask(base + "two.apk", app, 2, "Two", 4, "com.example.two");
        assertEquals(StringConstants.networkUnavailableMessage, ShadowToast.getTextOfLatestToast());
        // Gives a wrongly started offline task time to reach the server; the range count must
        // still be 1.
        Thread.sleep(1000);
        assertEquals(1, ranges.size());
    }

    @Test
    public void pausedDownloadResumesFromItsSavedOffset() throws Exception {
        String url = base + "paused.apk";
        cut = new CountDownLatch(1);
        TextView percent = new TextView(app);
        register(url);
        // Replaces the registered text view with one the test keeps, to read the percentage from.
        AppPaths.listCache.put(url, percent);
        DownloadHelper.startDownloadTask(url, app, 1, "Paused", 5, "com.example.paused");
        until(() -> saved(url) == HALF);
        // Pauses while the server still holds the connection; releasing the latch afterwards
        // breaks it, so the task stops with HALF saved.
        new TaskLauncher().pauseAll();
        cut.countDown();
        until(() -> BaActivity.uiHandler.hasMessages(2));
        shadowOf(Looper.getMainLooper()).idle();
        // 100000 of 200000 bytes gives 50%.
        assertEquals("50%", percent.getText().toString());
        assertEquals(HALF, saved(url));
        // The final file name must not exist yet, because the download is incomplete.
        assertFalse(new File(AppPaths.cacheDir, "paused.apk").exists());

        // A second record for another URL shows that resumeDownloads restarts every saved record,
        // each with its own URL and details.
        new DownloadDao(app).save(base + "other.apk", "com.example.paused", "Paused", 5, Collections.singletonMap(1, 0));
        DownloadHelper.resumeDownloads(app, 2);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("com.example.paused", start.getStringExtra(StringConstants.extraPackage));
        assertEquals(5, start.getIntExtra(StringConstants.columnAdvertId, 0));
        Intent other = shadowOf(app).getNextStartedService();
        assertEquals(base + "other.apk", other.getStringExtra(StringConstants.extraUrl));
        assertEquals("Paused", other.getStringExtra(StringConstants.columnApkName));
        assertEquals("com.example.paused", other.getStringExtra(StringConstants.extraPackage));
        // Runs the service with the first restart intent, which must resume from HALF instead of
        // starting over.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        until(() -> complete(url));
        until(() -> saved(url) == -1);
        // The second request starts at 100000, the saved offset.
        assertEquals(Arrays.asList("bytes=0-" + (SIZE - 1), "bytes=" + HALF + "-" + (SIZE - 1)), ranges);
    }

    /** A progress bar that runs whenSized when a download sets the file's size on it. */
    ProgressBar sized(Runnable whenSized) {
        return new ProgressBar(app) {
            @Override
            public synchronized void setMax(int max) {
                super.setMax(max);
                // Fires only for the file's real size, not for an earlier or smaller value set on
                // the bar.
                if (max == SIZE) {
                    whenSized.run();
                }
            }
        };
    }

    @Test
    public void twoDownloadsAtOnceEachFetchTheirOwnFile() throws Exception {
        String one = base + "first.apk", two = base + "second.apk";
        CountDownLatch oneSized = new CountDownLatch(1), twoSized = new CountDownLatch(1);
        register(one);
        register(two);
        // the first task, holding its size, waits until the second has its own
        AppPaths.stringCache.put(one, sized(() -> {
            oneSized.countDown();
            try {
                twoSized.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        }));
        AppPaths.stringCache.put(two, sized(twoSized::countDown));
        DownloadHelper.startDownloadTask(one, app, 1, "First", 8, "com.example.first");
        // The second task starts only after the first has reached its size.
        assertTrue(oneSized.await(5, TimeUnit.SECONDS));
        DownloadHelper.startDownloadTask(two, app, 1, "Second", 9, "com.example.second");
        until(() -> complete(one) && complete(two));
    }

    @Test
    public void failedStartIsRetriedWithTheSameDetails() throws Exception {
        DownloadHelper.startDownloadTask(base + "missing.apk", app, 2, "Missing", 7, "com.example.missing");
        // The retry comes from a background thread after the 404, so the test waits for the
        // started service.
        until(() -> shadowOf(app).peekNextStartedService() != null);
        Intent retry = shadowOf(app).getNextStartedService();
        assertEquals(base + "missing.apk", retry.getStringExtra(StringConstants.extraUrl));
        assertEquals("Missing", retry.getStringExtra(StringConstants.columnApkName));
        assertEquals(7, retry.getIntExtra(StringConstants.columnAdvertId, 0));
        assertEquals("com.example.missing", retry.getStringExtra(StringConstants.extraPackage));
    }

    @Test
    public void threadThatFailsIsRestartedFromItsSavedOffset() throws Exception {
        String url = base + "broken.apk";
        // A count of 0 makes await return at once, so the first range breaks as soon as HALF is
        // sent.
        cut = new CountDownLatch(0);
        DownloadHelper.startDownloadTask(url, app, 2, "Broken", 6, "com.example.broken");
        until(() -> complete(url));
        // The failed thread's retry asks only for the bytes after its saved offset.
        assertEquals(Arrays.asList("bytes=0-" + (SIZE - 1), "bytes=" + HALF + "-" + (SIZE - 1)), ranges);
    }

    AdBody ad(String name, String apkPackage) {
        AdBody ad = new AdBody();
        ad.url = base + name;
        ad.apkName = name;
        ad.apkPackage = apkPackage;
        // The name's length stands in for a distinct advert id, e.g. 8 for "top0.apk".
        ad.advertId = name.length();
        register(ad.url);
        return ad;
    }

    @Test
    public void itemClickLaunchesDownloadsOrInstallsByTheAdsState() throws Exception {
        ComponentName main = new ComponentName("com.example.installed", "com.example.installed.Main");
        PackageInfo installed = new PackageInfo();
        installed.packageName = main.getPackageName();
        // Installs a package with a launcher activity, so a click on its ad can open it.
        shadowOf(app.getPackageManager()).installPackage(installed);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        List<AdBody> ads = new ArrayList<AdBody>();
        for (int i = 0; i < 4; i++) {
            // Positions 0 to 3 share a package that is not installed.
            ads.add(ad("top" + i + ".apk", "com.example.top"));
        }
        ads.add(ad("installed.apk", "com.example.installed"));
        ads.add(ad("new.apk", "com.example.new"));
        ads.add(ad("done.apk", "com.example.done"));
        ads.add(ad("partial.apk", "com.example.partial"));
        AppPaths.cacheDir.mkdirs();
        // A finished file for done.apk and a .part file for partial.apk set those ads' states
        // before the clicks.
        assertTrue(new File(AppPaths.cacheDir, "done.apk").createNewFile());
        assertTrue(new File(AppPaths.cacheDir, "partial.apk.part").createNewFile());
        AppList apps = AppList.getInstance(app);
        // Reset so that the non-null check below proves the click filled it.
        BaActivity.finishedTasks = null;

        DownloadHelper.handleItemClick(0, app, apps, ads);
        assertNotNull(BaActivity.finishedTasks);
        String first = ((PackageInfo) BaActivity.finishedTasks.get(0)).packageName;
        // The click at position 0 must launch the first package in the list that the click fills.
        assertEquals(first, shadowOf(app).getNextStartedActivity().getPackage());

        DownloadHelper.handleItemClick(4, app, apps, ads);
        assertEquals(main.getPackageName(), shadowOf(app).getNextStartedActivity().getPackage());

        DownloadHelper.handleItemClick(5, app, apps, ads);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(ads.get(5).url, download.getStringExtra(StringConstants.extraUrl));
        assertEquals("new.apk", download.getStringExtra(StringConstants.columnApkName));
        // Starting a download also shows that ad's progress bar.
        assertEquals(View.VISIBLE, ((View) AppPaths.stringCache.get(ads.get(5).url)).getVisibility());

        DownloadHelper.handleItemClick(6, app, apps, ads);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(StringConstants.apkMimeType, install.getType());
        // The existing file is handed to the installer as an APK.
        assertEquals("done.apk", install.getData().getLastPathSegment());

        DownloadHelper.handleItemClick(7, app, apps, ads);
        assertEquals(ads.get(7).url, shadowOf(app).getNextStartedService().getStringExtra(StringConstants.extraUrl));
        // A partial file is resumed through the service, never installed.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bitmapIsDownloadedSavedUnderItsKeyAndReported() throws Exception {
        final boolean[] told = new boolean[1];
        // The callback records whether the message that arrived was what 0.
        Handler handler = new Handler(Looper.getMainLooper(), message -> told[0] = message.what == 0);
        new TaskLauncher().loadBitmapAsync(base + "icon.png", 42, handler);
        until(() -> handler.hasMessages(0));
        // Delivers the queued message so that the callback runs before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told[0]);
        // The image is saved under its key, 42, as the file name.
        assertTrue(new File(AppPaths.cacheDir, "42").length() > 0);
    }
}
