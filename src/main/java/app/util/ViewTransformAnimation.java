/*
 * Emulates per-view alpha and 2D/3D transforms on platforms without View.setAlpha by attaching a
 * zero-length, fill-after Animation to the view. getOrCreate keeps one instance per view in a weak
 * map and replaces it if the view's animation has changed. Setters store values and invalidate the
 * view. On each draw the framework calls applyTransformation, which copies alpha into the
 * Transformation and rebuilds the matrix from rotation, scale, pivot and translation.
 */
package app.util;

import android.annotation.SuppressLint;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/** Zero-length animation that applies an alpha and a rotation/scale/translation matrix to a view. */
@SuppressLint("NewApi")
public final class ViewTransformAnimation extends Animation {

	public static final boolean isPreHoneycomb;
	
	static {
		// Parses the legacy string SDK field rather than reading SDK_INT.
		isPreHoneycomb = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;
	}
	
	/** Holds the 3D rotation. */
	private final Camera camera;

	/** Weak reference to the animated view. */
	private final WeakReference viewRef;

	/** Caches the animation per view. */
	private static final WeakHashMap animations = new WeakHashMap();

	private float alpha = 1.0f;

	private float rotationX;

	private float rotationY;

	private float rotationZ;

	private float scaleX = 1.0f;

	private float scaleY = 1.0f;

	private float translationX;

	private float translationY;

	private float pivotX;

	private float pivotY;

	/** True when the caller provides a custom anchor point. */
	private boolean hasPivot;

	private final RectF tempSrcRect = new RectF();

	private final RectF tempDstRect = new RectF();

	private final Matrix matrix = new Matrix();

	/**
	 * A zero duration with fill-after makes the transformation apply at once and stay applied
	 * after the animation ends.
	 */
	private ViewTransformAnimation(final View view) {
		camera = new Camera();
		setDuration(0);
		setFillAfter(true);
		view.setAnimation(this);
		viewRef = new WeakReference(view);
	}

	/** Computes this matrix for specified view. */
	private void computeMatrix(final Matrix m, final View v) {
		final float w = v.getWidth();
		final float h = v.getHeight();

		// Without a caller-set pivot, the view's centre is used. A 200x100 view pivots at (100,
		// 50).
		final float px = hasPivot ? pivotX : w / 2f;
		final float py = hasPivot ? pivotY : h / 2f;

		final float rx = rotationX;
		final float ry = rotationY;
		final float rz = rotationZ;
		// The camera rotates about the origin, so the matrix is shifted to move the pivot to the
		// origin and back again. The Z angle is negated before it is applied.
		if (rx != 0.0f || ry != 0.0f || rz != 0.0f) {
			final Camera c = camera;
			c.save();
			c.rotateX(rx);
			c.rotateY(ry);
			c.rotateZ(-rz);
			c.getMatrix(m);
			c.restore();
			m.preTranslate(-px, -py);
			m.postTranslate(px, py);
		}

		final float sx = scaleX;
		final float sy = scaleY;
		if (sx != 1.0f || sy != 1.0f) {
			m.postScale(sx, sy);
			// Scaling happens about the origin, so this shift moves the pivot back into place.
			// With w=100, px=50 and sx=2, adjX = -(0.5)*(200-100) = -50, which keeps the centre
			// fixed.
			final float adjX = -(px / w) * (sx * w - w);
			final float adjY = -(py / h) * (sy * h - h);
			m.postTranslate(adjX, adjY);
		}

		// Translation is applied last, in unscaled, unrotated pixels.
		m.postTranslate(translationX, translationY);
	}

	/** Returns existing or new animation for specified view. */
	public static ViewTransformAnimation getOrCreate(final View view) {
		final WeakHashMap map = animations;
		ViewTransformAnimation result = (ViewTransformAnimation) map.get(view);
		// A new instance is created when the view was never cached or when something else has
		// replaced its animation, so the transform is attached again.
		if (result == null || result != view.getAnimation()) {
			result = new ViewTransformAnimation(view);
			map.put(view, result);
		}
		return result;
	}

	public void setAlpha(final float a) {
		// Invalidation is skipped when the value is unchanged or the view has already been
		// collected.
		if (alpha != a) {
			alpha = a;
			final View view = (View) viewRef.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}

	@Override
	protected void applyTransformation(final float interpolatedTime, final Transformation t) {
		final View v = (View) viewRef.get();
		if (v != null) {
			// Nothing is applied once the view is gone, because only a weak reference is kept.
			t.setAlpha(alpha);
			computeMatrix(t.getMatrix(), v);
		}
	}
}
