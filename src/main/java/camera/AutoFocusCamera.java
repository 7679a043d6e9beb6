/*
 * Adds sorted size lists, focus-mode selection and a two-step capture. takePicture stores the
 * picture callback, then either requests autofocus, whose onAutoFocus captures whatever the
 * outcome, or captures at once. capturePicture hands this object to Camera.takePicture as the JPEG
 * callback, so the image arrives at AbstractCamera.onPictureTaken.
 */
package camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;

import java.util.Collections;
import java.util.List;

public abstract class AutoFocusCamera extends SharpCamera implements AutoFocusCallback {

    public AutoFocusCamera(Context context) {
        super(context);
    }

    public List getSupportedPictureSizes() {
        List supportedPictureSizes = getCamera().getParameters().getSupportedPictureSizes();
        // Sorts the list in place with SizeComparator so index 0 has the most pixels, which
        // applySizes relies on.
        Collections.sort(supportedPictureSizes, new SizeComparator());
        return supportedPictureSizes;
    }

    public List getSupportedPreviewSizes() {
        List supportedPreviewSizes = getCamera().getParameters().getSupportedPreviewSizes();
        Collections.sort(supportedPreviewSizes, new SizeComparator());
        return supportedPreviewSizes;
    }

    /**
     * Prefers auto, then infinity, else falls back to the base no-op; a null mode list skips
     * everything, and a rejected setParameters is ignored.
     */
    public void onPrepareFocus() {
        List supportedFocusModes = getSupportedFocusModes();
        if (supportedFocusModes != null) {
            Parameters parameters = getCamera().getParameters();
            if (supportedFocusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
                try {
                    getCamera().setParameters(parameters);
                } catch (RuntimeException e) {
                }
            } else if (supportedFocusModes.contains(Parameters.FOCUS_MODE_INFINITY)) {
                parameters.setFocusMode(Parameters.FOCUS_MODE_INFINITY);
                try {
                    getCamera().setParameters(parameters);
                } catch (RuntimeException e2) {
                }
            } else {
                super.onPrepareFocus();
            }
        }
    }

    public List getSupportedFocusModes() {
        return getCamera().getParameters().getSupportedFocusModes();
    }

    protected void capturePicture(Camera camera) {
        // Frames stop reaching the preview callback before the capture starts.
        camera.setPreviewCallback(null);
        System.gc();
        ShutterCallback shutterCallback = this.shutterEnabled ? this.shutterCallback : null;
        // Raw and postview callbacks are null; this object is the JPEG callback.
        camera.takePicture(shutterCallback, null, null, this);
    }

    public final void onAutoFocus(boolean success, Camera camera) {
        // success is ignored, so a failed focus still captures.
        capturePicture(camera);
    }

    public void takePicture(PictureCallback pictureCallback, boolean focusFirst) {
        setPictureCallback(pictureCallback);
        if (focusFirst) {
            getCamera().autoFocus(this);
        } else {
            capturePicture(getCamera());
        }
    }
}
