/*
 * Holds one shared camera handle and its parameters: getInstance builds the instance on first
 * call, and its constructor opens the camera and starts preview. openCamera and closeCamera set or
 * clear mCamera and mParameters together, and isParametersExist is the check callers use before
 * reading the parameters, showing a sorry toast when they are absent.
 */
package com.vallaza.flashlight.utils;

import android.hardware.Camera;

import com.vallaza.flashlight.R;

import org.aurora.library.views.Toaster;

/**
 * 单例模式管理相机资源
 *
 */
public class SingleCamera {
    private static SingleCamera instance;
    public Camera mCamera;
    public Camera.Parameters mParameters;

    public SingleCamera() {
        openCamera();
    }

    public static SingleCamera getInstance() {
        if (instance == null) {
            instance = new SingleCamera();
        }
        return instance;
    }

    public boolean isParametersExist() {
        if (mParameters != null) {
            return true;
        }
        Toaster.toast(R.string.sorry);
        return false;
    }

    /**
     * 打开相机
     *
     * @return 打开相机是否成功
     */
    public boolean openCamera() {
        // Opens only when both handles are empty; an already open camera returns true without
        // reopening.
        if (mCamera == null && mParameters == null) {
            try {
                mCamera = Camera.open();
                mCamera.startPreview();
                mParameters = mCamera.getParameters();
            } catch (Exception e) {
                // A camera that opened but failed to start is released, so a later call opens it
                // again.
                if (mCamera != null) {
                    mCamera.release();
                    mCamera = null;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 回收相机资源
     */
    public void closeCamera() {
        if (mCamera != null && mParameters != null) {
            mCamera.stopPreview();
            mCamera.release();
            mParameters = null;
            mCamera = null;
        }
    }

}
