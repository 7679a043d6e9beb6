// Stand-in for the camera preview library's CameraView (not served): opens the device camera through the project's own camera.CameraFactory.
package com.af.experiments.FxCameraApp.View;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import camera.CameraFactory;
import camera.CameraInterface;

public class CameraView extends FrameLayout {

    public enum PreviewSizePolicy {
        MANUAL
    }

    public interface CameraStateListener {
        void onOpenCamera();

        void onReleaseCamera();

        void onStartPreview();
    }

    private CameraInterface cameraHelper;
    private CameraStateListener cameraStateListener;
    private int curCamera = 0;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreview(GlPreview preview) {
        addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPreviewSizePolicy(PreviewSizePolicy policy) {
        // The stand-in has no preview sizes to choose between.
    }

    public void setCameraStateListener(CameraStateListener listener) {
        this.cameraStateListener = listener;
    }

    /**
     * Created on first use and kept for the life of the view.
     */
    public CameraInterface getCameraHelper() {
        if (cameraHelper == null) {
            cameraHelper = CameraFactory.create(getContext());
        }
        return cameraHelper;
    }

    public Camera getCamera() {
        return getCameraHelper().getCamera();
    }

    public int getCurCamera() {
        return curCamera;
    }

    public void resume() {
        CameraInterface helper = getCameraHelper();
        helper.open(curCamera);
        if (cameraStateListener != null) {
            cameraStateListener.onOpenCamera();
        }
        helper.startPreview();
        if (cameraStateListener != null) {
            cameraStateListener.onStartPreview();
        }
    }

    public void pause() {
        CameraInterface helper = getCameraHelper();
        if (helper.isOpen()) {
            helper.close();
            if (cameraStateListener != null) {
                cameraStateListener.onReleaseCamera();
            }
        }
    }

    public void switchCamera(int id) {
        pause();
        curCamera = id;
        resume();
    }
}
