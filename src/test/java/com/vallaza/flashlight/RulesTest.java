/*
 * Checks three rules without the UI: how FlashType.findType snaps bar progress to a stop, the
 * toast text RotateInfoUtil.calculateTime shows for a wheel angle, and what FlashResponse.parse
 * keeps from a reply without data.
 */
package com.vallaza.flashlight;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vallaza.flashlight.http.FlashResponse;
import com.vallaza.flashlight.utils.FlashType;
import com.vallaza.flashlight.utils.RotateInfoUtil;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void bottomBarSnapsToTheNearestStopAndTiesGoDown() {
        FlashType type = new FlashType();
        // Each pair is progress then stop: up to 25 goes to 0, 26 to 75 goes to 50, above that to
        // 100; 25 and 75 are ties that go down, and -5 still gives 0.
        int[][] cases = {{-5, 0}, {0, 0}, {25, 0}, {26, 50}, {50, 50}, {75, 50}, {76, 100},
                {100, 100}};
        for (int[] c : cases) {
            assertEquals("progress " + c[0], c[1], type.findType(c[0]));
        }
    }

    @Test
    public void wheelTimeIsHalfASecondADegreeBelowRest() {
        Context context = RuntimeEnvironment.getApplication();
        String second = context.getString(R.string.light_close_second);
        String minute = context.getString(R.string.light_close_minute);
        // At or above 90 the time is 0; below, each degree is half a second and fractions drop: 80
        // gives 10 × 0.5 = 5 s, -30 gives 60 s still shown as seconds, -32 gives 61 s shown as 1
        // min 1 s, -90.7 gives 90.35 s shown as 1 min 30 s, -270 gives 180 s shown as 3 min 0 s.
        Object[][] cases = {{80f, "5" + second}, {90f, "0" + second}, {120f, "0" + second},
                {-30f, "60" + second}, {-32f, "1" + minute + "1" + second},
                {-90.7f, "1" + minute + "30" + second}, {-270f, "3" + minute + "0" + second}};
        for (Object[] c : cases) {
            RotateInfoUtil.calculateTime((Float) c[0], context);
            assertEquals("angle " + c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void replyWithoutDataKeepsItsCode() throws JSONException {
        FlashResponse response = new FlashResponse();
        // A reply carrying only code still has its code read, and data is left as an empty string
        // rather than null.
        response.parse("{\"code\":2011}");
        assertEquals(2011, response.code);
        assertEquals("", response.data);
    }
}
