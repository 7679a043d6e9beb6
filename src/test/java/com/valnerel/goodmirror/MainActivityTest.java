/*
 * End-to-end tests of the main camera screen, using the Host fixture with its zoom camera and
 * drawable surface shadows. setUp prepares the host with permissions granted, and start sets up
 * the activity and settles the delayed camera start. The tests then act through clicks, touches
 * and back presses. They check camera parameters, saved preferences, views, started intents and
 * tracked events. Tests that need denied permissions call prepare again with false.
 */
package com.valnerel.goodmirror;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.af.experiments.FxCameraApp.View.CameraView;
import com.valnerel.goodmirror.gallery.PhotoFiles;
import com.valnerel.goodmirror.gallery.PhotosActivity;

import app.settings.ColorPickerDialog;
import app.settings.SettingsDialog;
import app.util.PreferencesHelper;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ZoomCamera.class, Host.DrawableSurface.class})
public class MainActivityTest {
    // The app's photo folder from PhotoFiles; tests write photos there beforehand, and the shutter
    // test lists the frames saved to it.
    private final File folder = PhotoFiles.folder();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private CameraView cameraView;

    @Before
    public void setUp() {
        Host.prepare(true);
    }

    private void start() {
        // Robolectric's setup drives the activity through create, start, post-create and resume,
        // so the camera start is already posted when settle runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        cameraView = activity.findViewById(R.id.camera);
        Host.settle();
    }

    // Clicks in the main screen are dropped within 500 ms of the last one (700 ms for the menu).
    private void click(int id) throws InterruptedException {
        // 710 ms is just past the longer 700 ms menu window, so a click is accepted whatever came
        // before it.
        Thread.sleep(710);
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dragToEnd(View slider) {
        touch(slider, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving to x 2000 goes past the slider's end, so the value lands on its maximum: 6 for
        // exposure and 30 for zoom in the tests below.
        touch(slider, MotionEvent.ACTION_MOVE, 2000, 10);
    }

    private Camera.Parameters camera() {
        return cameraView.getCamera().getParameters();
    }

    private String pref(String key) {
        return PreferencesHelper.getInstance(activity).getString(key);
    }

    private boolean tracked(String event) {
        // Tracked events reach the analytics wrapper, which logs them under the Measurement tag,
        // so a search of those lines finds an event name.
        return ShadowLog.getLogsForTag("Measurement").stream().anyMatch(log -> log.msg.contains(event));
    }

    @Test
    public void startLaysOutTheScreenOpensTheCameraAndShowsTheNewestPhoto() throws Exception {
        PhotoFiles.write(folder, "old.jpg", 1_000_000_000_000L);
        // The later of two photos; the thumbnail and the first entry of photoList must come from
        // it, not from old.jpg.
        File newest = PhotoFiles.write(folder, "new.jpg", 1_600_000_000_000L);
        start();

        assertEquals("/Magnifier", MainApplication.folderName);
        assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(shadowOf(cameraView.getCamera()).isPreviewing());
        assertEquals(0, cameraView.getCurCamera());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flashButton).getVisibility());
        assertEquals(View.VISIBLE, activity.photoThumb.getVisibility());
        assertTrue(Host.loads(activity.photoThumb));
        assertEquals(newest.getPath(), ((com.valnerel.goodmirror.util.Image) activity.photoList.get(0)).path);
    }

    @Test
    public void thumbnailOpensThePhotosScreenAndFollowsTheFolderOnReturn() throws Exception {
        File photo = PhotoFiles.write(folder, "only.jpg", 1_600_000_000_000L);
        start();
        click(R.id.ivThumb);
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotosActivity.class.getName(), photos.getComponent().getClassName());

