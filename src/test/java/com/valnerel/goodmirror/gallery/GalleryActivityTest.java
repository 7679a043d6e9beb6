/*
 * Drives GalleryActivity under Robolectric through three cases: paging and sharing, sharing with
 * no photos, and going back while the bars are hidden. Each test calls Host.prepare(true) before
 * building the activity. Only the paging test fills the folder, through PhotoFiles.three.
 */
package com.valnerel.goodmirror.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valnerel.goodmirror.Host;
import com.valnerel.goodmirror.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void pagesOverTheFolderAndSharesTheCurrentPhoto() throws Exception {
        Host.prepare(true);
        PhotoFiles.three();
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // 3 is the number of files that PhotoFiles.three writes.
        assertEquals(3, pager.getAdapter().getCount());

        // Passing false for smoothScroll moves to the page at once, so the share that follows sees
        // page 1.
        pager.setCurrentItem(1, false);
        activity.findViewById(R.id.btn_share).performClick();
        // getNextStartedActivity removes the intent it returns and gives null when none was
        // started, which the empty-folder test relies on.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent under EXTRA_INTENT, and that intent holds the
        // stream as a list of URIs.
        ArrayList<Uri> uris = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // b.jpg is the middle file by date, so page 1 is b.jpg whichever way the gallery sorts.
        // This activity shares a plain file URI.
        assertEquals(Uri.fromFile(new File(PhotoFiles.folder(), "b.jpg")), uris.get(0));
    }

    @Test
    public void shareWithNoPhotosStartsNothing() {
        Host.prepare(true);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        activity.findViewById(R.id.btn_share).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backShowsHiddenBarsBeforeLeaving() {
        Host.prepare(true);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        View top = activity.findViewById(R.id.gallery_top_bar);
        View bottom = activity.findViewById(R.id.bottom_bar);
        // One tap on the toggle sets both bars to GONE.
        activity.findViewById(R.id.btn_toggle).performClick();
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());

        // The first back only restores the bars and leaves the activity running. The second back
        // finishes it.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
