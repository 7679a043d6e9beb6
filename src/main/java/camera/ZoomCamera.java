/*
 * Adds display orientation, exposure and zoom controls on top of AutoFocusCamera. The two
 * orientation methods read the current display rotation and combine it with the camera's mounted
 * orientation. Exposure and auto-exposure-lock setters swallow rejected parameters, while setZoom
 * lets the exception through. Zoom change events go to an optional listener.
 */
package camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.OnZoomChangeListener;
import android.hardware.Camera.Parameters;
import android.view.Surface;
import android.view.WindowManager;

public abstract class ZoomCamera extends AutoFocusCamera implements OnZoomChangeListener {
    /**
     * Optional; onZoomChange checks it for null before forwarding.
     */
    private OnZoomChangeListener zoomChangeListener;

    public ZoomCamera(Context context) {
        super(context);
    }

    public void setDisplayOrientation(int degrees) {
        getCamera().setDisplayOrientation(degrees);
    }

    /**
     * Example, back camera mounted at 90 with the display at ROTATION_90: (90 - 90 + 360) % 360 =
     * 0. Front camera at 270 with ROTATION_0: (360 - 270) % 360 = 90, the extra subtraction
     * offsetting the mirrored front preview.
     */
    public int getCameraDisplayOrientation() {
        int degrees = 0;
        // A rotation outside the four cases leaves degrees at 0.
        switch (((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        CameraInfo cameraInfo = getCameraInfo();
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - ((cameraInfo.orientation + degrees) % 360)) % 360;
        }
        // Adding 360 before the modulo keeps the result non-negative: orientation 0 with degrees
        // 270 gives 90 rather than -270.
        return ((cameraInfo.orientation - degrees) + 360) % 360;
    }

    public int getDisplayOrientation() {
        int degrees = 0;
        switch (((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        CameraInfo cameraInfo = getCameraInfo();
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras skip the mirror step here: orientation 270 at ROTATION_0 gives 270,
            // where getCameraDisplayOrientation gives 90.
            return (cameraInfo.orientation + degrees) % 360;
        }
        return ((cameraInfo.orientation - degrees) + 360) % 360;
    }

    public int getExposureCompensation() {
        return getCamera().getParameters().getExposureCompensation();
    }

    public void setExposureCompensation(int value) {
        Parameters parameters = getCamera().getParameters();
        parameters.setExposureCompensation(value);
        try {
            getCamera().setParameters(parameters);
        } catch (RuntimeException e) {
        }
    }

    /**
     * Ignored where the lock is unsupported; a rejected value is silently ignored.
     */
    public void setAutoExposureLock(boolean lock) {
        Parameters parameters = getCamera().getParameters();
        if (parameters.isAutoExposureLockSupported()) {
            parameters.setAutoExposureLock(lock);
        }
        // setParameters runs even when the lock is unsupported, resubmitting the parameters
        // unchanged.
        try {
            getCamera().setParameters(parameters);
        } catch (RuntimeException e) {
        }
    }

    public int getMaxZoom() {
        return getParameters().getMaxZoom();
    }

    public void onZoomChange(int zoomValue, boolean stopped, Camera camera) {
        if (this.zoomChangeListener != null) {
            // Passes this wrapper's current camera rather than the camera argument.
            this.zoomChangeListener.onZoomChange(zoomValue, stopped, getCamera());
        }
    }

    public void setZoom(int zoom) {
        Parameters parameters = getParameters();
        parameters.setZoom(zoom);
        // Unlike setExposureCompensation, a RuntimeException here is not caught.
        getCamera().setParameters(parameters);
    }

    public boolean isZoomSupported() {
        return getParameters().isZoomSupported();
    }

    public int getZoom() {
        return getParameters().getZoom();
    }

    public int getMinExposureCompensation() {
        return getCamera().getParameters().getMinExposureCompensation();
    }

    public int getMaxExposureCompensation() {
        return getCamera().getParameters().getMaxExposureCompensation();
    }
}
