/*
 * Checks that MainActivity copes when the camera can't be used, by swapping in one of two
 * Robolectric shadows of Camera per test. CameraInUse makes Camera.open throw, so no camera is
 * ever obtained; PreviewFails opens normally, throws from startPreview and records itself so the
 * test can check it was released. In both cases the sorry toast must show, and SingleCamera must
 * be left without parameters or without a camera, with no crash.
 */
package com.vallaza.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.widget.SeekBar;

import com.vallaza.flashlight.activity.MainActivity;
import com.vallaza.flashlight.utils.SingleCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoCameraTest {

    /** A camera that another app holds: it can't be opened. */
    @Implements(Camera.class)
    public static class CameraInUse {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    /** A camera that opens but can't start its preview. */
    @Implements(Camera.class)
    public static class PreviewFails extends ShadowCamera {
        /**
         * Static so the test can reach the shadow of the camera the activity opened; set just
         * before the throw.
         */
        static PreviewFails last;

        @Implementation
        protected void startPreview() {
            last = this;
            throw new RuntimeException("startPreview failed");
        }
    }

    @Test
    @Config(shadows = CameraInUse.class)
    public void withoutACameraTheSorryToastShowsAndNothingCrashes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String sorry = activity.getString(R.string.sorry);
        assertEquals(sorry, ShadowToast.getTextOfLatestToast());

        // Toasts are cleared between steps so each assertion sees only a toast raised by that
        // step.
        ShadowToast.reset();
        activity.findViewById(R.id.main_light_open_but).performClick();
        assertEquals(sorry, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        SeekBar bar = activity.findViewById(R.id.seekbar_lightSwitch);
        // Moving the bar to the torch stop and ending tracking by hand is what a finger's drag
        // would do.
        bar.setProgress(100);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(sorry, ShadowToast.getTextOfLatestToast());
        // No parameters were ever read, so SingleCamera's flash mode stays unavailable after all
        // three attempts.
        assertNull(SingleCamera.getInstance().mParameters);
    }

    @Test
    @Config(shadows = PreviewFails.class)
    public void aCameraWhosePreviewFailsIsReleasedAndTheSorryToastShows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.sorry), ShadowToast.getTextOfLatestToast());
        // The failed camera must be released and SingleCamera must drop its reference to it.
        assertTrue(PreviewFails.last.isReleased());
        assertNull(SingleCamera.getInstance().mCamera);
    }
}
