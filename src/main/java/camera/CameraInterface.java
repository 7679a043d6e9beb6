/*
 * Contract for the camera wrappers, plus two value types: CameraInfo carries facing and
 * orientation, and FocusArea carries a rectangle with a weight for focus and metering areas.
 */
package camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public interface CameraInterface {

    public static class CameraInfo {
        public int facing;
        public int orientation;
    }

    class FocusArea {

        public Rect rect;

        public int weight;

        public FocusArea(Rect rect, int weight) {
            this.rect = rect;
            this.weight = weight;
        }

        /**
         * Two areas are equal when both rects are null or equal and the weights match.
         */
        public boolean equals(Object obj) {
            if (!(obj instanceof FocusArea)) {
                return false;
            }
            FocusArea focusArea = (FocusArea) obj;
            if (rect == null) {
                if (focusArea.rect != null) {
                    return false;
                }
            } else if (!rect.equals(focusArea.rect)) {
                return false;
            }
            if (weight != focusArea.weight) {
                return false;
            }
            return true;
        }
    }

    void applySizes(int width, int height, int orientation);

    /**
     * Value meant for setDisplayOrientation; getDisplayOrientation differs from it only for front
     * cameras, as ZoomCamera shows.
     */
    int getCameraDisplayOrientation();

    int getCameraId();

    int getMaxExposureCompensation();

    int getMinExposureCompensation();

    boolean isFrontFacing();

    boolean isOpen();

    void open(int cameraId);

    void setExposureCompensation(int exposureCompensation);

    void setAutoExposureLock(boolean lock);

    boolean setShutterEnabled(boolean enabled);

    void setPreviewDisplay(SurfaceHolder surfaceHolder) throws IOException;

    void setPreviewTexture(Object surface) throws IOException;

    void setDisplayOrientation(int degrees);

    boolean hasExposureCompensation();

    void close();

    void startPreview();

    void stopPreview();

    /**
     * In AutoFocusCamera, preCapture true runs autofocus before the shot.
     */
    void takePicture(Camera.PictureCallback pictureCb, boolean preCapture);

    boolean isZoomSupported();

    int getMaxZoom();

    int getZoom();

    void setZoom(int zoom);

    int getExposureCompensation();

    int getMaxNumFocusAreas();

    /**
     * DefaultCamera converts these to platform Camera.Area entries in the given order.
     */
    void setFocusAreas(FocusArea... areas);

    int getMaxNumMeteringAreas();

    void setMeteringAreas(FocusArea... areas);

    Camera.Size getPreviewSize();

    Camera getCamera();

    int getDisplayOrientation();
}
