/*
 * Launches MainActivity with the two Host shadows and reads the screen only after Host.settle has
 * run. It then prints the visible views that have ids and says whether the thumbnail is showing.
 * Finally it renders the decor view into an ARGB bitmap and saves that bitmap as a PNG.
 */
package com.valnerel.goodmirror;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: launches the app under Robolectric as a device would, prints what the main screen
 * shows and writes target/main-screen.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ZoomCamera.class, Host.DrawableSurface.class})
public class StartExample {

    @Test
    public void start() throws Exception {
        Host.prepare(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();

        System.out.println("Main screen of " + activity.getString(R.string.app_name) + ":");
        print(activity.findViewById(android.R.id.content), "  ");
        ImageView thumb = activity.findViewById(R.id.ivThumb);
        // The ternary reads photoList.get(0) only in the visible branch, so a hidden thumbnail
        // never indexes the list.
        System.out.println("Thumbnail: " + (thumb.getVisibility() == View.VISIBLE
                ? "shows " + ((com.valnerel.goodmirror.util.Image) activity.photoList.get(0)).path
                : "hidden, no photo in DCIM" + MainApplication.folderName + " yet"));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and Bitmap.createBitmap throws
        // IllegalArgumentException if either side is 0, so the window must already be measured.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    // Prints only visible views that have an id, but still descends into a visible group without
    // an id so that its children appear. A hidden group hides its whole subtree. The indent is
    // passed on unchanged, so the list is flat.
    private static void print(View view, String indent) {
        if (view.getId() != View.NO_ID && view.getVisibility() == View.VISIBLE) {
            String description = view.getContentDescription() == null ? "" : " \"" + view.getContentDescription() + "\"";
            // getResourceEntryName throws Resources.NotFoundException for an id that has no
            // resource entry, such as one made at runtime.
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + description + ")");
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
