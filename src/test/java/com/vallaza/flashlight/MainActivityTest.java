package com.vallaza.flashlight;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;
import android.view.View;
import android.widget.SeekBar;

import com.vallaza.flashlight.activity.MainActivity;
import com.vallaza.flashlight.utils.SingleCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void closeCamera() {
        SingleCamera.getInstance().closeCamera();
    }

    @Test
    public void startShowsFlashlightModeWithTorchOn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(Camera.Parameters.FLASH_MODE_TORCH,
                SingleCamera.getInstance().mParameters.getFlashMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_image_light).getVisibility());
        assertEquals(50, ((SeekBar) activity.findViewById(R.id.seekbar_lightSwitch)).getProgress());
    }
}
