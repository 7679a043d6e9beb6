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
import com.valnerel.goodmirror.util.Image;

import d1.e_2;

import java.io.File;
import java.util.ArrayList;

import core.DrawableRes;
import core.IdRes;
import core.LayoutRes;
import core.StringRes;
import core.TrackingEvents;

import app.util.AlphaUtils;
import app.util.MediaQuery;
import app.util.StorageDirs;

/**
 * Swipeable gallery over the images in the DCIM sub-folder named by MainApplication.folderName,
 * with bars that can be hidden and a share button.
 */
public class GalleryActivity extends Activity
        implements View.OnClickListener {

    ImageView photoView;
    ViewPager pager;
    FrameLayout topBar;
    LinearLayout bottomBar;
    ImageView hintView;
    ImageButton toggleButton;
    ImageButton shareButton;
    ArrayList images = null;
    private ImagePagerAdapter pagerAdapter;

    @Override
    public void onBackPressed() {
        // While the bars are hidden, Back first shows them again and only a second Back leaves.
        if (topBar.getVisibility() != View.VISIBLE) {
            onClick(toggleButton);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == toggleButton) {
            if (topBar.getVisibility() == View.VISIBLE) {
                topBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                toggleButton.setImageResource(DrawableRes.btn_show_controls);

                // The buttons fade to 0.2 while the bars are hidden and go back to 0.5 when they
                // are shown.
                AlphaUtils.setAlpha(toggleButton, 0.2f);
                AlphaUtils.setAlpha(shareButton, 0.2f);
                TrackingEvents.logEvent(TrackingEvents.EVENT_FULLSCREEN);

            } else {
                topBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                toggleButton.setImageResource(DrawableRes.btn_hide_controls);

                AlphaUtils.setAlpha(toggleButton, 0.5f);
                AlphaUtils.setAlpha(shareButton, 0.5f);
            }
        } else if (v == shareButton) {
            // The pager's current item indexes images directly, so the adapter and the list must
            // stay the same length.
            Image f = (Image) images.get(pager.getCurrentItem());
            String path = f.path;

            ArrayList uris = new ArrayList();
            File file = new File(path);
            Uri u2 = Uri.fromFile(file);
            uris.add(u2);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            shareIntent.setType("image/-");
            startActivity(Intent.createChooser(shareIntent, getString(StringRes.share_title)));
            TrackingEvents.logEvent(TrackingEvents.EVENT_SHARE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance, such as after rotation or a process restore, closes itself instead
        // of rebuilding its state.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        setContentView(LayoutRes.activity_gallery);

        photoView = (ImageView) findViewById(IdRes.photo_view);
        pager = (ViewPager) findViewById(IdRes.view_pager);
        topBar = (FrameLayout) findViewById(IdRes.gallery_top_bar);
        bottomBar = (LinearLayout) findViewById(IdRes.bottom_bar);
        hintView = (ImageView) findViewById(IdRes.hint_image);
        toggleButton = (ImageButton) findViewById(IdRes.btn_toggle);
        shareButton = (ImageButton) findViewById(IdRes.btn_share);

        String sdcard = StorageDirs.getPublicDirPath(Environment.DIRECTORY_DCIM);

        // The folder is the public DCIM path plus folderName, e.g. ending in DCIM/Magnifier.
        images = MediaQuery.loadImages(this, sdcard + MainApplication.folderName);

        toggleButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        uk.co.senab.photoview.PhotoViewAttacher attacher = new uk.co.senab.photoview.PhotoViewAttacher(photoView);
        attacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        attacher.W(1.0f);

        pagerAdapter = new ImagePagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This fires on every scroll frame while a swipe is in progress, and position is
                // the page on the left, not necessarily the one that settles.
                e_2.q(GalleryActivity.this)
                        .s(((Image) images.get(position)).path)
                        .k(photoView);
            }

            @Override
            public void c(int arg0) {
                // do nothing
            }

            @Override
            public void b(int arg0) {
                // do nothing
            }
        });

        AlphaUtils.setAlpha(hintView, 0.5f);
        AlphaUtils.setAlpha(toggleButton, 0.5f);
        AlphaUtils.setAlpha(shareButton, 0.5f);
    }

    /**
     * Pages read images on every call, and the count is 0 while images is null.
     */
    class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public ImagePagerAdapter(Context c) {
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            // Every page object is the LinearLayout returned by instantiateItem, so the cast
            // holds.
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
            // The page is inflated without a parent and is added to the container only below.
            LinearLayout layout = (LinearLayout) inflater.inflate(
                    LayoutRes.item_gallery_page, null, false);
            ImageView imageView = (ImageView) layout.findViewById(IdRes.item_image);

            e_2.q(GalleryActivity.this)
                    .s(((Image) images.get(position)).path)
                    .k(imageView);


            container.addView(layout);
            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself.
            return view == (LinearLayout) object;
        }
    }
}
