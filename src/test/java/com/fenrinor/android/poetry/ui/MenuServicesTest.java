/*
 * Checks the two services behind the more menu against a loopback HTTP server that stands in for
 * the update endpoint. The test points the umeng.update.url system property at that server and
 * changes the body it serves to drive each outcome. The startup check must stay silent, and later
 * menu-started checks must report no newer version, a newer one, or a timeout. Feedback must open
 * a send chooser only while a network is active. The @After method clears the property and stops
 * any server still running.
 */
package com.fenrinor.android.poetry.ui;

import static com.fenrinor.android.poetry.ui.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Feedback and the update check, started from menu_more, against an update server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuServicesTest {

    /**
     * Null once the update test stops it itself, so stop() does not stop it twice.
     */
    HttpServer server;
    /**
     * Read on the server's handler thread and set by the test thread, hence volatile; each change
     * takes effect on the next check.
     */
    volatile String latest;
    /**
     * Counts the responses the server has finished, which is how the test knows a check has run.
     */
    final AtomicInteger checks = new AtomicInteger();

    /**
     * The property is process-wide, so it is cleared after every test to keep it from leaking into
     * later tests.
     */
    @After
    public void stop() {
        System.clearProperty("umeng.update.url");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void updateCheckTellsNewerNoneOrNoAnswerOnlyWhenTheMenuStartedIt() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into the URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version", exchange -> {
            byte[] body = latest.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
            // Counted only after the body is written and closed, so a count of 1 means the first
            // response has been sent in full.
            checks.incrementAndGet();
        });
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/version";
        System.setProperty("umeng.update.url", address);
        // The body is key=value lines; this one has versionCode 1 and no update log.
        latest = "versionCode=1\nversionName=1.0\n";
        MainActivity main = startApp();
        until(() -> checks.get() == 1);
        // Gives any toast from the startup check time to appear before the test asserts that there
        // is none.
        Thread.sleep(300);
        until(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());

        // A check started from the menu must report its result, unlike the startup check above.
        more(main, 2);
        until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // A higher versionCode is expected to open a dialog whose title carries versionName and
        // whose message is updateLog.
        latest = "versionCode=2\nversionName=1.1\nupdateLog=更多公式\n";
        more(main, 2);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "更多公式".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals("发现新版本 1.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // With no server listening, the next check must fail and show the network-timeout toast.
        server.stop(0);
        server = null;
        more(main, 2);
        until(() -> "超时，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.updateRequested);
    }

    @Test
    public void feedbackOpensASendIntentOnlyWithANetwork() throws Exception {
        MainActivity main = startApp();
        more(main, 1);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        more(main, 1);
        assertEquals("该功能需要网络，请检查网络配置", ShadowToast.getTextOfLatestToast());
        // Offline, only the toast appears and no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
