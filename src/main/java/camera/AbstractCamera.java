/*
 * Base for the camera wrappers. It holds the open android.hardware.Camera, its id, the app Context
 * and a pending picture callback, and implements the device-independent lifecycle parts of
 * CameraInterface. Subclasses open the camera and record it through setCamera and setCameraId, and
 * supply camera info, supported sizes and exposure limits; many methods here dereference the
 * camera and so need it open. A capture stores a callback with setPictureCallback, and
 * onPictureTaken forwards the image to it once and clears it.
 */
package camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

abstract class AbstractCamera implements CameraInterface, PictureCallback {

    // Orders sizes by pixel count, largest first, nulls last
    public static final class SizeComparator implements Comparator {
        /**
         * Example: 640x480 (307200 pixels) against 1280x720 (921600) returns 1, so the larger size
         * sorts first; equal pixel counts return 0 even when the shapes differ.
         */
        public int compare(Object first, Object second) {
            Size firstSize = (Size) first;
            Size secondSize = (Size) second;
            if (firstSize == null && secondSize == null) {
                return 0;
            }
            if (firstSize == null) {
                return 1;
            }
            if (secondSize == null) {
                return -1;
            }
            int firstPixels = firstSize.width * firstSize.height;
            int secondPixels = secondSize.width * secondSize.height;
            if (firstPixels < secondPixels) {
                return 1;
            }
            if (firstPixels > secondPixels) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Null until a subclass calls setCamera, and again after close; isOpen reports exactly this.
     */
    private Camera camera;
    private int cameraId = 0;
    private final Context context;
    /**
     * Set per capture by setPictureCallback and cleared by onPictureTaken after a single use.
     */
    private PictureCallback pictureCallback;
    /**
     * Does nothing itself; AutoFocusCamera passes it to Camera.takePicture, or passes null instead
     * when shutterEnabled is false.
     */
    protected final ShutterCallback shutterCallback = new ShutterCallback() {
        public void onShutter() {
        }
    };
    protected boolean shutterEnabled = true;

    public AbstractCamera(Context context) {
        this.context = context;
    }

    public final Camera getCamera() {
        return this.camera;
    }

    protected final Context getContext() {
        return this.context;
    }

    public abstract CameraInfo getCameraInfo();

    protected final Parameters getParameters() {
        return this.camera.getParameters();
    }

    public abstract List getSupportedPictureSizes();

    public abstract List getSupportedPreviewSizes();

    public void onPrepareFocus() {
    }

    protected final void setCamera(Camera camera) {
        this.camera = camera;
    }

    protected final void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    protected final void setPictureCallback(PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    public void setPreviewDisplay(SurfaceHolder surfaceHolder) throws IOException {
        this.camera.setPreviewDisplay(surfaceHolder);
    }

    public abstract int getMinExposureCompensation();

    public abstract int getMaxExposureCompensation();

    /**
     * A second call finds camera null and does nothing. stopPreview runs first so the preview
     * callback is cleared and the preview stopped before release.
     */
    public final void close() {
        if (this.camera != null) {
            stopPreview();
            this.camera.release();
            this.camera = null;
        }
    }

    public final Size getPreviewSize() {
        return this.camera.getParameters().getPreviewSize();
    }

    public boolean setShutterEnabled(boolean enabled) {
        this.shutterEnabled = enabled;
        return true;
    }

    public final int getCameraId() {
        return this.cameraId;
    }

    public final boolean isOpen() {
        return this.camera != null;
    }

    public final void stopPreview() {
        // Locks on this so concurrent stops do not interleave; the preview callback is cleared
        // first, and an exception from Camera.stopPreview is swallowed.
        synchronized (this) {
            if (this.camera != null) {
                this.camera.setPreviewCallback(null);
                try {
                    this.camera.stopPreview();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The stored callback is cleared after forwarding, so each capture needs a fresh
     * setPictureCallback before it.
     */
    public final void onPictureTaken(byte[] data, Camera camera) {
        this.pictureCallback.onPictureTaken(data, camera);
        this.pictureCallback = null;
    }

    /**
     * Picks the first entry of each supported list, which after AutoFocusCamera's sort is the size
     * with the most pixels, and applies preview and picture size in one setParameters call. Both
     * lists must be non-empty; a RuntimeException from setParameters is only logged.
     */
    public final void applySizes(int surfaceWidth, int surfaceHeight, int cameraFacing) {
        List previewSizes = getSupportedPreviewSizes();
        List pictureSizes = getSupportedPictureSizes();
        if (previewSizes != null && pictureSizes != null) {
            int orientation = getContext().getResources().getConfiguration().orientation;
            Size targetPictureSize = (Size) pictureSizes.get(0);
            Size size = (Size) previewSizes.get(0);
            if (size != null && targetPictureSize != null) {
                Parameters parameters = getCamera().getParameters();
                parameters.setPreviewSize(size.width, size.height);
                parameters.setPictureSize(targetPictureSize.width, targetPictureSize.height);
                try {
                    getCamera().setParameters(parameters);
                } catch (RuntimeException e) {
                    Log.d("Camera", " errror!", e);
                }
            }
        }
    }

    public final boolean hasExposureCompensation() {
        // True only when both limits are nonzero; a camera reporting 0 and 0 has no compensation
        // range.
        return getMinExposureCompensation() != 0 && getMaxExposureCompensation() != 0;
    }

    public final boolean isFrontFacing() {
        return getCameraInfo().facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public void startPreview() {
        this.camera.startPreview();
    }
}
