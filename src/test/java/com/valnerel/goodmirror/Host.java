/*
 * Device state for the Robolectric tests. prepare clears the preferences singleton, registers the
 * media provider, two cameras and a flash, and may grant permissions. settle and loads advance the
 * main looper. ZoomCamera and DrawableSurface are shadows that a test enables through @Config.
 * Call prepare before creating the activity or running queries, since both read this state.
 */
package com.valnerel.goodmirror;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import app.util.PreferencesHelper;

import java.time.Duration;

import media.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part, as a device would give it: the media store, a back camera 0 and a front camera
 * 1 with zoom, a flash, the permissions, and surfaces that can be drawn on.
 */
public final class Host {

    public static Application prepare(boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        // A new process starts with no preferences helper of an earlier one.
        ReflectionHelpers.setStaticField(PreferencesHelper.class, "helper", null);
        // Uses the media store authority, so content resolver calls on media URIs reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        // These ids are the ones the activity tests open and read back through getCurCamera.
        ShadowCamera.addCameraInfo(1, front);
        // Declares a camera flash, so code that checks for that feature finds one.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // With grant false nothing is granted here, and callers then deny the permissions
        // themselves.
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        }
        return app;
    }

    /** Runs the main looper past the delayed camera start and settings restore. */
    public static void settle() {
        // Advances only the looper's clock by two seconds; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Waits for an image view's picture, which Glide loads off the main thread. */
    public static boolean loads(ImageView view) throws InterruptedException {
        // Up to 100 rounds 50 ms apart, about five seconds in all. Each round idles the main
        // looper, so the result Glide posts there can reach the view.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable() != null;
    }

    /** Robolectric's camera with zoom 0..30 besides its default parameters. */
    @Implements(Camera.class)
    public static class ZoomCamera extends ShadowCamera {
        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            // Parameters that already carry a max-zoom are left untouched, so a zoom set
            // afterwards is not reset to 0.
            if (parameters.get("max-zoom") == null) {
                parameters.set("zoom-supported", "true");
                parameters.set("max-zoom", "30");
                parameters.set("zoom", "0");
            }
            return parameters;
        }
    }

    /**
     * A surface whose holder hands out a canvas over a bitmap, kept in {@code frame}; none while
     * {@code created} is false, as before a surface is created.
     */
    @Implements(SurfaceView.class)
    public static class DrawableSurface extends ShadowSurfaceView {
        public Bitmap frame;
        public boolean created = true;
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                if (!created) {
                    return null;
                }
                // A new 320 by 320 bitmap on every lock, so frame holds only the latest drawing.
                frame = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
                return new Canvas(frame);
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    private Host() {
    }
}
