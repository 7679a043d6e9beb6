/*
 * Runs a camera magnifier screen. A CameraView shows the live feed through a GlPreview, which
 * applies the selected shader or lookup-table filter. Pressing the preview turns on zoom frames,
 * and magnifierHandler, which is handed to that GlPreview, draws each frame it receives as a
 * framed circular lens on a SurfaceView layered on top. Brightness and zoom sliders map a knob
 * position to exposure and zoom steps and save them through PreferencesHelper;
 * restoreCameraSettings reads them back each time the camera opens. A shutter tap requests a
 * capture that the same handler composites with the current lens and saves as a JPEG under DCIM.
 * Tap focus, focus animations, four fan-out filter menus, flash, settings and gallery buttons
 * share one onClick, and camera setup waits until the runtime permissions are granted.
 */
package com.valnerel.goodmirror;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.legacy.widget.Space;

import app.settings.SettingsDialog;
import app.util.AlphaUtils;
import app.util.DimenUtil;
import app.util.MediaQuery;
import app.util.PermissionUtils;
import app.util.PreferencesHelper;
import app.util.StorageDirs;
import app.util.TimeFormat;

import shader.ShaderFilterA;
import shader.ShaderFilterB;
import shader.ShaderFilterB0;
import shader.ShaderFilterC;
import shader.ShaderFilterC0;
import shader.ShaderFilterD;
import shader.ShaderFilterE;
import shader.ShaderFilterF;
import shader.ShaderFilterG;
import shader.ShaderFilterH;
import shader.ShaderFilterI;
import shader.ShaderFilterJ;
import shader.ShaderFilterK;
import shader.ShaderFilterL;
import shader.ShaderFilterM;
import shader.ShaderFilterN;
import shader.ShaderFilterO;
import shader.ShaderFilterP;
import shader.ShaderFilterQ;
import shader.ShaderFilterS;
import shader.BaseShaderFilter;
import shader.ShaderFilterV;
import shader.ShaderFilterW;
import shader.ShaderFilterX;
import shader.ShaderFilterY;

import lut.LutFilter;

import com.af.experiments.FxCameraApp.View.CameraView;
import com.af.experiments.FxCameraApp.View.GlPreview;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.oguzdev.circularfloatingactionmenu.library.animation.DefaultAnimationHandler;
import com.valnerel.goodmirror.gallery.PhotosActivity;
import com.valnerel.goodmirror.util.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tracking.TrackingEvents;

