/*
 * Drives MainActivity under Robolectric through its modes, torch, colour swatches, brightness
 * slider, flicker bar, timer wheel, share, offer wall, back key and analytics log. The torch is
 * observed through the flash mode in SingleCamera's parameters, sounds through a media info
 * provider that records each opened source, and app-centre work waits on a paused executor.
 * Helpers stand in for a finger: release drags a seek bar, drag moves the brightness slider, turn
 * rotates the wheel, and flickerRunning samples the flash mode twice. Teardown stops the wheel
 * timer, destroys the activity, joins flicker threads and closes the shared camera before the next
 * test.
 */
package com.vallaza.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vallaza.flashlight.activity.MainActivity;
import com.vallaza.flashlight.activity.ScreenActivity;
import com.vallaza.flashlight.control.FlashlightController;
import com.vallaza.flashlight.utils.Constant;
import com.vallaza.flashlight.utils.FlickerThread;
import com.vallaza.flashlight.utils.SingleCamera;
import com.vallaza.flashlight.view.RotateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every data source a MediaPlayer was asked to open, in order, so last(played) is the most
     * recent sound.
     */
    private final List<DataSource> played = new ArrayList<>();
    private final PausedExecutorService appCentre = new PausedExecutorService();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Giving each source a 100 ms duration with no preparation delay lets the shadow player
        // accept any sound instead of failing on unknown media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // App-centre requests queue here and run only where a test calls runAll, so most tests
        // never contact a server.
        ShadowPausedAsyncTask.overrideExecutor(appCentre);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void finish() throws InterruptedException {
        ((RotateView) view(R.id.rotateView1)).closeTimer();
        // Some tests destroy the activity themselves, and destroying it twice through the
        // controller is avoided.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // join blocks until each FlickerThread ends, so a thread that outlives the destroyed
        // activity would hang teardown; joining keeps one test's blinking from changing the flash
        // mode seen by the next.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof FlickerThread) {
                thread.join();
            }
        }
        // SingleCamera is a process-wide instance, so its camera is closed here to start the next
        // test from nothing.
        SingleCamera.getInstance().closeCamera();
    }

    @Test
    public void startShowsFlashlightModeWithTorchOn() {
        // Setup alone lights the torch and leaves the mode bar on its middle stop, 50, which is
        // flashlight mode.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        assertEquals(View.VISIBLE, view(R.id.main_image_light).getVisibility());
        assertEquals(50, ((SeekBar) view(R.id.seekbar_lightSwitch)).getProgress());

        // What the app centre at flashlight.service answered, if one is there.
        appCentre.runAll();
        idle();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Only prints what was seen; nothing about the app centre's answer is asserted, since a
        // server may or may not be present.
        System.out.println("Main screen: flash " + flashMode() + ", find image "
                + (view(R.id.main_image_find).getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", update offer: " + (offer == null ? "none" : shadowOf(offer).getMessage()));
    }

    @Test
    public void mainButtonTurnsTheTorchOffAndOnInFlashlightMode() {
        RotateView wheel = (RotateView) view(R.id.rotateView1);
        // Moves the wheel off its rest so the click below can be seen to put it back at 90
        // degrees.
        wheel.rotateWheel(20);

        view(R.id.main_light_open_but).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        assertEquals(R.drawable.ic_close, background(R.id.main_light_open_but));
        assertEquals(View.INVISIBLE, view(R.id.main_image_light).getVisibility());
        assertEquals(90, wheel.getCurrentAngle(), 0.001);
        // sound() builds the android.resource URI of a raw id, which is the source the media info
        // provider recorded when the sound was opened.
        assertEquals(sound(R.raw.closeflashlightoff), last(played));

        view(R.id.main_light_open_but).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        assertEquals(R.drawable.ic_open, background(R.id.main_light_open_but));
        assertEquals(View.VISIBLE, view(R.id.main_image_light).getVisibility());
        assertEquals(sound(R.raw.openflashlighton), last(played));
    }

    @Test
    public void bottomBarSnapsToAModeAndShowsItsControls() {
        // 10 snaps to 0, the screen-light mode: only the left icon shows, the colour swatches
        // appear, the brightness slider is enabled and the torch is off.
        release(R.id.seekbar_lightSwitch, 10);
        assertEquals(0, ((SeekBar) view(R.id.seekbar_lightSwitch)).getProgress());
        assertVisible(R.id.select_image_icon_left, R.id.select_image_icon_center,
                R.id.select_image_icon_right);
        assertEquals(View.VISIBLE, view(R.id.main_color_light_layout).getVisibility());
        assertTrue(view(R.id.imageView_back).isEnabled());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        // In screen-light mode the main button opens ScreenActivity and leaves the torch off.
        view(R.id.main_light_open_but).performClick();
        assertEquals(ScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());

        // 90 snaps to 100, the torch-plus-screen mode: the right icon shows, the torch is on and
        // the slider stays enabled.
        release(R.id.seekbar_lightSwitch, 90);
        assertEquals(100, ((SeekBar) view(R.id.seekbar_lightSwitch)).getProgress());
        assertVisible(R.id.select_image_icon_right, R.id.select_image_icon_left,
                R.id.select_image_icon_center);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        assertTrue(view(R.id.imageView_back).isEnabled());

        // 60 snaps to 50, back to flashlight mode: swatches hidden, slider disabled, torch on.
        release(R.id.seekbar_lightSwitch, 60);
        assertEquals(50, ((SeekBar) view(R.id.seekbar_lightSwitch)).getProgress());
        assertVisible(R.id.select_image_icon_center, R.id.select_image_icon_left,
                R.id.select_image_icon_right);
        assertEquals(View.INVISIBLE, view(R.id.main_color_light_layout).getVisibility());
        assertFalse(view(R.id.imageView_back).isEnabled());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
    }

    @Test
    public void swatchesPickTheColourAndMarkOnlyThemselves() {
        // The four arrays share one order, so index i names a colour's swatch, its plain and
        // selected backgrounds, and the big light image for it.
        int[] swatches = {R.id.main_image_red, R.id.main_image_green, R.id.main_image_blue,
                R.id.main_image_yellow, R.id.main_image_white};
        int[] plain = {R.drawable.ic_light_red, R.drawable.ic_light_green,
                R.drawable.ic_light_blue, R.drawable.ic_light_yellow, R.drawable.ic_light_white};
        int[] open = {R.drawable.ic_light_red_open, R.drawable.ic_light_green_open,
                R.drawable.ic_light_blue_open, R.drawable.ic_light_yellow_open,
                R.drawable.ic_light_white_open};
        int[] light = {R.drawable.ic_red, R.drawable.ic_green, R.drawable.ic_blue,
                R.drawable.ic_yellow, R.drawable.ic_white};
        // Screen-light mode is needed for the swatches to show and for the main button to start
        // ScreenActivity.
        release(R.id.seekbar_lightSwitch, 0);
        for (int chosen = 0; chosen < swatches.length; chosen++) {
            view(swatches[chosen]).performClick();
            for (int i = 0; i < swatches.length; i++) {
                assertEquals(i == chosen ? open[i] : plain[i], background(swatches[i]));
            }
            assertEquals(light[chosen], background(R.id.main_image_light));
            view(R.id.main_light_open_but).performClick();
            // ColorType is the swatch's index in the order above: red 0, green 1, blue 2, yellow
            // 3, white 4.
            assertEquals(chosen, nextStarted().getIntExtra("ColorType", -1));
        }
    }

    @Test
    public void screenLightShowsTheChosenColourUntilClosed() {
        release(R.id.seekbar_lightSwitch, 0);
        view(R.id.main_image_blue).performClick();
        view(R.id.main_light_open_but).performClick();

        // The intent the main activity started is used to build the real ScreenActivity, so the
        // colour travels the same way it does in the app.
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, nextStarted())
                .setup().get();
        assertEquals(screen.getResources().getColor(R.color.blue), ((ColorDrawable) screen
                .findViewById(R.id.screen_layout).getBackground()).getColor());
        screen.findViewById(R.id.screen_close_but).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screenAndFlashButtonLightsTheTorchStopsFlickerAndOpensTheScreen()
            throws InterruptedException {
        release(R.id.seekbar_lightSwitch, 100);
        view(R.id.main_image_yellow).performClick();
        // The torch is forced off first, so the TORCH assertion below proves the button lit it.
        FlashlightController.setFlashlightOff();
        view(R.id.main_light_open_but).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        Intent intent = nextStarted();
        assertEquals(ScreenActivity.class.getName(), intent.getComponent().getClassName());
        // Yellow is index 3 in the swatch order.
        assertEquals(3, intent.getIntExtra("ColorType", -1));

        // Starts a flicker at speed 1; the next click of the main button must stop it.
        release(R.id.main_flicker_seekbar, 1);
        view(R.id.main_light_open_but).performClick();
        assertFalse(flickerRunning());
    }

    @Test
    public void brightnessSliderMovesOnlyInAScreenMode() {
        TextView number = (TextView) view(R.id.light_txt);
        // In flashlight mode the slider is disabled, so a drag leaves the number text empty.
        drag(200, 150, 100);
        assertEquals("", number.getText().toString());

        release(R.id.seekbar_lightSwitch, 0);
        // In a screen mode each move changes the number, which stays within 0 to 100 and sets the
        // light image's alpha to number / 100, so 40 gives 0.4.
        drag(200, 150);
        String first = number.getText().toString();
        drag(150, 100);
        int second = Integer.parseInt(number.getText().toString());
        assertNotEquals(first, number.getText().toString());
        assertTrue(second >= 0 && second <= 100);
        assertEquals(second / 100f, view(R.id.main_image_light).getAlpha(), 0.001);
    }

    @Test
    public void flickerBarBlinksTheTorchUntilStopped() throws InterruptedException {
        release(R.id.main_flicker_seekbar, 2);
        // The speed is shown as two digits, so 2 appears as 02.
        assertEquals("02", ((TextView) view(R.id.main_flicker_number)).getText().toString());
        Set<String> modes = new HashSet<>();
        // Polls up to 100 times at 10 ms until both torch and off have been seen, which shows the
        // torch is blinking.
        for (int i = 0; i < 100 && modes.size() < 2; i++) {
            Thread.sleep(10);
            idle();
            modes.add(flashMode());
        }
        assertEquals(2, modes.size());

        // A new drag stops the running flicker before the next one starts.
        release(R.id.main_flicker_seekbar, 9);
        release(R.id.main_flicker_seekbar, 1);
        // After a second to settle, exactly one flicker thread is alive, so the speed-9 thread
        // ended before the speed-1 one ran on.
        Thread.sleep(1000);
        assertEquals(1, flickerThreads());

        // The main button stops a running flicker.
        view(R.id.main_light_open_but).performClick();
        assertFalse(flickerRunning());

        release(R.id.main_flicker_seekbar, 1);
        // Destroying the activity also stops a running flicker.
        controller.pause().stop().destroy();
        assertFalse(flickerRunning());
    }

    @Test
    public void timerWheelTurnsTheTorchOffWhenItIsBack() throws InterruptedException {
        RotateView wheel = (RotateView) view(R.id.rotateView1);
        View point = view(R.id.rotateview_imageView4);
        // Two degrees from rest reads about 88 and a 1-second toast, matching RulesTest's half a
        // second per degree below 90.
        turn(point, 2);
        assertEquals(88, wheel.getCurrentAngle(), 0.5);
        assertEquals("1" + activity.getString(R.string.light_close_second),
                ShadowToast.getTextOfLatestToast());

        // Polls for up to 4 seconds for the timer to turn the torch off.
        for (int i = 0; i < 400 && Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode()); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
        assertEquals(View.INVISIBLE, view(R.id.main_image_light).getVisibility());
        assertEquals(R.drawable.ic_close, background(R.id.main_light_open_but));

        // With the torch now off, a turn leaves the wheel at 90 and shows the light_open_hit toast
        // instead of a time.
        turn(point, 20);
        assertEquals(90, wheel.getCurrentAngle(), 0.001);
        assertEquals(activity.getString(R.string.light_open_hit),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheDefaultDownloadUrl() {
        view(R.id.main_image_share).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // No app-centre answer has been run here, so the shared text ends with the default
        // download URL.
        assertEquals(activity.getString(R.string.appShareUtiltext) + Constant.DEFAULT_DOWNAPP_URL,
                intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void findOpensTheOfferWallOnlyWithANetwork() {
        view(R.id.main_image_find).performClick();
        // The offer wall logs open under LostipOfferWall; the count of 1 below shows that the
        // second click, made without a network, did not open it.
        assertEquals("open", last(ShadowLog.getLogsForTag("LostipOfferWall")).msg);

        // A null active network makes CommonUtil.isNetworkAvailable return false.
        shadowOf(activity.getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        view(R.id.main_image_find).performClick();
        assertEquals(activity.getString(R.string.network_false),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowLog.getLogsForTag("LostipOfferWall").size());
    }

    @Test
    public void firstBackShowsTheExitHint() {
        // A single back press only shows the hint; the activity must stay open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.main_exit_hint),
                ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void analyticsHearsTheLifecycleAndEvents() {
        view(R.id.main_image_share).performClick();
        controller.pause();
        Set<String> messages = new HashSet<>();
        // TDHelper's calls are logged under the TCAgent tag: init carries the package name,
        // lifecycle lines the activity's name relative to the package, and the share click an
        // event named 分享.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TCAgent")) {
            messages.add(item.msg);
        }
        assertTrue(messages.contains("init com.vallaza.flashlight"));
        assertTrue(messages.contains("onResume activity.MainActivity"));
        assertTrue(messages.contains("onEvent 分享"));
        assertTrue(messages.contains("onPause activity.MainActivity"));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String flashMode() {
        // Reads the flash mode SingleCamera last set on its parameters, not the hardware;
        // mParameters is null when no camera was opened, as NoCameraTest shows.
        return SingleCamera.getInstance().mParameters.getFlashMode();
    }

    private int background(int id) {
        // Identifies a background by the drawable resource it was created from, which is how the
        // ic_ ids above are compared.
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    private static DataSource sound(int id) {
        return DataSource.toDataSource("android.resource://com.vallaza.flashlight/" + id);
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first id is visible, the others gone. */
    private void assertVisible(int shown, int... hidden) {
        assertEquals(View.VISIBLE, view(shown).getVisibility());
        for (int id : hidden) {
            assertEquals(View.GONE, view(id).getVisibility());
        }
    }

    /** Drags a seek bar to progress and lets it go, as a finger does. */
    private void release(int id, int progress) {
        SeekBar bar = (SeekBar) view(id);
        // The listener is called by hand around setProgress, since setProgress alone only reports
        // a progress change; the app reacts when tracking stops.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    /** Presses the brightness slider at the first x and moves it through the others. */
    private void drag(int... xs) {
        View slider = view(R.id.imageView_back);
        long time = SystemClock.uptimeMillis();
        // Coordinates are in the slider's own pixels, with y held at 10.
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, xs[0], 10, 0));
        for (int i = 1; i < xs.length; i++) {
            slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, xs[i], 10, 0));
            // 100 ms of looper time after each move lets any delayed UI update posted by the
            // slider run before the next move.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, xs[xs.length - 1], 10, 0));
    }

    /** Turns the wheel clockwise by about the given degrees, from 3 o'clock, and lets it go. */
    private static void turn(View point, double degrees) {
        // c is the centre of the view, read from its width, and r half the distance to the edge,
        // so the touch stays inside the wheel; a touch at degrees above 3 o'clock is c + r·cos a,
        // c − r·sin a, since screen y grows downward. For 90 degrees that is the top point (c, c −
        // r); the move then lands on 3 o'clock, a clockwise turn by degrees.
        float c = point.getWidth() / 2f;
        float r = c / 2;
        double a = Math.toRadians(degrees);
        long time = SystemClock.uptimeMillis();
        point.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
                (float) (c + r * Math.cos(a)), (float) (c - r * Math.sin(a)), 0));
        point.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, c + r, c, 0));
        point.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, c + r, c, 0));
    }

    private static boolean flickerRunning() throws InterruptedException {
        // A change between two samples 250 ms apart counts as a flicker still toggling the torch;
        // each idle lets posted flash changes apply before sampling.
        Thread.sleep(250);
        idle();
        String mode = flashMode();
        Thread.sleep(250);
        idle();
        return !mode.equals(flashMode());
    }

    private static int flickerThreads() {
        int count = 0;
        // Counts live FlickerThreads among all threads of the JVM, so threads left by earlier
        // steps are included.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof FlickerThread && thread.isAlive()) {
                count++;
            }
        }
        return count;
    }
}
