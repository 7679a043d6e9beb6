/*
 * Adapts the photo view's ScrollerProxy contract to an Android OverScroller. Each overridden
 * method passes its arguments straight through to one OverScroller built from the constructor's
 * Context. The class stays abstract, so subclasses must supply the rest of the ScrollerProxy
 * contract.
 */
package app.scroll;

import android.content.Context;
import android.widget.OverScroller;

import uk.co.senab.photoview.scrollerproxy.ScrollerProxy;

public abstract class FlingScroller extends ScrollerProxy {
	/**
	 * Protected so that subclasses can drive the same OverScroller that the delegating methods
	 * read, which keeps fling progress and position consistent.
	 */
	protected final OverScroller scroller;

	private boolean scrolling = false;

	public FlingScroller(final Context context) {
		scroller = new OverScroller(context);
	}

	@Override
	public void fling(final int startX, final int startY, final int velocityX,
			final int velocityY, final int minX, final int maxX,
			final int minY, final int maxY, final int overX, final int overY) {
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY,
				maxY, overX, overY);
	}

	@Override
	public void forceFinished(final boolean finished) {
		scroller.forceFinished(finished);
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}
	
	@Override
	public boolean isFinished() {
		return scroller.isFinished();
	}
}
