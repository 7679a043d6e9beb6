package camera;

import android.content.Context;

public abstract class SharpCamera extends ContextCamera {
    // Vendor camera extension class, or null when the device lacks it
    protected static final Class cameraExClass = loadCameraExClass();

    /**
     * A missing class yields null instead of an error, so construction works on any device.
     */
    private static Class loadCameraExClass() {
        try {
            return Class.forName("jp.co.sharp.android.hardware.CameraEx");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public abstract CameraInfo getCameraInfo();

    public SharpCamera(Context context) {
        super(context);
    }
}
