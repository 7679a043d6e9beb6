/*
 * Registers a back camera 0 at orientation 90 and a front camera 1 at 270, then drives the
 * CameraInterface from CameraFactory through open, parameter changes, picture taking and close.
 */
package camera;

import static org.junit.Assert.*;

import android.graphics.Rect;
import android.hardware.Camera;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private CameraInterface cam;

    @Before
    public void setUp() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // facing equals the id, so 0 is back-facing and 1 front-facing.
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        cam = CameraFactory.create(RuntimeEnvironment.getApplication());
    }

    private void set(String key, String value) {
        // Reads, changes and writes back the whole parameter set, so one raw key can be changed as
        // a device would report it before the wrapper reads it.
        Camera.Parameters p = cam.getCamera().getParameters();
        p.set(key, value);
        cam.getCamera().setParameters(p);
    }

    @Test
    public void openConfigureShootClose() {
        cam.open(0);
        assertTrue(cam.isOpen());
        set("preview-size", "320x240");
        assertEquals(640, ((Camera.Size) ((DefaultCamera) cam).getSupportedPreviewSizes().get(0)).width);
        // For a 480 by 640 view at rotation 0, the test expects a 640-wide preview and an 800-wide
        // picture.
        cam.applySizes(480, 640, 0);
        assertEquals(640, cam.getPreviewSize().width);
        assertEquals(800, cam.getCamera().getParameters().getPictureSize().width);
        assertEquals(90, cam.getCameraDisplayOrientation());
        assertTrue(cam.hasExposureCompensation());
        cam.setExposureCompensation(3);
        assertEquals(3, cam.getExposureCompensation());
        Rect rect = new Rect(-100, -50, 100, 50);
        cam.setFocusAreas(new CameraInterface.FocusArea(rect, 600));
        Camera.Area area = cam.getCamera().getParameters().getFocusAreas().get(0);
        assertEquals(rect, area.rect);
        assertEquals(600, area.weight);
        Camera platform = cam.getCamera();
        byte[][] got = new byte[1][];
        cam.takePicture((data, c) -> got[0] = data, false);
        byte[] jpeg = {1, 2, 3};
        // The shadow keeps the JPEG callback in a private field. Calling it delivers the bytes as
        // the camera would, and the same array must reach the lambda.
        ReflectionHelpers.<Camera.PictureCallback>getField(platform, "mJpegCallback").onPictureTaken(jpeg, platform);
        assertSame(jpeg, got[0]);
        cam.close();
        assertFalse(cam.isOpen());
    }

    @Test
    public void frontOrientationIsMirrored() {
        cam.open(1);
        assertTrue(cam.isFrontFacing());
        // The front camera's 270 is mirrored for display: (360 − 270) % 360 gives 90, while
        // getDisplayOrientation keeps 270.
        assertEquals(90, cam.getCameraDisplayOrientation());
        assertEquals(270, cam.getDisplayOrientation());
    }

    @Test
    public void zoomAndExposureFollowParameters() {
        cam.open(0);
        set("zoom-supported", "true");
        set("max-zoom", "10");
        assertTrue(cam.isZoomSupported());
        assertEquals(10, cam.getMaxZoom());
        cam.setZoom(4);
        assertEquals(4, cam.getZoom());
        set("min-exposure-compensation", "0");
        // A minimum of 0 is expected to read as no exposure compensation.
        assertFalse(cam.hasExposureCompensation());
    }
}