/**
 * Registers itself as the click listener for most buttons, so onClick tells them apart by
 * comparing the clicked view with these fields. Sliders, the preview container and the camera view
 * get separate touch listeners.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static boolean startupFlag = true;
    ImageButton btnSettings;
    ImageButton btnSwitchCamera;
    ImageButton btnFlash;
    ImageButton btnMenu;
    ImageButton btnMenuSecond;
    ImageButton btnMenuThird;
    ImageButton btnMenuFourth;
    FrameLayout previewContainer;
    ImageView overlayImage;
    FrameLayout brightnessTrack;
    ImageButton btnToggleOptions;
    ImageButton btnBrightnessSlider;
    FrameLayout zoomTrack;
    FrameLayout bitmapContainer;
    ImageView btnShutter;
    ImageButton btnZoomSlider;
    SurfaceView magnifierView;
    View magnifierCloseView;
    TextView valueText;
    LinearLayout optionsPanel;

    ImageView gridImage;
    ProgressBar progressBar;
    ImageView photoThumb;
    ImageView btnPhotosLeft;
    ImageView btnPhotosRight;
    LinearLayout adContainer;

    LinearLayout bottomRow;
    LinearLayout bottomRowRight;

    AdView adView;

    /**
     * Stays null until initCamera runs with permissions granted, which is why onPause and onResume
     * check it before use.
     */
    private CameraView cameraView;

    /**
     * Raw list of Image entries returned by MediaQuery for the app's DCIM folder. The thumbnail
     * shows the first entry, and the list is re-queried after the gallery activity returns.
     */
    ArrayList photoList = null;

    /**
     * Created lazily by restoreCameraSettings and then reused, so a new call can drop the delayed
     * setup that an earlier call left pending.
     */
    Handler focusHandler = null;
    /**
     * While true, the next onOpenCamera resets exposure and zoom to 0 instead of restoring the
     * saved values. onOpenCamera clears it, and switching camera sets it again.
     */
    boolean firstOpen = true;
    /**
     * Set once initCamera has finished setting up, so a later permission result does not build the
     * camera a second time.
     */
    boolean cameraInitialized = false;

    Vibrator vibrator;

    private SoundPool soundPool;
    /**
     * Maps a raw resource id, such as R.raw.android_shutter, to the sample id that SoundPool
     * returned for it, so playback can look up sounds by resource.
     */
    private SparseIntArray soundIds;

    // Shutter 진동 시간 ( ms )
    long shutterVibrationMs = 30;

    // 진동 패턴 ( ms ) : On Off On Off
    long[] vibrationPattern = {30, 30, 30, 30};

    /**
     * SoundPool 초기화
     */
    private void initSoundPool() {

        // The pool is built only once; later calls keep the existing pool and its loaded samples.
        // The legacy STREAM_SYSTEM type ties these sounds to the system volume, which onCreate
        // also hands to the volume keys.
        if (soundPool == null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_SYSTEM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            // At most four of these sounds can play at the same time.
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .setAudioAttributes(audioAttributes)
                    .build();
            soundIds = new SparseIntArray();
        }
    }

    /**
     * 사운드 리소스 로드
     * @param soundResId 사운드 리소스 ID
     */
    private void loadSound(int soundResId) {

        // Does nothing unless initSoundPool has run first, so onCreate calls it before any
        // loadSound.
        if (soundPool != null) {
            // SoundPool loads the sample asynchronously; the returned id is stored now and used
            // later when the sound is played.
            int soundId = soundPool.load(this, soundResId, 1);
            soundIds.put(soundResId, soundId);
        }
    }

    /**
     * SoundPool 해제
     */
    private void releaseSoundPool() {

        // Nulls both the pool and the map, so a second release does nothing.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            soundIds = null;
        }
    }

    /**
     * Retry budget shared by every restoreCameraSettings call and never reset in this class. The
     * first failure drops it to 1 and triggers a retry, and any later failure drops it to 0 and
     * stops, so at most one retry happens per activity instance.
     */
    int retryCount = 2;
    /**
     * Drags the brightness knob along its track. The knob's left margin, as a share of the free
     * travel, becomes a 0..100 percent that applyBrightness turns into an exposure step.
     */
    private View.OnTouchListener brightnessTouchListener = new View.OnTouchListener() {
        // mX is the raw finger X at press and sX is the knob's left margin at press. The two
        // widths are cached on the first touch.
        float mX = -1;
        int sX = 0;
        int brightnessTrackWidth = 0;
        int btnBrightnessSliderWidth = 0;

        public boolean onTouch(View view, MotionEvent ev) {
            // The widths are read on the first touch because views measure 0 before layout; after
            // that they are kept for the life of the listener.
            if(brightnessTrackWidth == 0) {
                brightnessTrackWidth = brightnessTrack.getWidth();
                btnBrightnessSliderWidth = btnBrightnessSlider.getWidth();
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) btnBrightnessSlider.getLayoutParams();

            int action = ev.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen X is used because the knob moves under the finger. A
                    // view-relative X would shift every time the margin changes.
                    mX = ev.getRawX();
                    sX = layoutParams.leftMargin;
                    TrackingEvents.track(TrackingEvents.BRIGHTNESS_TOUCHED);
                    break;

                case MotionEvent.ACTION_MOVE:
                    float diffX = ev.getRawX() - mX;
                    // The new margin is the margin at press plus how far the finger has travelled.
                    // For example, sX 100, pressed at raw X 300 and now at 350, gives 150.
                    int newX = sX + (int)diffX;

                    if (layoutParams.leftMargin != newX) {
                        layoutParams.leftMargin = newX;
                        // Clamped at both ends so the knob never leaves the track: the margin
                        // ranges from 0 to track width minus knob width.
                        if (layoutParams.leftMargin < 0) {
                            layoutParams.leftMargin = 0;
                        }

                        if (layoutParams.leftMargin + btnBrightnessSliderWidth > brightnessTrackWidth) {
                            // 버튼이 가야 할 위치 설정 ...
                            layoutParams.leftMargin = brightnessTrackWidth - btnBrightnessSliderWidth;
                        }

                        // Example: track 500 px and knob 100 px leave 400 px of travel, so a
                        // margin of 150 gives 37 percent. With exposure limits -2..2 that becomes
                        // step -1, and updateBrightnessSlider then snaps the knob to 25 percent, a
                        // margin of 100.
                        int percent = layoutParams.leftMargin * 100 / (brightnessTrackWidth - btnBrightnessSliderWidth);

                        // applyBrightness acts only when the exposure step changes. Only then is
                        // setLayoutParams called, which also moves the knob onto the position of
                        // that step.
                        applyBrightness(percent);
                        Log.d("MirrorLog", "Brightness : " + percent);
                    }
                    break;
            }
            // Returns false so the event is not consumed here and still reaches the button's own
            // touch handling.
            return false;
        }
    };

    /**
     * Exposure compensation limits and the current step, filled in by restoreCameraSettings when
     * the camera supports compensation; they stay 0 until then.
     */
    int maxExposure;
    int minExposure;
    int currentExposure;

    /**
     * Zoom steps run from minZoom, fixed at 0, up to the camera's maxZoom, which
     * restoreCameraSettings reads.
     */
    int maxZoom;
    int minZoom = 0;
    int currentZoom;

    /**
     * Works like the brightness listener, but the 0..100 percent goes to applyZoom.
     */
    private View.OnTouchListener zoomTouchListener = new View.OnTouchListener() {
        float mX = -1;
        int sX = 0;
        int zoomTrackWidth = 0;
        int btnZoomSliderWidth = 0;

        public boolean onTouch(View view, MotionEvent ev) {
            if(zoomTrackWidth == 0) {
                zoomTrackWidth = zoomTrack.getWidth();
                btnZoomSliderWidth = btnZoomSlider.getWidth();
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) btnZoomSlider.getLayoutParams();

            int action = ev.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mX = ev.getRawX();
                    sX = layoutParams.leftMargin;
                    TrackingEvents.track(TrackingEvents.ZOOM_TOUCHED);
                    break;

                case MotionEvent.ACTION_MOVE:
                    float diffX = ev.getRawX() - mX;
                    int newX = sX + (int)diffX;

                    if (layoutParams.leftMargin != newX) {
                        layoutParams.leftMargin = newX;
                        if (layoutParams.leftMargin < 0) {
                            layoutParams.leftMargin = 0;
                        }

                        if (layoutParams.leftMargin + btnZoomSliderWidth > zoomTrackWidth) {
                            // 버튼이 가야 할 위치 설정 ...
                            layoutParams.leftMargin = zoomTrackWidth - btnZoomSliderWidth;
                        }

                        // Example: zoom track 600 px and knob 100 px leave 500 px of travel, so a
                        // margin of 250 gives 50 percent. With maxZoom 30 that is zoom 15, and
                        // updateZoomSlider puts the knob back at 15*100/30 = 50 percent, margin
                        // 250.
                        int percent = layoutParams.leftMargin * 100 / (zoomTrackWidth - btnZoomSliderWidth);

                        applyZoom(percent);
                        Log.d("MirrorLog", "Zoom : " + percent);
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Built in initCamera. It receives the handler, the zoom scale, the current filter and the
     * capture and zoom-frame switches.
     */
    private GlPreview glPreview;
    /**
     * Zoom scale passed to the GlPreview, read from the "SliceZoom" preference (default 3) and
     * updated when the settings dialog closes.
     */
    int sliceZoom;
    /**
     * Screen backlight level 1..5 from the "BacklightBrightness" preference (default 4). Levels 1
     * to 5 map to window brightness 0.2 to 1.0, and any other value leaves the window brightness
     * unchanged.
     */
    int backlightLevel;

    /**
     * Touch handler on the preview container. Pressing starts the lens, moving updates the lens
     * center, and releasing either freezes the lens or closes it, depending on a preference.
     */
    private View.OnTouchListener magnifierTouchListener = new View.OnTouchListener() {
        float mX = -1;
        int touchWidth = 0;
        int touchHeight = 0;

        @Override
        public boolean onTouch(View view, MotionEvent ev) {
            // The container size is cached on the first touch, for the same reason as in the
            // slider listeners.
            if(touchWidth == 0) {
                touchWidth = previewContainer.getWidth();
                touchHeight = previewContainer.getHeight();
            }

            int action = ev.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    int touchX = (int) ev.getX();
                    int touchY = (int) ev.getY();

                    // The touch point is clamped to the container so both percentages stay within
                    // 0..100.
                    if (touchX < 0) {
                        touchX = 0;
                    }

                    if (touchX > touchWidth) {
                        touchX = touchWidth;
                    }

                    if (touchY < 0) {
                        touchY = 0;
                    }

                    if (touchY > touchHeight) {
                        touchY = touchHeight;
                    }

                    // Converts the touch point to percent of the container. For example, (540,
                    // 1500) in a 1080 x 1920 container gives 50 and 78.125, truncated to (50, 78).
                    float percentWidth = touchX * 100f / touchWidth;
                    float percentHeight = touchY * 100f / touchHeight;

                    int zoomX = (int) percentWidth;
                    int zoomY = (int) percentHeight;

                    if(glPreview != null) {
                        // The GlPreview takes the zoom center in whole percent of the container,
                        // not in pixels.
                        glPreview.setZoomCenter(zoomX, zoomY);
                    }

                    if(glPreview != null) {
                        // While this flag is on, magnifierHandler draws each frame it receives.
                        // Turning it off on release stops further drawing.
                        glPreview.setSendZoomBitmap(true);
                    }

                    magnifierView.setVisibility(View.VISIBLE);

                    TrackingEvents.track(TrackingEvents.MAGNIFIER_SHOWN);
                    break;

                // On release the last lens frame stays painted on the SurfaceView, because only
                // the frame flag is turned off here.
                case MotionEvent.ACTION_UP:
                    if(glPreview != null) {
                        glPreview.setSendZoomBitmap(false);
                    }

                    // With "checkScrStop" on (the default) the frozen lens stays visible and the
                    // close view appears for the user to dismiss it. Otherwise the lens is closed
                    // at once. That route goes through onClick, so onClick's 500 ms click guard
                    // applies to it too.
                    if(PreferencesHelper.getInstance(MainActivity.this).getBoolean("checkScrStop", true) == true) {
                        magnifierCloseView.setVisibility(View.VISIBLE);
                    }
                    else {
                        onClick(magnifierCloseView);  // 그냥 강제로 처리
                    }
                    break;

                // A cancelled gesture is handled the same way as a normal release.
                case MotionEvent.ACTION_CANCEL:
                    if(glPreview != null) {
                        glPreview.setSendZoomBitmap(false);
                    }

                    if(PreferencesHelper.getInstance(MainActivity.this).getBoolean("checkScrStop", true) == true) {
                        magnifierCloseView.setVisibility(View.VISIBLE);
                    }
                    else {
                        onClick(magnifierCloseView);  // 그냥 강제로 처리
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // 확대 위치 갱신
                    touchX = (int) ev.getX();
                    touchY = (int) ev.getY();

                    if(touchX < 0) {
                        touchX = 0;
                    }

                    if(touchX > touchWidth) {
                        touchX = touchWidth;
                    }

                    if(touchY < 0) {
                        touchY = 0;
                    }

                    if(touchY > touchHeight) {
                        touchY = touchHeight;
                    }

                    percentWidth = touchX * 100f / touchWidth;
                    percentHeight = touchY * 100f / touchHeight;

                    zoomX = (int) percentWidth;
                    zoomY = (int) percentHeight;

                    if(glPreview != null) {
                        glPreview.setZoomCenter(zoomX, zoomY);
                    }
                    // Debug log of the container size, the raw and view-relative touch
                    // coordinates, and the computed percentages.
                    Log.d("MirrorLog", String.format("\ucd1d\ud06c\uae30(%d, %d) Raw(%d, %d), XY(%d, %d) Rate(%d, %d)",
                            touchWidth, touchHeight, (int)ev.getRawX(), (int)ev.getRawY(), (int)ev.getX(), (int)ev.getY(), zoomX, zoomY));
                    break;
            }
            return false;
        }
    };

    /**
     * The lens bitmap drawn most recently, kept so a capture can composite it. This activity
     * recycles it when a new lens replaces it, after a capture uses it, and when the magnifier
     * closes.
     */
    Bitmap magnifierBitmap = null;
    /**
     * Created with no looper argument while the activity is being built, so it handles messages on
     * the main thread. what == 1 carries a zoom frame to draw as the lens, and what == 2 carries a
     * captured photo to save; in both cases msg.obj is the bitmap.
     */
    public Handler magnifierHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                // Magnifier Bitmap 그려주기 ...
                if(glPreview.getSendZoomBitmap() == true) {
                    SurfaceHolder holder = magnifierView.getHolder();
                    Canvas canvas = null;
                    // Translucent format keeps the area outside the circle see-through, so the
                    // preview beneath stays visible around the lens.
                    holder.setFormat(PixelFormat.TRANSLUCENT);
                    try {
                        canvas = holder.lockCanvas(null);
                        // Before the surface is created there is no canvas, and the frame is
                        // dropped.
                        if (canvas == null) {
                            ((Bitmap) msg.obj).recycle();
                            return;
                        }
                        // The previous lens is recycled before the new one is stored, so only one
                        // lens bitmap is held at a time.
                        synchronized (holder) {
                            if(magnifierBitmap != null) {
                                magnifierBitmap.recycle();
                                magnifierBitmap = null;
                            }

                            canvas.drawColor(Color.TRANSPARENT);
                            // Both helpers recycle their input, so after these two calls msg.obj
                            // and the intermediate circle are freed and only the framed lens is
                            // left.
                            Bitmap circle = toCircleBitmap((Bitmap)msg.obj);
                            Bitmap magnifier = createMagnifierBitmap(circle, magnifierView.getWidth());

                            canvas.drawBitmap(magnifier, 0, 0, null);
                            magnifierBitmap = magnifier;
                        }
                    } finally {
                        if (canvas != null) {
                            // Posting in finally releases the locked surface even if drawing
                            // throws.
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            }
            else if(msg.what == 2) {
                Bitmap bitmap = (Bitmap)msg.obj;

                // A lens is composited only if one was drawn since the last capture or close. Its
                // bitmap is cleared at the end of this branch, so later captures include a lens
                // only after a new frame is drawn.
                if(magnifierBitmap != null) {
                    // 돋보기 이미지를 같이 그리기 ...
                    Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(bitmap, 0, 0, null);

                    Paint paint = new Paint();
                    // Screen width in pixels; with the 60 dp top offset it rebuilds the rectangle
                    // that onCreate gave the SurfaceView, which is full width, square and 60 dp
                    // from the top.
                    int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;

                    int margin = DimenUtil.dpToPx(MainActivity.this, 0);
                    int top = DimenUtil.dpToPx(MainActivity.this, 60);
                    // Scales the lens into that rectangle of the captured image. For example, on a
                    // 1080 px wide screen where 60 dp is 180 px, the target is (0, 180) to (1080,
                    // 1260), the spot where the lens was shown.
                    canvas.drawBitmap(magnifierBitmap, new Rect(0, 0, magnifierBitmap.getWidth(), magnifierBitmap.getHeight()), new Rect(margin, top, width - margin, width + top), paint);

                    // The composite replaces the original bitmap, which is freed right away; from
                    // here on, bitmap refers to the composite.
                    bitmap.recycle();
                    bitmap = bmOverlay;

                    magnifierBitmap.recycle();
                    magnifierBitmap = null;
                }

                // Create Folder ...
                File dir = new File(StorageDirs.getPublicDirectoryPath(Environment.DIRECTORY_DCIM), MainApplication.folderName);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // The file is named from the current time as formatted by TimeFormat, with a .jpg
                // extension.
                String fileName = dir.getAbsolutePath()+"/" + TimeFormat.formatNow(MainActivity.this) + ".jpg";
                File capture = new File(fileName);

                // Save Bitmap ...
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The whole JPEG, at quality 100, is encoded into memory first and then written in
                // one go.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                boolean saved = false;
                try (FileOutputStream outputStream = new FileOutputStream(capture)) {
                    outputStream.write(bytes.toByteArray());
                    outputStream.flush();
                    outputStream.close();

                    // The new file is announced in two ways, by a media-scanner broadcast and by
                    // MediaScannerConnection.scanFile, so that gallery apps can list it.
                    Intent intentMedia = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(capture);
                    intentMedia.setData(contentUri);
                    sendBroadcast(intentMedia);

                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{capture.getAbsolutePath()}, null, null);
                    saved = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The bitmap is freed whether or not the write succeeded.
                bitmap.recycle();

                // The thumbnail is loaded from the path just written, unless writing it failed.
                if(saved) {
                    // The thumbnail may still be hidden when this is the first photo in the
                    // folder.
                    if(photoThumb.getVisibility() != View.VISIBLE)
                        photoThumb.setVisibility(View.VISIBLE);
                    Glide.with(MainActivity.this)
                            .load(fileName)
                            .into(photoThumb);
                }

                // Hides the progress bar that the shutter tap showed, on success and on failure
                // alike.
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * lastClickTime holds the last accepted click, for onClick's 500 ms guard. lastMenuClickTime
     * adds a separate 700 ms guard for the menu button.
     */
    long lastClickTime = 0;
    long lastMenuClickTime = 0;
    /**
     * Shared by every filter icon in the four menus. It installs the chosen filter on the preview
     * and closes all menus.
     */
    View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each icon's tag is an index into filters, assigned in initFloatingMenus. Changing
            // the order in initFilters changes which filter an icon selects.
            int tag = (int)v.getTag();

            // For example, tag 25 selects index 25, the "vintage" lookup-table filter, and tag 0
            // selects the plain BaseShaderFilter.
            currentFilter = (BaseShaderFilter) filters.get(tag);
            glPreview.setShader(currentFilter);

            // Deselects the menu button and closes every menu, like the close branch of onClick,
            // but without going through its click guards.
            btnMenu.setSelected(false);
            menuOne.close(true);
            menuTwo.close(true);
            menuThree.close(true);
            menuFour.close(true);

            TrackingEvents.track(String.format(TrackingEvents.FILTER_SELECTED, currentFilter.getName()));
        }
    };

    /**
     * Center-crops the input to a square and masks it to a circle. The input is recycled, and the
     * caller owns the new square bitmap.
     */
    protected Bitmap toCircleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Circle 돋보기 사이즈를
        int drawSize = width > height ? height : width;

        // 새로운 비트맵을 만들고..
        Bitmap output = Bitmap.createBitmap(drawSize, drawSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        final Rect rect = new Rect(0, 0, drawSize, drawSize);
        final RectF rectF = new RectF(rect);

        // The opaque oval marks which pixels to keep. SRC_IN then keeps the bitmap drawn next only
        // where the oval is, and everything else stays transparent.
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (drawSize - bitmap.getWidth())/2, (drawSize - bitmap.getHeight())/2, paint);

        // The input bitmap is no longer valid after this, so callers must not use it again.
        bitmap.recycle();
        return output;
    }

    /**
     * Four fan-out menus attached to the four menu buttons. They are opened and closed together as
     * one fan.
     */
    FloatingActionMenu menuOne;
    FloatingActionMenu menuTwo;
    FloatingActionMenu menuThree;
    FloatingActionMenu menuFour;

    /**
     * Set to true before each open or close, and cleared by each menu's state listener when its
     * animation ends.
     */
    boolean menuOneBusy;
    boolean menuTwoBusy;
    boolean menuThreeBusy;
    boolean menuFourBusy;

    /**
     * 원 그리기
     * @param bitmap 원래 이미지
     * @param size 찍는 MagnifierView 의 사이즈 (높이랑 넓이 대체로 같은 크기)
     */
    Bitmap createMagnifierBitmap(Bitmap bitmap, int size) {
        Bitmap dst = null;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        // The frame color comes from the "MagnifierColor" preference, defaulting to opaque gray.
        int magnifierFrameColor = PreferencesHelper.getInstance(this).getInt("MagnifierColor", 0xff888888);
        // 외곽 라인 두께
        int frameThickness = DimenUtil.dpToPx(this, 6);
        int ptThickness = DimenUtil.dpToPx(this, 1);
        int thirdThickness = DimenUtil.dpToPx(this, 1);
        int lastThickness = DimenUtil.dpToPx(this, 1);

        dst = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);

        // Example at a density where 6 dp is 18 px and size is 1080: the image is drawn into (9,
        // 9) to (1062, 1062), inside the frame's stroke.
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(frameThickness / 2, frameThickness / 2, size - frameThickness, size - frameThickness), null);

        int centerX = size / 2;
        int centerY = size / 2;
        paint.setColor(magnifierFrameColor);
        paint.setStrokeWidth(frameThickness);

        // Canvas 에 원 그리는 함수...
        canvas.drawCircle(centerX, centerY, (size - frameThickness) / 2, paint);

        paint.setColor(0xff222222);
        paint.setStrokeWidth(ptThickness);
        // The thin dark ring sits at radius (1080 - 3) / 2 = 538 in the example, on the outer edge
        // of the frame.
        canvas.drawCircle(centerX, centerY, (size - ptThickness) / 2, paint);

        paint.setColor(0xffffffff);
        paint.setStrokeWidth(thirdThickness);
        // The white ring sits at radius (1080 - 18 - 3) / 2 = 529, near the inner edge of the
        // frame.
        canvas.drawCircle(centerX, centerY, (size - frameThickness - thirdThickness) / 2, paint);

        // 안쪽 그림자 원들
        int innerRadius = (size - frameThickness) / 2 - frameThickness / 2;
        paint.setColor(0xaa222222);
        canvas.drawCircle(centerX, centerY, innerRadius - lastThickness, paint);

        paint.setColor(0x66222222);
        canvas.drawCircle(centerX, centerY, innerRadius - lastThickness * 2, paint);
        paint.setColor(0x22222222);
        canvas.drawCircle(centerX, centerY, innerRadius - lastThickness * 3, paint);

        bitmap.recycle();
        return dst;
    }

    FrameLayout focusRing;
    FrameLayout focusRingInner;

    View focusBackground;
    View centerBackground;
    View focusBackgroundB;

    ImageButton btnCancelFocus;

    Space focusSpace;

    /**
     * focusMoving records the last value passed to playFocusAnimation. focusAnimating blocks
     * overlapping center animations and tap rings. touchFocusing blocks new tap focus until the
     * last tap ring is hidden.
     */
    boolean focusMoving = false;
    boolean focusAnimating = false;

    /**
     * Time of the last accepted playFocusAnimation call, used for its 2 second throttle; 0 means
     * none yet.
     */
    long lastFocusTime = 0;

    boolean touchFocusing = false;

    /**
     * Shows the focus ring centered on a tap point, rotates the inner circle and pulses the ring.
     * New taps are ignored until one second after the pulse ends.
     */
    public void showFocusAt(int focusX, int focusY) {
        // No tap ring is shown while the center autofocus ring is animating, or while a previous
        // tap ring is still up.
        if(focusAnimating == true) {
            return;
        }

        if(touchFocusing == true) {
            return;
        }

        touchFocusing = true;

        // 뷰의 배경을 변경
        focusBackground.setBackgroundResource(R.drawable.focus_ring_neutral);
        focusBackgroundB.setBackgroundResource(R.drawable.focus_ring_neutral);
        centerBackground.setBackgroundResource(R.drawable.focus_inner_ring_neutral);

        // 1. 위치 설정
        int focusSize = DimenUtil.dpToPx(this, 50);
        int fullSize = DimenUtil.dpToPx(this, 100);

        int screenHeight = cameraView.getHeight();
        int screenWidth = cameraView.getWidth();

        // focusSize is half the ring's extent. For example, if 50 dp is 150 px, a tap at (540,
        // 960) sets margins (390, 810) and centers the ring on the tap.
        int focusX1 = focusX - focusSize;
        int focusY1 = focusY - focusSize;

        FrameLayout.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) focusRing.getLayoutParams();
        layoutParams.setMargins(focusX1, focusY1, 0, 0);

        focusRing.setLayoutParams(layoutParams);
        focusRing.setVisibility(View.VISIBLE);

        // 2. 링 안에 있는 작은 원을 회전 애니메이션 처리하면서 ...
        RotateAnimation ra = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(500);
        ra.setFillAfter(true);
        focusRingInner.startAnimation(ra);

        // 3. 전체 포커스를 처리하는 겉 사각형을 애니메이션 처리하면서,,,
        // 중앙 중심이 0.5d, 0.5d
        ScaleAnimation zoomOutAnimation = new ScaleAnimation(1.0f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The ring grows for the first 250 ms. The second scale, delayed by 250 ms, then shrinks
        // it over the next 250 ms, so the pulse lasts 500 ms.
        zoomOutAnimation.setDuration(250);

        // 1.2 -> 0.8 로 변경하면서
        ScaleAnimation zoomInAnimation = new ScaleAnimation(1.0f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomInAnimation.setStartOffset(250);
        zoomInAnimation.setDuration(250);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(zoomOutAnimation);
        animationSet.addAnimation(zoomInAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            // The ring stays visible for another second after the 500 ms pulse, so tap focus is
            // locked for about 1.5 s in all.
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        focusRing.setVisibility(View.GONE);
                        touchFocusing = false;
                    }
                }, 1000);
            }
            public void onAnimationRepeat(Animation animation) {}
        });

        focusBackground.startAnimation(animationSet);
    }

    // 포커스 성공 표시
    public void setFocusSuccessColors() {
        focusBackground.setBackgroundResource(R.drawable.focus_ring_success);
        focusBackgroundB.setBackgroundResource(R.drawable.focus_ring_success);
        centerBackground.setBackgroundResource(R.drawable.focus_inner_ring_success);
    }

    public void setFocusFailColors() {
        focusBackground.setBackgroundResource(R.drawable.focus_ring_fail);
        focusBackgroundB.setBackgroundResource(R.drawable.focus_ring_fail);
        centerBackground.setBackgroundResource(R.drawable.focus_inner_ring_fail);
    }

    /**
     * Plays the focus pulse in the center of the camera view when continuous autofocus moves.
     * Calls are throttled and never overlap.
     */
    public void playFocusAnimation(boolean start) {

        // 2초 이내 반복 호출은 무시
        if(lastFocusTime == 0) {
            lastFocusTime = System.currentTimeMillis();
        }
        else {
            long currentTime = System.currentTimeMillis();

            if(currentTime - lastFocusTime < 2000) {
                return;
            }

            lastFocusTime = currentTime;
        }

        // Stored only when the call gets past the throttle.
        focusMoving = start;

        // Skips a new pulse while one is running; the flag is cleared 200 ms after the pulse ends.
        if(focusAnimating == true) {
            return;
        }

        focusAnimating = true;

        // 뷰의 배경을 변경
        focusBackground.setBackgroundResource(R.drawable.focus_ring_neutral);
        focusBackgroundB.setBackgroundResource(R.drawable.focus_ring_neutral);
        centerBackground.setBackgroundResource(R.drawable.focus_inner_ring_neutral);

        // 1. 위치 설정
        int focusSize = DimenUtil.dpToPx(this, 50);
        int fullSize = DimenUtil.dpToPx(this, 100);

        int screenHeight = cameraView.getHeight();
        int screenWidth = cameraView.getWidth();

        FrameLayout.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) focusRing.getLayoutParams();
        // Margins of half the view size minus half the ring put the ring in the center of the
        // camera view.
        layoutParams.setMargins(cameraView.getWidth()/2 - focusSize, cameraView.getHeight()/2 - focusSize, 0, 0);

        focusRing.setLayoutParams(layoutParams);
        focusRing.setVisibility(View.VISIBLE);

        // 2. 링 안에 있는 작은 원을 회전 애니메이션 처리하면서 ...
        RotateAnimation ra = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(500);
        ra.setFillAfter(true);
        focusRingInner.startAnimation(ra);

        // 3. 전체 포커스를 처리하는 겉 사각형을 애니메이션 처리하면서,,,
        // 중앙 중심이 0.5d, 0.5d
        ScaleAnimation zoomOutAnimation = new ScaleAnimation(1.0f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomOutAnimation.setDuration(250);

        // 1.2 -> 0.8 로 변경하면서
        ScaleAnimation zoomInAnimation = new ScaleAnimation(1.0f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomInAnimation.setStartOffset(250);
        zoomInAnimation.setDuration(250);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(zoomOutAnimation);
        animationSet.addAnimation(zoomInAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Here the ring hides as soon as the pulse ends, and only the guard flag waits 200
                // ms, unlike the tap ring's one second delay.
                focusRing.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        focusAnimating = false;
                    }
                }, 200);
            }
            public void onAnimationRepeat(Animation animation) {}
        });

        focusBackground.startAnimation(animationSet);
    }

    /**
     * Both the start and the stop of focus movement play the pulse, because true is passed
     * whatever start is; the throttle limits how often it shows.
     */
    Camera.AutoFocusMoveCallback autoFocusMoveCallback = new Camera.AutoFocusMoveCallback() {

        @Override
        public void onAutoFocusMoving(boolean start, Camera camera) {
            playFocusAnimation(true);
        }
    };

    // 저장된 노출/줌 값을 복원한다. useDefaultSetting 이면 0 으로 초기화해서 저장한다.
    void restoreCameraSettings(boolean useDefaultSetting) {
        // Drops the setup that a previous call left pending, so only the latest request runs, 500
        // ms after the call, on the main thread.
        if(focusHandler != null) {
            focusHandler.removeCallbacksAndMessages(null); // 대기 중인 작업 제거
        }
        else {
            focusHandler = new Handler();
        }

        focusHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exposure is handled only when the camera supports compensation; otherwise
                    // the exposure range and slider are left as they were.
                    if(cameraView.getCameraHelper().hasExposureCompensation() == true) {
                        maxExposure = cameraView.getCameraHelper().getMaxExposureCompensation();
                        minExposure = cameraView.getCameraHelper().getMinExposureCompensation();
                        currentExposure = cameraView.getCameraHelper().getExposureCompensation();

                        String savedExposure = PreferencesHelper.getInstance(MainActivity.this).getString("Exposure");
                        // A saved value is used only when the caller allows it. A stored string
                        // that does not parse throws NumberFormatException, which the outer catch
                        // turns into a retry.
                        if (savedExposure != null && useDefaultSetting == false) {
                            currentExposure = Integer.parseInt(savedExposure);
                        } else {
                            // Resetting also stores "0", so a later restore that uses saved values
                            // gets 0 as well.
                            currentExposure = 0;

                            PreferencesHelper.getInstance(MainActivity.this).putString("Exposure", "" + currentExposure);
                        }

                        // Camera Helper 에 설정 적용
                        cameraView.getCameraHelper().setExposureCompensation(currentExposure);

                        // Slider 갱신
                        updateBrightnessSlider(currentExposure);
                    }

                    if(cameraView.getCameraHelper().isZoomSupported() == true) {
                        // Only the upper limit is read; minZoom stays 0.
                        maxZoom = cameraView.getCameraHelper().getMaxZoom();

                        String savedZoom = PreferencesHelper.getInstance(MainActivity.this).getString("Zoom");
                        if (savedZoom != null && useDefaultSetting == false) {
                            currentZoom = Integer.parseInt(savedZoom);
                        } else {
                            currentZoom = 0;

                            PreferencesHelper.getInstance(MainActivity.this).putString("Zoom", "" + currentZoom);
                        }

                        // Camera Helper 에 설정 적용
                        cameraView.getCameraHelper().setZoom(currentZoom);

                        // Slider 갱신
                        updateZoomSlider(currentZoom);
                    }

                    // Clears any auto-exposure lock so metering adapts to the new exposure.
                    cameraView.getCameraHelper().setAutoExposureLock(false);

                    // 자동 포커스 이동 감지 등록
                    cameraView.getCamera().setAutoFocusMoveCallback(autoFocusMoveCallback);

                    // 카메라 가장 큰 View 에 Touch Listener 달아주기 ...
                    cameraView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View i_oView, MotionEvent i_oEvent) {
                            // Tap focus is on unless the "checkUseManualFocus" preference is
                            // false. Returning false leaves the touch unconsumed.
                            if(PreferencesHelper.getInstance(MainActivity.this).getBoolean("checkUseManualFocus", true) == false) {
                                return false;
                            }

                            if(touchFocusing == true) {
                                return false;
                            }

                            // Only a single-finger press on the visible camera view starts tap
                            // focus.
                            if (cameraView != null && cameraView.getVisibility() == View.VISIBLE
                                    && i_oEvent.getAction() == MotionEvent.ACTION_DOWN
                                    && i_oEvent.getPointerCount() == 1) {
                                float x = i_oEvent.getX();
                                float y = i_oEvent.getY();
                                float width = cameraView.getWidth();

                                // Maps the touch into camera area coordinates, -1000..1000. X is
                                // mirrored with width - x. Example on 1080 x 1920: a tap at (270,
                                // 480) gives realY = 480/1920*2000 - 1000 = -500 and realX =
                                // 810/1080*2000 - 1000 = 500.
                                int realY = (int) (y / cameraView.getHeight() * 2000 - 1000);
                                int realX = (int) ((width - x) / width * 2000 - 1000);

                                // Builds a 100-unit square around the point: top -550, bottom
                                // -450, left 450, right 550 in the example.
                                int top = realY - 50;
                                int left = realX - 50;
                                int bottom = realY + 50;
                                int right = realX + 50;

                                // Near an edge the square is cut at the area limits. A tap at y =
                                // 0 gives realY = -1000, top -1050 clamped to -1000, and bottom
                                // -950.
                                if (top < -1000) {
                                    top = -1000;
                                }

                                if (left < -1000) {
                                    left = -1000;
                                }

                                if (bottom > 1000) {
                                    bottom = 1000;
                                }

                                if (right > 1000) {
                                    right = 1000;
                                }

                                // 뒤집힌 경우 교환
                                if (top >= bottom) {
                                    int tempPos = top;
                                    top = bottom;
                                    bottom = tempPos;
                                }

                                if (left >= right) {
                                    int tempPos = left;
                                    left = right;
                                    right = tempPos;
                                }

                                // 카메라 센서 좌표는 화면에 대해 회전되어 있어서 화면의 세로축이 센서의 가로축이 된다
                                Rect touchRect = new Rect(top, left, bottom, right);

                                // In the example the log shows Rect[-550, 450 - -450, 550]: screen
                                // Y values fill the sensor's left and right, and mirrored screen X
                                // values fill its top and bottom.
                                Log.d("MirrorLog", String.format("Rect[%d, %d - %d, %d]", touchRect.left, touchRect.top, touchRect.right, touchRect.bottom));
                                try {
                                    List<Camera.Area> focusList = new ArrayList<Camera.Area>();
                                    // Weight 1000 is the top of the weight range Camera.Area
                                    // accepts; with one area the weight has no other area to
                                    // compete with.
                                    Camera.Area focusArea = new Camera.Area(touchRect, 1000);
                                    focusList.add(focusArea);

                                    // 포커스 영역과 Metering 영역 설정
                                    applyFocusArea(cameraView.getCamera(), focusList);
                                    // The cancel button appears so the user can return to
                                    // continuous focus, which the btnCancelFocus branch of onClick
                                    // restores.
                                    btnCancelFocus.setVisibility(View.VISIBLE);
                                    focusSpace.setVisibility(View.VISIBLE);

                                    // 포커싱 표시
                                    showFocusAt((int) x, (int) y);

                                    // 포커스 결과에 따라 색상 변경
                                    cameraView.getCamera().autoFocus(new Camera.AutoFocusCallback() {
                                        @Override
                                        public void onAutoFocus(boolean success, Camera camera) {
                                            if (success) {
                                                setFocusSuccessColors();
                                            } else {
                                                setFocusFailColors();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return false;
                        }
                    });
                } catch (Exception e) {
                    // 카메라 설정 실패 시 재시도
                    retryCount--;
                    // The retry repeats the full 500 ms delayed setup with the same reset choice,
                    // while the retry budget lasts.
                    if(retryCount > 0) {
                        restoreCameraSettings(useDefaultSetting);
                    }
                }
            }
        }, 500);
    }

    /**
     * Requests permissions and, if PermissionUtils reports them granted, builds the filtered
     * preview, connects it to the camera view and shows the latest photo thumbnail. If not,
     * onRequestPermissionsResult calls this again once everything is granted.
     */
    void initCamera() {
        boolean permission;

        // From API 33 on, reading photos needs READ_MEDIA_IMAGES; older versions ask for external
        // storage read and write.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
            permission = PermissionUtils.requestPermissions(this, permissions);
        } else {
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            permission = PermissionUtils.requestPermissions(this, permissions);
        }

        if (permission) {
            // Marked first, so a permission result that arrives later does not run setup again.
            cameraInitialized = true;

            cameraView = (CameraView) findViewById(R.id.camera);

            // The handler and zoom scale are set before the preview is attached to the camera
            // view, so both are in place when the view starts using it.
            glPreview = new GlPreview(this);
            glPreview.setHandler(magnifierHandler);
            glPreview.setZoomScale(sliceZoom);
            cameraView.setPreview(glPreview);

            cameraView.setPreviewSizePolicy(CameraView.PreviewSizePolicy.MANUAL);

            cameraView.setCameraStateListener(new CameraView.CameraStateListener() {
                @Override
                public void onOpenCamera() {
                    Log.d("MirrorLog", "onOpenCamera");

                    // The first open after launch or after a camera switch resets exposure and
                    // zoom to 0. Later opens, such as after resume, restore the saved values.
                    if (firstOpen) {
                        firstOpen = false;

                        // 처음 열 때는 저장된 설정값을 사용하지 않는다.
                        restoreCameraSettings(true);
                    }
                    else {
                        // 저장된 설정값으로 줌, 노출값을 설정한다.
                        restoreCameraSettings(false);
                    }

                    // Re-enables the switch button, which onClick disabled while the other camera
                    // was opening.
                    btnSwitchCamera.setEnabled(true);

                    // The flash button is shown only for camera 0. For any other camera it is
                    // hidden and deselected, so its next tap turns the torch on.
                    if(cameraView.getCurCamera() == 0) {
                        btnFlash.setVisibility(View.VISIBLE);
                    }
                    else {
                        btnFlash.setVisibility(View.GONE);
                        btnFlash.setSelected(false);
                    }
                }

                @Override
                public void onReleaseCamera() {
                    Log.d("MirrorLog", "onReleaseCamera");
                }

                @Override
                public void onStartPreview() {
                    Log.d("MirrorLog", "onStartPreview");
                }
            });

            // 최근 사진 썸네일 표시
            photoList = MediaQuery.queryImagesByPath(this, StorageDirs.getPublicDirectoryPath(Environment.DIRECTORY_DCIM) + MainApplication.folderName);
            // Only the first entry of the query result is loaded into the thumbnail; an empty
            // folder leaves the thumbnail as it is.
            if(photoList.size() > 0 && photoThumb != null) {
                photoThumb.setVisibility(View.VISIBLE);

                Glide.with(this)
                        .load(((Image)photoList.get(0)).path)
                        .into(photoThumb);
            }
        }
    }

    /**
     * Applies the given areas to focus and metering wherever the camera supports them, picks the
     * focus mode, and writes everything back in one setParameters call.
     */
    void applyFocusArea(Camera camera, List<Camera.Area> ruleArea) {
        Camera.Parameters params = camera.getParameters();

        String focusMode = params.getFocusMode();
        int afSize = params.getMaxNumFocusAreas();
        int aeSize = params.getMaxNumMeteringAreas();

        // AutoFocus 영역 설정 ...
        if(afSize > 0) {
            params.setFocusAreas(ruleArea);
        }

        // 밝기 Metering 설정영역
        if(aeSize > 0) {
            params.setMeteringAreas(ruleArea);
        }

        // 그리고 Focus Mode 설정
        if(ruleArea != null && afSize >= 1 && aeSize >= 1) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
        }
        else {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        camera.setParameters(params);
    }

    /**
     * Maps a 0..100 slider percent linearly onto the exposure range. With min -12 and max 12,
     * percent 50 gives -12 + 24*50/100 = 0.
     */
    void applyBrightness(int percent) {
        int newExposure;
        int changeValue = maxExposure - minExposure;

        newExposure = minExposure + changeValue * percent / 100;

        // Small drags inside one exposure step change nothing, which avoids repeated camera calls,
        // preference writes and knob jumps.
        if(newExposure != currentExposure) {
            currentExposure = newExposure;
            cameraView.getCameraHelper().setExposureCompensation(currentExposure);

            // 설정값 저장
            PreferencesHelper.getInstance(this).putString("Exposure", "" + currentExposure);
            updateBrightnessSlider(currentExposure);
            showValueText("" + currentExposure);
        }
    }

    // 노출값에 맞춰 슬라이더 위치 갱신
    void updateBrightnessSlider(int exposure) {
        try {
            // Example: exposure 0 in -12..12 is 50 percent, and with 400 px of travel the margin
            // becomes 200. When max equals min the division throws, and the catch leaves the knob
            // where it is.
            int currentPercent = (exposure - minExposure) * 100 / (maxExposure - minExposure);
            int trackWidth = brightnessTrack.getWidth();
            int sliderWidth = btnBrightnessSlider.getWidth();

            int leftMargin = currentPercent * (trackWidth - sliderWidth) / 100;

            // Slider 버튼의 위치를 변경해야 함
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) btnBrightnessSlider.getLayoutParams();
            layoutParams.leftMargin = leftMargin;

            btnBrightnessSlider.setLayoutParams(layoutParams);
        }
        catch(Exception e) {
            // 실패하면 슬라이더 위치는 그대로 둔다
        }
    }

    /**
     * Builds the filter icons and four fan-out menus with growing radii on the menu buttons, and
     * wires each menu's state listener to clear its busy flag. Any exception during setup is
     * swallowed, leaving the menus that were not built null.
     */
    void initFloatingMenus() {
        try {
            // The single root icon is 60 dp and every other icon is 40 dp.
            FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(DimenUtil.dpToPx(this, 60), DimenUtil.dpToPx(this, 60));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimenUtil.dpToPx(this, 40), DimenUtil.dpToPx(this, 40));

            ImageView[] rootImageViews = new ImageView[1];
            rootImageViews[0] = new ImageView(this);
            rootImageViews[0].setImageResource(R.mipmap.icon_menu_root);
            rootImageViews[0].setTag(0);
            rootImageViews[0].setLayoutParams(rootParams);
            rootImageViews[0].setOnClickListener(filterClickListener);

            // Tag 는 filters 목록의 인덱스
            ImageView[] secondImageViews = new ImageView[4];
            // For example, the second icon of this menu gets tag 19, which selects index 19,
            // ShaderFilterY.
            for(int i=0; i<4; i++) {
                secondImageViews[i] = new ImageView(this);
                switch(i) {
                    case 0 : secondImageViews[i].setImageResource(R.mipmap.icon_menu_two_0); secondImageViews[i].setTag(21); break;
                    case 1 : secondImageViews[i].setImageResource(R.mipmap.icon_menu_two_1); secondImageViews[i].setTag(19); break;
                    case 2 : secondImageViews[i].setImageResource(R.mipmap.icon_menu_two_2); secondImageViews[i].setTag(12); break;
                    case 3 : secondImageViews[i].setImageResource(R.mipmap.icon_menu_two_3); secondImageViews[i].setTag(6); break;
                }
                secondImageViews[i].setLayoutParams(params);
                secondImageViews[i].setOnClickListener(filterClickListener);
            }

            ImageView[] thirdImageViews = new ImageView[13];
            for(int i=0; i<13; i++) {
                thirdImageViews[i] = new ImageView(this);
                switch(i) {
                    case 0 : thirdImageViews[i].setImageResource(R.mipmap.icon_menu_three_0); thirdImageViews[i].setTag(4); break;
                    case 1 : thirdImageViews[i].setImageResource(R.mipmap.icon_menu_three_1); thirdImageViews[i].setTag(5); break;
                    case 2 : thirdImageViews[i].setImageResource(R.mipmap.icon_menu_three_2); thirdImageViews[i].setTag(7); break;
                    case 3 : thirdImageViews[i].setImageResource(R.mipmap.icon_menu_three_3); thirdImageViews[i].setTag(24); break;
                    case 4 : thirdImageViews[i].setImageResource(R.mipmap.icon_menu_three_4); thirdImageViews[i].setTag(8); break;
                    case 5 : thirdImageViews[i].setImageResource(R.mipmap.icon_menu_three_5); thirdImageViews[i].setTag(10); break;
                    case 6 : thirdImageViews[i].setImageResource(R.mipmap.icon_menu_three_6); thirdImageViews[i].setTag(1); break;
                    case 7 : thirdImageViews[i].setImageResource(R.mipmap.icon_menu_three_7); thirdImageViews[i].setTag(2); break;
                    case 8 : thirdImageViews[i].setImageResource(R.mipmap.icon_menu_three_8); thirdImageViews[i].setTag(13); break;
                    case 9 : thirdImageViews[i].setImageResource(R.mipmap.icon_menu_three_9); thirdImageViews[i].setTag(14); break;
                    case 10 : thirdImageViews[i].setImageResource(R.mipmap.icon_menu_three_10); thirdImageViews[i].setTag(15); break;
                    case 11 : thirdImageViews[i].setImageResource(R.mipmap.icon_menu_three_11); thirdImageViews[i].setTag(16); break;
                    case 12 : thirdImageViews[i].setImageResource(R.mipmap.icon_menu_three_12); thirdImageViews[i].setTag(3); break;
                }
                thirdImageViews[i].setLayoutParams(params);
                thirdImageViews[i].setOnClickListener(filterClickListener);
            }

            ImageView[] fourthImageViews = new ImageView[12];
            for(int i=0; i<12; i++) {
                fourthImageViews[i] = new ImageView(this);
                switch(i) {
                    case 0 : fourthImageViews[i].setImageResource(R.mipmap.icon_menu_four_0); fourthImageViews[i].setTag(20); break;
                    case 1 : fourthImageViews[i].setImageResource(R.mipmap.icon_menu_four_1); fourthImageViews[i].setTag(29); break;
                    case 2 : fourthImageViews[i].setImageResource(R.mipmap.icon_menu_four_2); fourthImageViews[i].setTag(9); break;
                    case 3 : fourthImageViews[i].setImageResource(R.mipmap.icon_menu_four_3); fourthImageViews[i].setTag(26); break;
                    case 4 : fourthImageViews[i].setImageResource(R.mipmap.icon_menu_four_4); fourthImageViews[i].setTag(32); break;
                    case 5 : fourthImageViews[i].setImageResource(R.mipmap.icon_menu_four_5); fourthImageViews[i].setTag(33); break;
                    case 6 : fourthImageViews[i].setImageResource(R.mipmap.icon_menu_four_6); fourthImageViews[i].setTag(11); break;
                    case 7 : fourthImageViews[i].setImageResource(R.mipmap.icon_menu_four_7); fourthImageViews[i].setTag(23); break;
                    case 8 : fourthImageViews[i].setImageResource(R.mipmap.icon_menu_four_8); fourthImageViews[i].setTag(25); break;
                    case 9 : fourthImageViews[i].setImageResource(R.mipmap.icon_menu_four_9); fourthImageViews[i].setTag(31); break;
                    case 10 : fourthImageViews[i].setImageResource(R.mipmap.icon_menu_four_10); fourthImageViews[i].setTag(27); break;
                    case 11 : fourthImageViews[i].setImageResource(R.mipmap.icon_menu_four_11); fourthImageViews[i].setTag(17); break;
                }
                fourthImageViews[i].setLayoutParams(params);
                fourthImageViews[i].setOnClickListener(filterClickListener);
            }

            new SubActionButton.Builder(this);
            // The first menu spans a 45 degree arc from -225 to -270 with a 60 dp radius and holds
            // only the root icon.
            menuOne = new FloatingActionMenu.Builder(this)
                    .setStartAngle(-225)
                    .setEndAngle(-270)
                    .setRadius(DimenUtil.dpToPx(this, 60))
                    .setAnimationHandler(new DefaultAnimationHandler())
                    .addSubActionView(rootImageViews[0])
                    .attachTo(btnMenu)
                    .build();

            // The other menus fan over the quarter arc from -180 to -270, with radii of 110, 160
            // and 210 dp, so they form nested rings around the corner.
            menuTwo = new FloatingActionMenu.Builder(this)
                    .setStartAngle(-180)
                    .setEndAngle(-270)
                    .setRadius(DimenUtil.dpToPx(this, 110))
                    .setAnimationHandler(new DefaultAnimationHandler())
                    .addSubActionView(secondImageViews[0])
                    .addSubActionView(secondImageViews[1])
                    .addSubActionView(secondImageViews[2])
                    .addSubActionView(secondImageViews[3])
                    .attachTo(btnMenuSecond)
                    .build();

            // Icons appear in the order they are added here, which is not the order of their array
            // indices.
            menuThree = new FloatingActionMenu.Builder(this)
                    .setStartAngle(-180)
                    .setEndAngle(-270)
                    .setRadius(DimenUtil.dpToPx(this, 160))
                    .setAnimationHandler(new DefaultAnimationHandler())
                    .addSubActionView(thirdImageViews[0])
                    .addSubActionView(thirdImageViews[2])
                    .addSubActionView(thirdImageViews[3])
                    .addSubActionView(thirdImageViews[4])
                    .addSubActionView(thirdImageViews[11])
                    .addSubActionView(thirdImageViews[12])
                    .attachTo(btnMenuThird)
                    .build();

            menuFour = new FloatingActionMenu.Builder(this)
                    .setStartAngle(-180)
                    .setEndAngle(-270)
                    .setRadius(DimenUtil.dpToPx(this, 210))
                    .setAnimationHandler(new DefaultAnimationHandler())
                    .addSubActionView(fourthImageViews[0])
                    .addSubActionView(fourthImageViews[2])
                    .addSubActionView(fourthImageViews[4])
                    .addSubActionView(fourthImageViews[5])
                    .addSubActionView(fourthImageViews[6])
                    .addSubActionView(fourthImageViews[8])
                    .addSubActionView(fourthImageViews[9])
                    .addSubActionView(fourthImageViews[10])
                    .addSubActionView(fourthImageViews[11])
                    .attachTo(btnMenuFourth)
                    .build();

            // The menu button goes through onClick, which opens or closes all four menus at once.
            btnMenu.setOnClickListener(this);
            // Each menu's busy flag is cleared when its open or close animation finishes.
            menuOne.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
                @Override
                public void onMenuOpened(FloatingActionMenu floatingActionMenu) {
                    menuOneBusy = false;
                }

                @Override
                public void onMenuClosed(FloatingActionMenu floatingActionMenu) {
                    menuOneBusy = false;
                }
            });

            menuTwo.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
                @Override
                public void onMenuOpened(FloatingActionMenu floatingActionMenu) {
                    menuTwoBusy = false;
                }

                @Override
                public void onMenuClosed(FloatingActionMenu floatingActionMenu) {
                    menuTwoBusy = false;
                }
            });

            menuThree.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
                @Override
                public void onMenuOpened(FloatingActionMenu floatingActionMenu) {
                    menuThreeBusy = false;
                }

                @Override
                public void onMenuClosed(FloatingActionMenu floatingActionMenu) {
                    menuThreeBusy = false;
                }
            });

            menuFour.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
                @Override
                public void onMenuOpened(FloatingActionMenu floatingActionMenu) {
                    menuFourBusy = false;
                }

                @Override
                public void onMenuClosed(FloatingActionMenu floatingActionMenu) {
                    menuFourBusy = false;
                }
            });
        }
        catch(Exception e) {

        }
    }

    /**
     * Raw list of filters. An icon's tag is its position in this list, so its order must match the
     * tags set in initFloatingMenus.
     */
    private ArrayList filters;
    private BaseShaderFilter currentFilter;
    /**
     * Clears and refills the list: 25 shader filters at indices 0..24, then 9 lookup-table filters
     * at 25..33.
     */
    void initFilters() {
        if(filters == null) {
            filters = new ArrayList();
        } else {
            filters.clear();
        }

        // The starting filter is a new plain filter object, separate from the BaseShaderFilter
        // stored at index 0.
        currentFilter = new BaseShaderFilter();

        filters.add(new BaseShaderFilter());
        filters.add(new ShaderFilterE());
        filters.add(new ShaderFilterG());
        filters.add(new ShaderFilterC0());
        filters.add(new ShaderFilterA());
        filters.add(new ShaderFilterB());
        filters.add(new ShaderFilterC());
        filters.add(new ShaderFilterD());
        filters.add(new ShaderFilterF());
        filters.add(new ShaderFilterH());
        filters.add(new ShaderFilterI());
        filters.add(new ShaderFilterL());
        filters.add(new ShaderFilterM());
        filters.add(new ShaderFilterN());
        filters.add(new ShaderFilterO());
        filters.add(new ShaderFilterP());
        filters.add(new ShaderFilterQ());
        filters.add(new ShaderFilterV());
        filters.add(new ShaderFilterX());
        filters.add(new ShaderFilterY());
        filters.add(new ShaderFilterB0());
        filters.add(new ShaderFilterJ());
        filters.add(new ShaderFilterK());
        filters.add(new ShaderFilterS());
        filters.add(new ShaderFilterW());

        // Each lookup-table filter is built from a drawable resource and given a display name,
        // which is also what filter selection tracks.
        filters.add(new LutFilter(getResources(), R.drawable.vintage512, "vintage"));
        filters.add(new LutFilter(getResources(), R.drawable.instant512, "instant"));
        filters.add(new LutFilter(getResources(), R.drawable.bleach512, "bleach"));
        filters.add(new LutFilter(getResources(), R.drawable.blue512, "blue"));

        filters.add(new LutFilter(getResources(), R.drawable.bwcontrast512, "bw contrast"));
        filters.add(new LutFilter(getResources(), R.drawable.punch512, "punch"));
        filters.add(new LutFilter(getResources(), R.drawable.xprocess512, "x process"));

        filters.add(new LutFilter(getResources(), R.drawable.latte512, "latte"));
        filters.add(new LutFilter(getResources(), R.drawable.lattecolor512, "latte color"));
    }

    /**
     * Shows the new slider value at half opacity, then fades it out over 500 ms after a 2 second
     * pause. fillAfter keeps it invisible after the fade.
     */
    void showValueText(String value) {
        // Calling again with the same text returns early, so the fade already running is not
        // restarted.
        if(valueText.getText().toString().equals(value)) {
            return;
        }

        valueText.setText(value);
        if(valueText.getVisibility() != View.VISIBLE)
            valueText.setVisibility(View.VISIBLE);

        // Starts at half opacity to match the fade's starting alpha of 0.5; clearing the old
        // animation lets the new fade start from the beginning.
        AlphaUtils.setViewAlpha(valueText, 0.5f);
        valueText.clearAnimation();

        Animation animation = new AlphaAnimation(0.5f, 0.0f);
        animation.setDuration(500);
        animation.setStartOffset(2000);
        animation.setFillAfter(true);

        valueText.startAnimation(animation);
    }

    /**
     * Maps a 0..100 percent onto 0..maxZoom. With maxZoom 30, percent 37 gives 30*37/100 = 11.
     */
    void applyZoom(int percent) {
        int newZoom;
        int changeValue = maxZoom - minZoom;

        newZoom = minZoom + changeValue * percent / 100;

        if(newZoom != currentZoom) {
            currentZoom = newZoom;
            cameraView.getCameraHelper().setZoom(currentZoom);

            // 설정값 저장
            PreferencesHelper.getInstance(this).putString("Zoom", "" + currentZoom);

            updateZoomSlider(currentZoom);
            showValueText("" + currentZoom);
        }
    }

    void updateZoomSlider(int zoom) {
        try {
            // Example: zoom 11 of 30 is 36 percent, so with 500 px of travel the margin is 180. A
            // maxZoom of 0 makes the division throw, and the knob stays where it is.
            int currentPercent = (zoom - minZoom) * 100 / (maxZoom - minZoom);

            int trackWidth = zoomTrack.getWidth();
            int sliderWidth = btnZoomSlider.getWidth();

            int leftMargin = currentPercent * (trackWidth - sliderWidth) / 100;

            // Slider 버튼의 위치를 변경해야 함
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) btnZoomSlider.getLayoutParams();
            layoutParams.leftMargin = leftMargin;

            btnZoomSlider.setLayoutParams(layoutParams);
        }
        catch(Exception e) {
            // 실패하면 슬라이더 위치는 그대로 둔다
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1001 is the gallery launched from onClick. Photos may have been deleted there,
        // so the folder is queried again, and the thumbnail is hidden when the folder is empty.
        if(requestCode == 1001) {
            // 새로고침 해야 함 ...
            photoList = MediaQuery.queryImagesByPath(this, StorageDirs.getPublicDirectoryPath(Environment.DIRECTORY_DCIM) + MainApplication.folderName);

            if(photoList.size() > 0 && photoThumb != null) {
                photoThumb.setVisibility(View.VISIBLE);

                Glide.with(this)
                        .load(((Image)photoList.get(0)).path)
                        .into(photoThumb);
            }
            else {
                if (photoThumb != null) {
                    photoThumb.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBackPressed(){
        // The options panel is closed on any back press, and the checks below still run after it.
        if (btnToggleOptions.isSelected()) {
            btnToggleOptions.setSelected(false);
            optionsPanel.setVisibility(View.GONE);
        }

        // Back closes an open menu first; otherwise it closes a visible lens; only when neither is
        // open does the activity go back. The menu path goes through onClick, so its click guards
        // apply.
        if (btnMenu.isSelected()) {
            onClick(btnMenu);
        } else if (magnifierView.getVisibility() == View.VISIBLE) {
            bitmapContainer.setVisibility(View.INVISIBLE);
            magnifierView.setVisibility(View.INVISIBLE);
            magnifierCloseView.setVisibility(View.INVISIBLE);
            if (magnifierBitmap != null) {
                magnifierBitmap.recycle();
                magnifierBitmap = null;
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles every button registered with this activity, telling them apart by view identity.
     */
    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();

        // 클릭 이벤트 쌓이는 것 처리 ... 예방
        if((clickTime - lastClickTime) < 500) {
            return;
        }

        lastClickTime = clickTime;

        if (v == btnSettings) {
            Dialog dialog = new SettingsDialog(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // sliceZoom 상태값 확보
                    int changeZoom = PreferencesHelper.getInstance(MainActivity.this).getInt("SliceZoom", 3);
                    if(sliceZoom != changeZoom) {
                        sliceZoom = changeZoom;
                        glPreview.setZoomScale(changeZoom);
                        TrackingEvents.track(String.format(TrackingEvents.SLICE_ZOOM_CHANGED, sliceZoom));
                    }

                    int newBacklightLevel = PreferencesHelper.getInstance(MainActivity.this).getInt("BacklightBrightness", 4);
                    if(backlightLevel != newBacklightLevel) {
                        backlightLevel = newBacklightLevel;

                        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

                        // Same level-to-brightness mapping as onCreate; a level outside 1..5
                        // leaves the window brightness unchanged.
                        if(newBacklightLevel == 1)
                            layoutParams.screenBrightness = 0.2f;
                        else if(newBacklightLevel == 2)
                            layoutParams.screenBrightness = 0.4f;
                        else if(newBacklightLevel == 3)
                            layoutParams.screenBrightness = 0.6f;
                        else if(newBacklightLevel == 4)
                            layoutParams.screenBrightness = 0.8f;
                        else if(newBacklightLevel == 5)
                            layoutParams.screenBrightness = 1.0f;

                        getWindow().setAttributes(layoutParams);

                        TrackingEvents.track(String.format(TrackingEvents.BACKLIGHT_CHANGED, backlightLevel));
                    }
                }
            });
            dialog.show();
        } else if (v == btnToggleOptions) {
            if(btnToggleOptions.isSelected() == false) {
                btnToggleOptions.setSelected(true);

                optionsPanel.setVisibility(View.VISIBLE);
            }
            else {
                btnToggleOptions.setSelected(false);

                optionsPanel.setVisibility(View.GONE);
            }
            TrackingEvents.track(TrackingEvents.OPTIONS_TOGGLED);
        } else if (v == btnShutter) {
            // The progress bar is hidden again only in magnifierHandler's what == 2 branch, after
            // a captured photo is saved or fails to save.
            progressBar.setVisibility(View.VISIBLE);
            if(glPreview != null) {
                glPreview.setCapture(true);

                // The shutter sound is off by default and vibration is on by default.
                boolean playShutterSound = PreferencesHelper.getInstance(MainActivity.this).getBoolean("checkShutterSound", false);
                boolean playShutterVibration = PreferencesHelper.getInstance(MainActivity.this).getBoolean("checkShutterVibration", true);

                if(playShutterVibration) {
                    vibrator.vibrate(shutterVibrationMs);
                }

                if(playShutterSound) {
                    // Plays the shutter sample at full volume on both channels, at priority 0,
                    // with no loop and at normal rate.
                    soundPool.play(soundIds.get(R.raw.android_shutter), 1f, 1f, 0, 0, 1f);
                }
            }

            TrackingEvents.track(TrackingEvents.SHUTTER_PRESSED);
        } else if(v == photoThumb) {
            // The thumbnail and both photo buttons all open the gallery with request code 1001,
            // which onActivityResult uses to refresh the thumbnail.
            Intent intent = new Intent(this, PhotosActivity.class);
            startActivityForResult(intent, 1001);

            TrackingEvents.track(TrackingEvents.GALLERY_OPENED);
        } else if(v == btnPhotosLeft) {
            Intent intent = new Intent(this, PhotosActivity.class);
            startActivityForResult(intent, 1001);

            TrackingEvents.track(TrackingEvents.GALLERY_OPENED);
        } else if(v == btnPhotosRight) {
            Intent intent = new Intent(this, PhotosActivity.class);
            startActivityForResult(intent, 1001);

            TrackingEvents.track(TrackingEvents.GALLERY_OPENED);
        } else if(v == btnMenu) {
            long clickTimeMenu = System.currentTimeMillis();

            // 클릭 이벤트 쌓이는 것 처리 ... 예방
            if((clickTimeMenu - lastMenuClickTime) < 700) {
                return;
            }

            lastMenuClickTime = clickTimeMenu;

            if(btnMenu.isSelected() == false) {
                btnMenu.setSelected(true);

                // All busy flags are set before the menus animate; each menu's state listener
                // clears its own flag when it finishes.
                menuFourBusy = true;
                menuThreeBusy = true;
                menuTwoBusy = true;
                menuOneBusy = true;

                menuOne.open(true);
                menuTwo.open(true);
                menuThree.open(true);
                menuFour.open(true);

                TrackingEvents.track(TrackingEvents.MENU_OPENED);
            }
            else {
                btnMenu.setSelected(false);

                menuFourBusy = true;
                menuThreeBusy = true;
                menuTwoBusy = true;
                menuOneBusy = true;

                menuOne.close(true);
                menuTwo.close(true);
                menuThree.close(true);
                menuFour.close(true);
            }
        } else if(v == btnCancelFocus) {
            try {
                // Removes the tap focus areas and returns to continuous focus, then registers the
                // focus-move callback again so the center pulse plays on movement.
                btnCancelFocus.setVisibility(View.GONE);
                focusSpace.setVisibility(View.GONE);

                Camera camera = cameraView.getCamera();
                Camera.Parameters params = camera.getParameters();

                int afSize = params.getMaxNumFocusAreas();
                int aeSize = params.getMaxNumMeteringAreas();

                // AutoFocus 영역 해제 ...
                if(afSize > 0) {
                    params.setFocusAreas(null);
                }

                // 밝기 Metering 영역 해제
                if(aeSize > 0) {
                    params.setMeteringAreas(null);
                }

                // 연속 자동 포커스로 복귀
                params.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

                cameraView.getCamera().setParameters(params);
                cameraView.getCamera().setAutoFocusMoveCallback(autoFocusMoveCallback);
            } catch(Exception e) {
                Log.d("MirrorLog", e.toString());
            }
        } else if(v == btnFlash) {
            // The button's selected state flips even on devices without a flash, where the camera
            // parameters are not touched.
            if(btnFlash.isSelected() == false) {
                btnFlash.setSelected(true);
                try {
                    if(getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA_FLASH)) {

                        Camera camera = cameraView.getCamera();
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameters);
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                btnFlash.setSelected(false);
                try {
                    if(getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA_FLASH)) {

                        Camera camera = cameraView.getCamera();
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(parameters);
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        } else if(v == magnifierCloseView) {
            // 종료 이벤트 처리
            bitmapContainer.setVisibility(View.INVISIBLE);
            magnifierView.setVisibility(View.INVISIBLE);
            magnifierCloseView.setVisibility(View.INVISIBLE);
            if(magnifierBitmap != null) {
                magnifierBitmap.recycle();
                magnifierBitmap = null;
            }
        } else if(v == btnSwitchCamera) {
            // Stays disabled until onOpenCamera runs for the new camera. firstOpen makes that
            // camera start with exposure and zoom at 0.
            btnSwitchCamera.setEnabled(false);

            if(cameraView.getCurCamera() == 0) {
                firstOpen = true;
                cameraView.switchCamera(1);
            }
            else {
                firstOpen = true;
                cameraView.switchCamera(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is recreated from saved state, the app relaunches through its launch
        // intent and ends the process instead of restoring.
        if(savedInstanceState != null) {
            // 앱을 재시작시키자 ...
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());

            startActivity(intent);
            finish();
            System.exit(0);
            return;
        }

        setContentView(R.layout.activity_main);

        // Camera View
        btnSettings = (ImageButton) findViewById(R.id.btnSetting);
        btnSwitchCamera = findViewById(R.id.btnSwitchCamera);
        btnFlash = (ImageButton) findViewById(R.id.flashButton);
        btnMenu = (ImageButton) findViewById(R.id.btnMenu);
        btnMenuSecond = findViewById(R.id.btnMenuSecond);
        btnMenuThird =  findViewById(R.id.btnMenuThird);
        btnMenuFourth = findViewById(R.id.btnMenuFourth);
        previewContainer = (FrameLayout) findViewById(R.id.preview_container);
        overlayImage = (ImageView)findViewById(R.id.ivOverlay);
        brightnessTrack = (FrameLayout) findViewById(R.id.brightnessTrack);
        btnToggleOptions = findViewById(R.id.btnToggleOptions);

        btnBrightnessSlider = (ImageButton)findViewById(R.id.btnBrightness);
        zoomTrack = (FrameLayout) findViewById(R.id.zoomTrack);
        bitmapContainer = (FrameLayout)findViewById(R.id.ivContainer);
        btnShutter = (ImageView)findViewById(R.id.btnShutter);
        btnZoomSlider = (ImageButton)findViewById(R.id.btnZoom);
        magnifierView = (SurfaceView) findViewById(R.id.surfaceView);
        valueText = (TextView) findViewById(R.id.valueText);
        optionsPanel = findViewById(R.id.optionsPanel);

        gridImage = findViewById(R.id.gridImage);
        progressBar = findViewById(R.id.progress_bar);
        photoThumb = (ImageView) findViewById(R.id.ivThumb);
        btnPhotosLeft = findViewById(R.id.btnPhotosLeft);
        btnPhotosRight = findViewById(R.id.btnPhotosRight);
        adContainer = findViewById(R.id.adContainer);

        bottomRow = findViewById(R.id.bottomBar);
        bottomRowRight = findViewById(R.id.bottomBarRight);

        magnifierCloseView = findViewById(R.id.magnifierCloseView);
        focusRing = findViewById(R.id.focusRing);
        focusRingInner = findViewById(R.id.focusRingInner);
        focusBackground = findViewById(R.id.focusBackground);
        centerBackground = findViewById(R.id.ivCenter);
        focusBackgroundB = findViewById(R.id.focusBackgroundB);
        btnCancelFocus = (ImageButton) findViewById(R.id.btnCancelFocus);
        focusSpace = (Space) findViewById(R.id.focusSpace);

        btnSettings.setOnClickListener(this);
        btnSwitchCamera.setOnClickListener(this);
        btnToggleOptions.setOnClickListener(this);
        btnShutter.setOnClickListener(this);
        photoThumb.setOnClickListener(this);
        btnPhotosLeft.setOnClickListener(this);
        btnPhotosRight.setOnClickListener(this);
        magnifierCloseView.setOnClickListener(this);
        btnFlash.setOnClickListener(this);
        btnCancelFocus.setOnClickListener(this);

        // Preferences are read here once; the settings dialog updates them later.
        sliceZoom = PreferencesHelper.getInstance(this).getInt("SliceZoom", 3);
        backlightLevel = PreferencesHelper.getInstance(this).getInt("BacklightBrightness", 4);

        // 백라이트 밝기 적용
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        if(backlightLevel == 1)
            layoutParams.screenBrightness = 0.2f;
        else if(backlightLevel == 2)
            layoutParams.screenBrightness = 0.4f;
        else if(backlightLevel == 3)
            layoutParams.screenBrightness = 0.6f;
        else if(backlightLevel == 4)
            layoutParams.screenBrightness = 0.8f;
        else if(backlightLevel == 5)
            layoutParams.screenBrightness = 1.0f;

        getWindow().setAttributes(layoutParams);

        Context context = getApplicationContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // 돋보기 SurfaceView 는 화면 폭 크기의 정사각형
        FrameLayout.LayoutParams con = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, width);

        int margin = DimenUtil.dpToPx(this, 60);
        con.setMargins(0, margin, 0, 0);

        magnifierView.setLayoutParams(con);

        // The grid image takes four fifths of the screen width and two thirds of its height.
        LinearLayout.LayoutParams conOption = new LinearLayout.LayoutParams(width * 4 / 5, height * 2 / 3);

        gridImage.setLayoutParams(conOption);

        // Placed above the other windows' surfaces with a translucent format, so the lens draws
        // over the GL preview and stays see-through outside the circle.
        magnifierView.setZOrderOnTop(true);
        magnifierView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        btnBrightnessSlider.setOnTouchListener(brightnessTouchListener);
        btnZoomSlider.setOnTouchListener(zoomTouchListener);
        previewContainer.setOnTouchListener(magnifierTouchListener);

        initFloatingMenus();
        initFilters();

        // For the package name checked here the ad container is hidden and the bottom rows get
        // fixed margins; any other package shows a banner ad instead.
        if(getPackageName().equals("com.example.magnifierpro")) {
            FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) bottomRow.getLayoutParams();
            bottomParams.bottomMargin = DimenUtil.dpToPx(this, 5);

            FrameLayout.LayoutParams bottomRightParams = (FrameLayout.LayoutParams) bottomRowRight.getLayoutParams();
            bottomRightParams.bottomMargin = DimenUtil.dpToPx(this, 50);

            adContainer.setVisibility(View.GONE);
        }
        else {
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
            adContainer.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Vibrator 체크
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // The pool must exist before the samples load, and all four samples load once per activity
        // instance.
        initSoundPool();
        loadSound(R.raw.focus_sound);
        loadSound(R.raw.android_shutter);
        loadSound(R.raw.touch_sound);
        loadSound(R.raw.menu_sound);

        setVolumeControlStream(AudioManager.STREAM_SYSTEM);

        // Cleared just before initCamera, so only a completed setup marks the camera as
        // initialized.
        cameraInitialized = false;
        initCamera();
    }

    @Override
    protected void onDestroy() {
        // Frees the sound samples, returns the screen to the system brightness, and turns the
        // torch off if the flash button is on.
        releaseSoundPool();

        // 화면 밝기를 시스템 설정으로 되돌림
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(layoutParams);

        // Flash 는 Off 해 두자.
        if(btnFlash.isSelected()) {
            try {
                if (getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH)) {

                    Camera camera = cameraView.getCamera();
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    // Runs the delayed camera resume of onResume; onPause drops one that has not run yet.
    final Handler cameraResumeHandler = new Handler();

    /**
     * Drops a camera resume still waiting from onResume, then pauses the camera if it was set up.
     */
    @Override
    protected void onPause() {
        super.onPause();

        cameraResumeHandler.removeCallbacksAndMessages(null);
        if(cameraView != null) {
            cameraView.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, such as from an interrupted request, is ignored.
        if (grantResults == null || grantResults.length <= 0) {
            return;
        }
        // Skipped when setup has already happened, so one result cannot build the camera twice.
        if(cameraInitialized) {
            return;
        }

        // All permissions granted retries setup; otherwise the permission rationale check is made
        // and the app's system settings page is opened.
        if (PermissionUtils.allGranted(grantResults)) {
            initCamera();
        } else {
            PermissionUtils.shouldShowRationale(this, permissions);
            PermissionUtils.openAppSettings(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The camera resumes 500 ms after onResume; onPause cancels this if the activity leaves
        // before then.
        if(cameraView != null) {
            cameraResumeHandler.postDelayed(new Runnable() {
                public void run() {
                    cameraView.resume();
                }
            }, 500);
        }

        // The flash button is shown as off after every resume, so the next tap turns the torch on.
        btnFlash.setSelected(false);
    }
}
