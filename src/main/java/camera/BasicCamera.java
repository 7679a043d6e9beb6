/*
 * Opens a camera by id and reads its facing and orientation from the platform, copying them into
 * the app's own CameraInfo. open closes any current camera, opens the new one, records it and its
 * id, then sets a focus mode.
 */
package camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;

import java.util.List;

public abstract class BasicCamera extends ZoomCamera {

    public BasicCamera(Context context) {
        super(context);
    }

    public CameraInfo getCameraInfo() {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(getCameraId(), info);
        CameraInfo cameraInfo = new CameraInfo();
        cameraInfo.facing = info.facing;
        cameraInfo.orientation = info.orientation;
        return cameraInfo;
    }

    public int getNumberOfCameras() {
        return android.hardware.Camera.getNumberOfCameras();
    }

    public void onPrepareFocus() {
        List focusModes = getSupportedFocusModes();
        if (focusModes != null) {
            // Continuous video focus wins when offered; otherwise AutoFocusCamera's auto or
            // infinity choice applies.
            if (focusModes.contains(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                Parameters params = getCamera().getParameters();
                params.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                try {
                    getCamera().setParameters(params);
                } catch (RuntimeException e) {
                }
            } else {
                super.onPrepareFocus();
            }
        }
    }

    public void open(int cameraId) {
        close();
        Camera openedCamera;
        // With several cameras the id is passed through; on a single-camera device only id 0 is
        // accepted, using the no-argument open, and any other id throws after the previous camera
        // was already closed.
        if (getNumberOfCameras() > 1) {
            openedCamera = Camera.open(cameraId);
        } else if (cameraId == 0) {
            openedCamera = Camera.open();
        } else {
            throw new RuntimeException();
        }
        setCamera(openedCamera);
        setCameraId(cameraId);
        onPrepareFocus();
    }
}
