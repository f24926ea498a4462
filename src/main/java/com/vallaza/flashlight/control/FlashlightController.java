/*
 * Turns the camera flash into a steady torch or switches it off through the shared SingleCamera
 * instance, showing a "sorry" toast when the camera cannot be opened.
 */
package com.vallaza.flashlight.control;

import android.hardware.Camera.Parameters;

import com.vallaza.flashlight.R;
import com.vallaza.flashlight.utils.SingleCamera;

import org.aurora.library.views.Toaster;

public class FlashlightController {
	public static void setFlashlightTorch() {
		if (SingleCamera.getInstance().openCamera()) {
			// Changing the Parameters object has no effect on its own; it must be passed back
			// through setParameters to reach the camera.
			SingleCamera.getInstance().mParameters
					.setFlashMode(Parameters.FLASH_MODE_TORCH);
			SingleCamera.getInstance().mCamera
					.setParameters(SingleCamera.getInstance().mParameters);
		}else{
			Toaster.toast(R.string.sorry);
		}
	}

	public static void setFlashlightOff() {
		if (SingleCamera.getInstance().openCamera()) {
			SingleCamera.getInstance().mParameters
					.setFlashMode(Parameters.FLASH_MODE_OFF);
			SingleCamera.getInstance().mCamera
					.setParameters(SingleCamera.getInstance().mParameters);
		}else{
			Toaster.toast(R.string.sorry);
		}
	}
}
