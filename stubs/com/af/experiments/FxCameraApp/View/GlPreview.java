// Stand-in for the camera preview library's GlPreview (not served): the GL renderer is not rebuilt, so this plain view draws no camera image and its frames are blank bitmaps of its size.
package com.af.experiments.FxCameraApp.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import shader.BaseShaderFilter;

public class GlPreview extends View {
    private Handler handler;
    private int zoomScale = 1;
    private int zoomCenterX = 50;
    private int zoomCenterY = 50;
    private boolean sendZoomBitmap = false;
    private BaseShaderFilter shader;

    public GlPreview(Context context) {
        super(context);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setZoomScale(int zoomScale) {
        this.zoomScale = zoomScale;
    }

    /**
     * The centre is given in percent of the frame's width and height.
     */
    public void setZoomCenter(int xPercent, int yPercent) {
        this.zoomCenterX = xPercent;
        this.zoomCenterY = yPercent;
        if (sendZoomBitmap) {
            postZoomBitmap();
        }
    }

    public void setSendZoomBitmap(boolean send) {
        this.sendZoomBitmap = send;
        if (send) {
            postZoomBitmap();
        }
    }

    public boolean getSendZoomBitmap() {
        return sendZoomBitmap;
    }

    /**
     * True posts one frame as what == 2; the receiver owns the bitmap. False does nothing.
     */
    public void setCapture(boolean capture) {
        if (!capture || handler == null) {
            return;
        }
        handler.obtainMessage(2, createFrame()).sendToTarget();
    }

    public void setShader(BaseShaderFilter shader) {
        this.shader = shader;
    }

    private Bitmap createFrame() {
        return Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
    }

    /**
     * Posts what == 1 with the square around the zoom centre, 1/zoomScale of the shorter side,
     * kept inside the frame and enlarged back to the shorter side.
     */
    private void postZoomBitmap() {
        if (handler == null) {
            return;
        }
        Bitmap frame = createFrame();
        int w = frame.getWidth();
        int h = frame.getHeight();
        int shorter = Math.min(w, h);
        int scale = Math.max(1, zoomScale);
        int side = Math.max(1, shorter / scale);
        int cx = zoomCenterX * w / 100;
        int cy = zoomCenterY * h / 100;
        int left = Math.max(0, Math.min(cx - side / 2, w - side));
        int top = Math.max(0, Math.min(cy - side / 2, h - side));

        Bitmap crop = Bitmap.createBitmap(frame, left, top, side, side);
        Bitmap zoom = Bitmap.createScaledBitmap(crop, shorter, shorter, true);
        // Either call may hand back its input, so only distinct intermediates are recycled.
        if (crop != zoom) {
            crop.recycle();
        }
        if (frame != crop && frame != zoom) {
            frame.recycle();
        }
        handler.obtainMessage(1, zoom).sendToTarget();
    }
}