        // Removing the only photo before the result comes back shows that the screen rereads the
        // folder on return and hides the thumbnail when none is left.
        photo.delete();
        shadowOf(activity).receiveResult(photos, android.app.Activity.RESULT_OK, null);
        assertEquals(View.GONE, activity.photoThumb.getVisibility());
    }

    @Test
    public void withoutPermissionsItAsksAndOnDenialOpensTheAppSettings() {
        // Calls prepare again after setUp granted both permissions, and denies them so the
        // activity starts without them.
        shadowOf(Host.prepare(false)).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);
        // No camera is opened while the permissions are denied.
        assertNull(cameraView.getCamera());
        // Cleared so that the next started activity read below can only come from the denial.
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.valnerel.goodmirror", settings.getDataString());
    }

    @Test
    public void grantedPermissionsSetTheCameraUp() {
        shadowOf(Host.prepare(false)).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        start();
        // Granted first, so the activity finds them granted when it handles the result below.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        activity.onRequestPermissionsResult(8001, new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A pause and resume cycle followed by settle runs the camera start with the permissions
        // in place.
        controller.pause().resume();
        Host.settle();
        assertTrue(activity.cameraInitialized);
        assertNotNull(cameraView.getCamera());
    }

    @Test
    public void brightnessSliderSetsAndSavesTheExposureAndReopeningRestoresIt() {
        start();
        dragToEnd(activity.findViewById(R.id.btnBrightness));
        assertEquals(6, camera().getExposureCompensation());
        assertEquals("6", pref("Exposure"));
        assertEquals("6", activity.valueText.getText().toString());

        // After pause and resume, the saved Exposure of 6 is applied to the camera again once the
        // delayed settings restore runs in settle.
        controller.pause().resume();
        Host.settle();
        assertEquals(6, camera().getExposureCompensation());
    }

    @Test
    public void zoomSliderSetsAndSavesTheZoom() {
        start();
        dragToEnd(activity.findViewById(R.id.btnZoom));
        // 30 is ZoomCamera's max-zoom, reached by dragging to the end.
        assertEquals(30, camera().getZoom());
        assertEquals("30", pref("Zoom"));
        assertEquals("30", activity.valueText.getText().toString());
    }

    @Test
    public void touchShowsTheMagnifierWhichFreezesOnReleaseAndClosesByItsCloseView() throws InterruptedException {
        start();
        View screen = activity.getWindow().getDecorView();
        // A touch shows the magnifier and draws a frame on the DrawableSurface, which keeps it in
        // frame.
        touch(screen, MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(View.VISIBLE, activity.magnifierView.getVisibility());
        assertNotNull(activity.magnifierBitmap);
        Host.DrawableSurface surface = (Host.DrawableSurface) shadowOf(activity.magnifierView);
        assertNotNull(surface.frame);

        // Release does not hide the magnifier: its close view appears, and clicking that closes it
        // and drops magnifierBitmap.
        touch(screen, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(View.VISIBLE, activity.magnifierCloseView.getVisibility());
        click(R.id.magnifierCloseView);
        assertEquals(View.INVISIBLE, activity.magnifierView.getVisibility());
        assertNull(activity.magnifierBitmap);

        // With checkScrStop off, the next touch and release are expected to leave the magnifier
        // hidden.
        PreferencesHelper.getInstance(activity).putBoolean("checkScrStop", false);
        // Waits past the 500 ms window that follows the close click before touching again.
        Thread.sleep(510);
        touch(screen, MotionEvent.ACTION_DOWN, 100, 100);
        touch(screen, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(View.INVISIBLE, activity.magnifierView.getVisibility());

        // A frame that comes before the surface is created is dropped.
        surface.created = false;
        touch(screen, MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(View.VISIBLE, activity.magnifierView.getVisibility());
        assertNull(activity.magnifierBitmap);
    }

    @Test
    public void shutterVibratesSavesTheFrameWithTheHeldMagnifierAndShowsTheThumbnail() throws Exception {
        start();
        View screen = activity.getWindow().getDecorView();
        touch(screen, MotionEvent.ACTION_DOWN, 100, 100);
        // A down and up leave a held magnifier, which the saved picture must include.
        touch(screen, MotionEvent.ACTION_UP, 100, 100);
        click(R.id.btnShutter);

        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d{8}-\\d{6}\\.jpg"));
        Bitmap picture = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        // The magnifier's grey frame is drawn 60 dp from the top of the otherwise blank frame.
        int frame = picture.getPixel(picture.getWidth() / 2, 60 + 2);
        // The low byte is the blue channel; a value above 0x40 means the grey frame line, not the
        // blank background.
        assertTrue(Integer.toHexString(frame), (frame & 0xff) > 0x40);
        // The held magnifier's bitmap is released after the shot.
        assertNull(activity.magnifierBitmap);
        assertEquals(30, shadowOf((Vibrator) activity.getSystemService(Vibrator.class)).getMilliseconds());
        // The saved path goes to the media scanner, so the media store learns of the file.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertTrue(Host.loads(activity.photoThumb));
        // The progress bar is hidden again once saving and the thumbnail load are done.
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // Turned on only now, so the second shot is the one checked for the shutter sound.
        PreferencesHelper.getInstance(activity).putBoolean("checkShutterSound", true);
        click(R.id.btnShutter);
        // soundPool is private to the activity, so it is read by reflection to check its shadow.
        assertTrue(shadowOf((android.media.SoundPool) ReflectionHelpers.getField(activity, "soundPool"))
                .wasResourcePlayed(R.raw.android_shutter));
    }

    @Test
    public void menuOpensFourMenusAndAnIconPicksItsFilter() throws InterruptedException {
        start();
        click(R.id.btnMenu);
        // While the menus are open, the menu button shows as selected.
        assertTrue(activity.btnMenu.isSelected());
        assertTrue(activity.menuFour.isOpen());

        // The third icon of the fourth menu is the "latte" look-up filter.
        activity.menuFour.getSubActionItems().get(2).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a filter closes the menus, which clears that selection, and tracks
        // FILTER_SELECTED formatted with the filter's name.
        assertFalse(activity.btnMenu.isSelected());
        assertTrue(tracked("filter_selected_latte"));
    }

    @Test
    public void settingsPersistAndAreAppliedOnDismiss() throws InterruptedException {
        start();
        click(R.id.btnSetting);
        SettingsDialog dialog = (SettingsDialog) ShadowDialog.getLatestDialog();
        // Backlight level 2 and slice zoom 5 are only stored by these clicks; the window
        // brightness and sliceZoom change when the dialog closes.
        dialog.findViewById(R.id.backlightSetting2).performClick();
        dialog.findViewById(R.id.btnSliceZoom5).performClick();
        assertTrue(dialog.findViewById(R.id.btnSliceZoom5).isSelected());
        CheckBox sound = dialog.findViewById(R.id.checkShutterSound);
        sound.performClick();
        // The sound checkbox is saved at once, while the dialog is still open.
        assertTrue(PreferencesHelper.getInstance(activity).getBoolean("checkShutterSound", false));

        dialog.findViewById(R.id.colorLayout).performClick();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ((LinearLayout) picker.findViewById(R.id.colorSwatches)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFFD32F2F, PreferencesHelper.getInstance(activity).getInt("MagnifierColor", 0));

        dialog.findViewById(R.id.rateButton).performClick();
        // Rate opens the store page of this app's own package.
        assertEquals("market://details?id=com.valnerel.goodmirror", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.shareButton).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.galleryAppButton).performClick();
        // This button opens the store page of a different package.
        assertEquals("market://details?id=com.valnerel.gallerysharp", shadowOf(activity).getNextStartedActivity().getDataString());
        // Without an app store the store buttons open nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        dialog.findViewById(R.id.rateButton).performClick();
        dialog.findViewById(R.id.galleryAppButton).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog.findViewById(R.id.closeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Backlight level 2 is saved and shows as window brightness 0.4.
        assertEquals(2, PreferencesHelper.getInstance(activity).getInt("BacklightBrightness", 0));
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(5, activity.sliceZoom);
        assertTrue(tracked("slice_zoom_5"));
    }

    @Test
    public void torchTogglesOnTheBackCamera() throws InterruptedException {
        start();
        click(R.id.flashButton);
        // On the back camera, each click switches between torch and off.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getFlashMode());
        click(R.id.flashButton);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getFlashMode());
    }

    @Test
    public void switchCameraOpensTheOtherOneAndResetsExposureAndZoom() throws InterruptedException {
        start();
        dragToEnd(activity.findViewById(R.id.btnBrightness));
        click(R.id.btnSwitchCamera);
        // Camera 1 is the front camera that Host registers.
        assertEquals(1, cameraView.getCurCamera());
        Host.settle();
        // Exposure and zoom are saved as 0 after the switch, although exposure had been dragged to
        // 6.
        assertEquals("0", pref("Exposure"));
        assertEquals("0", pref("Zoom"));
        assertTrue(activity.btnSwitchCamera.isEnabled());
        // The flash button hides on the front camera.
        assertEquals(View.GONE, activity.findViewById(R.id.flashButton).getVisibility());
    }

    @Test
    public void tapFocusesThereShowsTheResultAndCancelRestoresContinuousFocus() throws InterruptedException {
        start();
        touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, cameraView.getWidth() / 2f, cameraView.getHeight() / 2f);
        // Camera area coordinates run from -1000 to 1000 with 0 at the centre. A centre tap
        // therefore gives a 100 by 100 area around 0,0, used for both focus and metering.
        assertEquals(new Rect(-50, -50, 50, 50), camera().getFocusAreas().get(0).rect);
        assertEquals(new Rect(-50, -50, 50, 50), camera().getMeteringAreas().get(0).rect);
        assertEquals(View.VISIBLE, activity.focusRing.getVisibility());
        assertEquals(View.VISIBLE, activity.btnCancelFocus.getVisibility());

        // Reports a successful focus through the shadow, as the camera would.
        shadowOf(cameraView.getCamera()).invokeAutoFocusCallback(true, cameraView.getCamera());
        int ring = ((BitmapDrawable) activity.focusBackground.getBackground()).getBitmap().getPixel(16, 16);
        // Alpha is forced opaque before comparing, so only the colour of the ring's centre pixel
        // is checked against the success colour.
        assertEquals(0xFF4CAF50, ring | 0xFF000000);

        click(R.id.btnCancelFocus);
        assertNull(camera().getFocusAreas());
        // Cancel drops the tapped areas and goes back to continuous video focus.
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, camera().getFocusMode());
        assertEquals(View.GONE, activity.btnCancelFocus.getVisibility());
    }

    @Test
    public void optionsToggleAndBackClosesOptionsAndMenusThenTheMagnifierThenLeaves() throws InterruptedException {
        start();
        click(R.id.btnToggleOptions);
        assertEquals(View.VISIBLE, activity.optionsPanel.getVisibility());
        click(R.id.btnMenu);
        // Waits out the 700 ms menu window before the back press.
        Thread.sleep(710);
        // One back press closes both the options panel and the open menus.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.optionsPanel.getVisibility());
        assertFalse(activity.btnMenu.isSelected());
        Host.settle();

        View screen = activity.getWindow().getDecorView();
        touch(screen, MotionEvent.ACTION_DOWN, 100, 100);
        touch(screen, MotionEvent.ACTION_UP, 100, 100);
        // With a held magnifier, back hides it and the activity stays open.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, activity.magnifierView.getVisibility());
        assertFalse(activity.isFinishing());
        // With nothing open, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
