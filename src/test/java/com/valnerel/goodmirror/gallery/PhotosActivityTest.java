/*
 * Tests PhotosActivity on three fresh photos that setUp writes before each test. Small helpers
 * open the activity, click a thumbnail and answer the delete dialog. Each helper drains the main
 * looper afterwards, so assertions see the posted work. The tests cover the opening state and
 * sharing through FileProvider, repeated deletes up to an empty folder, opening with no photos,
 * and hiding and showing the bars.
 */
package com.valnerel.goodmirror.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.valnerel.goodmirror.Host;
import com.valnerel.goodmirror.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.util.TimeFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotosActivityTest {

    /**
     * Newest first, as PhotoFiles.three returns them: files[0] is c.jpg, files[1] is b.jpg and
     * files[2] is a.jpg.
     */
    private File[] files;
    private PhotosActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.prepare(true);
        files = PhotoFiles.three();
    }

    private void open() {
        activity = Robolectric.buildActivity(PhotosActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs the tasks on Robolectric's paused main looper that are due now, without moving the
        // clock forward. Delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void clickThumbnail(int position) {
        RecyclerView strip = activity.findViewById(R.id.thumbnail_list);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // position must be bound in the strip.
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void delete(int button) {
        activity.findViewById(R.id.btn_delete).performClick();
        // Takes the most recently shown AlertDialog, so each delete expects the activity to have
        // opened a fresh confirmation.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void opensOnNewestAndSharesTheClickedThumbnailThroughFileProvider() {
        open();
        // The counter reads position + 1 over the total. The screen opens on the newest photo,
        // c.jpg.
        assertEquals("1/3", text(R.id.tv_counter));
        assertEquals("c.jpg", text(R.id.tv_title));
        assertEquals(TimeFormat.formatDate(activity, files[0].lastModified()), text(R.id.tv_detail));

        // Position 2 is a.jpg, the oldest, so the strip runs newest first and the counter becomes
        // 2 + 1 = 3 of 3.
        clickThumbnail(2);
        assertEquals(2, ((RecyclerViewPager) activity.findViewById(R.id.photo_pager)).getCurrentPosition());
        assertEquals("3/3", text(R.id.tv_counter));
        assertEquals("a.jpg", text(R.id.tv_title));

        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        ArrayList<Uri> uris = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Unlike GalleryActivity, this share is a content URI through FileProvider. It only
        // matches because PhotoFiles keeps a single storage root for the process.
        assertEquals(Uri.parse("content://com.valnerel.goodmirror.fileprovider/dcim/Magnifier/a.jpg"), uris.get(0));
    }

    @Test
    public void deleteAsksRemovesTheCurrentPhotoAndTheLastDeleteFinishes() {
        open();
        // Cancelling the dialog must leave the file on disk.
        delete(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(files[0].exists());

        // After c.jpg at position 0 is deleted, b.jpg moves into that position, so the counter
        // shows 1/2.
        delete(DialogInterface.BUTTON_POSITIVE);
        assertFalse(files[0].exists());
        assertEquals("1/2", text(R.id.tv_counter));
        assertEquals("b.jpg", text(R.id.tv_title));

        // The list is now b.jpg, a.jpg, so position 1 is a.jpg. Deleting it leaves only b.jpg, at
        // 1/1.
        clickThumbnail(1);
        delete(DialogInterface.BUTTON_POSITIVE);
        assertFalse(files[2].exists());
        assertEquals("1/1", text(R.id.tv_counter));
        assertEquals("b.jpg", text(R.id.tv_title));
        assertFalse(activity.isFinishing());

        // Deleting the last remaining photo finishes the activity.
        delete(DialogInterface.BUTTON_POSITIVE);
        assertFalse(files[1].exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoPhotosItCloses() {
        // The files are removed after setUp wrote them and before the activity opens, so the
        // activity starts with an empty folder.
        for (File file : files) {
            file.delete();
        }
        open();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void barsToggleByButtonAndByTapOnThePhoto() throws InterruptedException {
        open();
        View top = activity.findViewById(R.id.photos_top_bar);
        View bottom = activity.findViewById(R.id.bottom_bar);
        activity.findViewById(R.id.btn_toggle).performClick();
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());

        RecyclerView pager = activity.findViewById(R.id.photo_pager);
        // Page 0 holds c.jpg, and the tap goes to its image view.
        ImageView photo = pager.getLayoutManager().findViewByPosition(0).findViewById(R.id.photo_image);
        assertTrue(Host.loads(photo));
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap. The metaState is 0.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        // Moves the looper clock 500 ms so that any handling the tap posted with a delay runs
        // before the bars are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }
}
