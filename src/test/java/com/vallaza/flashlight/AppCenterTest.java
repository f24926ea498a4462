/*
 * Exercises MainActivity's update check and ad switch against a local HTTP server bound to the
 * address in the flashlight.service system property. Each request body is recorded; a body
 * carrying action 1002 is answered with the version JSON and any other with the switch list, both
 * wrapped as code 0 with data. AsyncTask work waits on a paused executor, so start() builds the
 * activity, then runs the queued requests and drains the main looper before anything is asserted.
 * A test picks the answers by changing version or switches before calling start().
 */
package com.vallaza.flashlight;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.vallaza.flashlight.activity.MainActivity;
import com.vallaza.flashlight.utils.CommonUtil;
import com.vallaza.flashlight.utils.Constant;
import com.vallaza.flashlight.utils.SingleCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The update check and the ad switch against an app centre of the test's own on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {
    private static final String URL = "http://downloads.example/flashlight-1.1.apk";
    /**
     * Holds the background half of every AsyncTask until runAll, so requests reach the server only
     * when start() lets them.
     */
    private final PausedExecutorService appCentre = new PausedExecutorService();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    /**
     * The default answer is versionCode 1, which sameVersionIsNotOffered shows is not offered to
     * the installed app.
     */
    private String version = "{\"versionCode\":1,\"versionName\":\"1.0\",\"rsurl\":\"" + URL + "\"}";
    /**
     * An empty switch list leaves the find image visible, as withNoServerNothingChanges expects by
     * default.
     */
    private String switches = "[]";

    @Before
    public void listen() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(appCentre);
        // The property must be set and carry an explicit port: URI.create throws on null, and a
        // missing port gives -1, which InetSocketAddress rejects.
        URI service = URI.create(System.getProperty("flashlight.service"));
        server = HttpServer.create(new InetSocketAddress(service.getHost(), service.getPort()), 0);
        server.createContext("/", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            requests.add(request);
            // Action 1002 marks the version request; every other body, such as the ad_vallaza
            // lookup, gets the switch list.
            String data = request.contains("\"action\":1002") ? version : switches;
            // The reply length sent in the header is the byte count of the UTF-8 encoding, so
            // non-ASCII data is still framed correctly.
            byte[] reply = ("{\"code\":0,\"data\":" + data + "}").getBytes(UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    @After
    public void close() {
        server.stop(0);
        SingleCamera.getInstance().closeCamera();
    }

    @Test
    public void adSwitchHidesTheFindImageOnlyWhenItHoldsTheSwitchValue() {
        // The value ad_close contains the switch value without equalling it, so hiding the image
        // here shows the app tests containment rather than equality.
        switches = "[{\"keyname\":\"ad_vallaza\",\"value\":\"ad_" + CommonUtil.SWITCH_VALUE + "\"}]";
        assertEquals(View.INVISIBLE, start().findViewById(R.id.main_image_find).getVisibility());
        // The switch lookup names its key ad_vallaza in the request body.
        assertTrue(requests.stream().anyMatch(r -> r.contains("\"key\":\"ad_vallaza\"")));

        // The handler reads switches on every request, so a second activity in the same test
        // receives the new answer.
        switches = "[{\"keyname\":\"ad_vallaza\",\"value\":\"open\"}]";
        assertEquals(View.VISIBLE, start().findViewById(R.id.main_image_find).getVisibility());
    }

    @Test
    public void newerVersionIsOfferedAndItsUrlIsShared() {
        // Raises versionCode to 2 and the name to 1.1; replacing 1.0 touches only versionName,
        // since the URL already holds 1.1.
        version = version.replace("\"versionCode\":1", "\"versionCode\":2")
                .replace("1.0", "1.1");
        MainActivity activity = start();
        assertTrue(requests.stream().anyMatch(r -> r.contains("\"package\":\"com.vallaza.flashlight\"")));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.update_message, "1.1"),
                shadowOf(offer).getMessage());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog delivers the button press through a message on the main looper, so it is
        // idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(URL), open.getData());

        // Once a version answer has arrived, sharing sends its URL instead of the default.
        assertEquals(activity.getString(R.string.appShareUtiltext) + URL, shared(activity));
    }

    @Test
    public void sameVersionIsNotOffered() {
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withNoServerNothingChanges() {
        // With the server stopped both requests fail, so the newer version and the closing switch
        // set below must never reach the activity.
        server.stop(0);
        switches = "[{\"keyname\":\"ad_vallaza\",\"value\":\"" + CommonUtil.SWITCH_VALUE + "\"}]";
        version = version.replace("\"versionCode\":1", "\"versionCode\":2");
        MainActivity activity = start();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_image_find).getVisibility());
        // With no version answer, sharing falls back to DEFAULT_DOWNAPP_URL.
        assertEquals(activity.getString(R.string.appShareUtiltext) + Constant.DEFAULT_DOWNAPP_URL,
                shared(activity));
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the request bodies queued during setup, then idles the main looper so their results
        // are applied to the UI before the caller asserts.
        appCentre.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String shared(MainActivity activity) {
        activity.findViewById(R.id.main_image_share).performClick();
        return shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
    }
}
