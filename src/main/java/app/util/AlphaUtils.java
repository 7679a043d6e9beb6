/*
 * Sets a view's opacity: before Honeycomb through the view's cached ViewTransformAnimation,
 * otherwise directly through View.setAlpha.
 */
package app.util;

import android.annotation.TargetApi;
import android.view.View;

/** Helper utilities for dealing with setAlpha(). */
public abstract class AlphaUtils {

	public static void setViewAlpha(final View view, final float alpha) {
		if (ViewTransformAnimation.isPreHoneycomb) {
			ViewTransformAnimation.getOrCreate(view).setAlpha(alpha);
		} else {
			AlphaCompat.setAlpha(view, alpha);
		}
	}

	/**
	 * Keeps the API 11 call in its own class, reached only from the branch for Honeycomb and
	 * newer.
	 */
	private abstract static class AlphaCompat {

		@TargetApi(11)
		static void setAlpha(final View view, final float alpha) {
			view.setAlpha(alpha);
		}
	}
}
