/*
 * Pages through the images that MediaQuery finds under the public DCIM directory plus
 * MainApplication.folderName, using a ViewPager whose pages each load one image path with Glide.
 * The images list filled in onCreate is shared by the adapter, the page-scroll listener and the
 * share button, and each of them indexes it by pager position. A toggle button hides or shows the
 * top and bottom bars and dims the buttons, and Back first brings hidden bars back before it
 * leaves. Share sends the current page's file as a file URI through a chooser and records a
 * tracking event.
 */
package com.valnerel.goodmirror.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.valnerel.goodmirror.MainApplication;
import com.valnerel.goodmirror.R;
import com.valnerel.goodmirror.util.Image;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import tracking.TrackingEvents;

import app.util.AlphaUtils;
import app.util.MediaQuery;
import app.util.StorageDirs;

public class GalleryActivity extends Activity
        implements View.OnClickListener {

    ImageView photoView;
    ViewPager pager;
    FrameLayout topBar;
    LinearLayout bottomBar;
    ImageView hintView;
    ImageButton toggleButton;
    ImageButton shareButton;
    /**
     * Raw list of Image entries, filled once in onCreate; while it is null, getCount reports zero
     * pages.
     */
    ArrayList images = null;
    private ImagePagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        // Back with the bars hidden only runs the toggle path to show them again, so leaving the
        // screen then takes a second Back.
        if (topBar.getVisibility() != View.VISIBLE) {
            onClick(toggleButton);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == toggleButton) {
            // Bar visibility is the only toggle state. Hidden bars pair with the show-controls
            // icon and 0.2 alpha; shown bars pair with the hide-controls icon and 0.5 alpha, which
            // are also the values onCreate starts with.
            if (topBar.getVisibility() == View.VISIBLE) {
                topBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                toggleButton.setImageResource(R.drawable.btn_show_controls);

                AlphaUtils.setViewAlpha(toggleButton, 0.2f);
                AlphaUtils.setViewAlpha(shareButton, 0.2f);
                TrackingEvents.track(TrackingEvents.EVENT_FULLSCREEN);

            } else {
                topBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                toggleButton.setImageResource(R.drawable.btn_hide_controls);

                AlphaUtils.setViewAlpha(toggleButton, 0.5f);
                AlphaUtils.setViewAlpha(shareButton, 0.5f);
            }
        } else if (v == shareButton && pagerAdapter.getCount() > 0) {
            Image f = (Image) images.get(pager.getCurrentItem());
            String path = f.path;

            // One file is still wrapped in a list, because ACTION_SEND_MULTIPLE carries its
            // EXTRA_STREAM as a parcelable ArrayList.
            ArrayList uris = new ArrayList();
            File file = new File(path);
            Uri u2 = Uri.fromFile(file);
            uris.add(u2);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
            TrackingEvents.track(TrackingEvents.EVENT_SHARE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored instance closes at once instead of rebuilding, so the views and the list are
        // set up only on a fresh start.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_gallery);

        photoView = (ImageView) findViewById(R.id.photo_view);
        pager = (ViewPager) findViewById(R.id.view_pager);
        topBar = (FrameLayout) findViewById(R.id.gallery_top_bar);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        hintView = (ImageView) findViewById(R.id.hint_image);
        toggleButton = (ImageButton) findViewById(R.id.btn_toggle);
        shareButton = (ImageButton) findViewById(R.id.btn_share);

        String sdcard = StorageDirs.getPublicDirectoryPath(Environment.DIRECTORY_DCIM);

        // The folder path is plain concatenation, for example the DCIM path followed by
        // "/Magnifier".
        images = MediaQuery.queryImagesByPath(this, sdcard + MainApplication.folderName);

        toggleButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        uk.co.senab.photoview.PhotoViewAttacher attacher = new uk.co.senab.photoview.PhotoViewAttacher(photoView);
        attacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A minimum scale of 1.0 stops the attacher from zooming photoView out below its fitted
        // size.
        attacher.setMinimumScale(1.0f);

        pagerAdapter = new ImagePagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll callback. position is the page at the left of the drag, so
                // photoView keeps reloading that page's image while the user swipes.
                Glide.with(GalleryActivity.this)
                        .load(((Image) images.get(position)).path)
                        .into(photoView);
            }

            @Override
            public void onPageSelected(int arg0) {
                // do nothing
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // do nothing
            }
        });

        AlphaUtils.setViewAlpha(hintView, 0.5f);
        AlphaUtils.setViewAlpha(toggleButton, 0.5f);
        AlphaUtils.setViewAlpha(shareButton, 0.5f);
    }

    /**
     * Reads the activity's images list directly; the constructor ignores its Context, and the
     * inflater comes from the activity.
     */
    class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public ImagePagerAdapter(Context c) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the LinearLayout that instantiateItem returned for this position.
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getCount() {
            if (images == null) {
                return 0;
            }
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent, added to the container by hand, and returned
            // as the page key; isViewFromObject then matches it by identity.
            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.item_gallery_page, null, false);
            ImageView imageView = (ImageView) layout.findViewById(R.id.item_image);

            Glide.with(GalleryActivity.this)
                    .load(((Image) images.get(position)).path)
                    .into(imageView);


            container.addView(layout);
            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
