/*
 * Shows the photos found under the DCIM sub-folder named by MainApplication.folderName as
 * full-screen, zoomable pages in a horizontal RecyclerViewPager, with a thumbnail strip, a
 * counter, a title and a date kept in step with the current page. The images list loaded in
 * onCreate is shared by the pager adapter, the thumbnail adapter and the share and delete
 * handlers, and each indexes it by position. Swipes and thumbnail taps both go through
 * selectPhoto, which updates the thumbnail selection and the texts; a thumbnail tap also scrolls
 * the pager. Tapping a loaded photo works like the toggle button, and delete removes the file and
 * its list entry after a confirmation.
 */
package com.valnerel.goodmirror.gallery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valnerel.goodmirror.MainApplication;
import com.valnerel.goodmirror.R;
import com.valnerel.goodmirror.util.Image;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;

import tracking.TrackingEvents;

import adapter.ThumbnailAdapter;

import app.util.AlphaUtils;
import app.util.MediaDeleter;
import app.util.MediaQuery;
import app.util.StorageDirs;
import app.util.TimeFormat;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotosActivity extends AppCompatActivity
        implements View.OnClickListener {

    TextView titleView;
    TextView detailView;
    TextView counterView;
    RecyclerView thumbnailList;
    RecyclerViewPager pager;
    LinearLayout topBar;
    LinearLayout bottomBar;
    ImageButton toggleButton;
    ImageButton shareButton;
    ImageButton deleteButton;
    /**
     * Filled once in onCreate and shrunk by delete. Both adapters and the click handlers read it
     * by position, so after any removal both adapters must be notified.
     */
    ArrayList images = null;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Screen size in pixels from the display metrics in onCreate; every page container is set to
     * this size.
     */
    int screenWidth;
    int screenHeight;

    LinearLayoutManager pagerLayoutManager;
    LinearLayoutManager thumbLayoutManager;
    ThumbnailAdapter thumbAdapter;

    /**
     * Each thumbnail's tag holds its Image. The tap maps it back to an index by path, updates the
     * selection, then scrolls the pager, because the pager's page-change callback only fires on
     * swipes.
     */
    View.OnClickListener thumbClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Image photo = (Image) v.getTag();
            int position = indexOfImage(photo);
            selectPhoto(position);
            scrollPager(position);
        }
    };


    View.OnLongClickListener pagerLongClickListener = new View.OnLongClickListener() {
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed, so it has no effect of its own.
            return false;
        }
    };

    PhotoViewAttacher.OnViewTapListener photoTapListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            // A tap on a loaded photo reuses the toggle button's path to hide or show the bars.
            onClick(toggleButton);
        }
    };

    public Image getImage(int i) {
        if (images != null) {
            return (Image) images.get(i);
        } else {
            return null;
        }
    }

    /**
     * Matches on the path string, not on object identity; when nothing matches it returns 0, so an
     * unknown photo selects the first one.
     */
    public int indexOfImage(Image photo) {
        for (int i = 0; i < images.size(); ++i) {
            if (((Image) images.get(i)).path.equals(photo.path)) {
                return i;
            }
        }
        return 0;
    }

    public int getImageCount() {
        return images != null ? images.size() : 0;
    }

    public void selectPhoto(int position) {
        updatePhoto(position, false);
    }

    public void updatePhoto(int position, boolean force) {
        // Skips the work when the position is already selected. Delete passes force=true, because
        // after a removal the same index now holds a different photo.
        if (thumbAdapter.getSelectedPosition() == position && !force)
            return;

        thumbLayoutManager.scrollToPosition(position);

        thumbAdapter.setSelectedPosition(position);
        thumbAdapter.notifyDataSetChanged();

        // The count must be nonzero here; onCreate and delete both finish before an empty list
        // reaches this call. The counter is 1-based, so index 2 of 5 shows "3/5", and the modulo
        // wraps, so position 5 with 5 images maps to index 0.
        int photoIndex = position % getImageCount();

        String counter = String.format("%d/%d", photoIndex + 1, getImageCount());
        counterView.setText(counter);

        Image photo = getImage(photoIndex);
        String title = photo.displayName;
        String desc = TimeFormat.formatDate(this, photo.dateTaken);

        titleView.setText(title);
        detailView.setText(desc);
    }

    public void scrollPager(int position) {
        pagerLayoutManager.scrollToPosition(position);
    }

    @Override
    public void onClick(View v) {
        if (v == toggleButton) {
            if (topBar.getVisibility() == View.VISIBLE) {
                topBar.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                toggleButton.setImageResource(R.drawable.btn_show_controls);

                AlphaUtils.setViewAlpha(toggleButton, 0.2f);
                AlphaUtils.setViewAlpha(shareButton, 0.2f);
                AlphaUtils.setViewAlpha(deleteButton, 0.2f);
                TrackingEvents.track(TrackingEvents.EVENT_FULLSCREEN);

            } else {
                topBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                toggleButton.setImageResource(R.drawable.btn_hide_controls);

                AlphaUtils.setViewAlpha(toggleButton, 0.5f);
                AlphaUtils.setViewAlpha(shareButton, 0.5f);
                AlphaUtils.setViewAlpha(deleteButton, 0.5f);
            }
        } else if (v == shareButton) {
            Image f = (Image) images.get(pager.getCurrentPosition());
            String path = f.path;

            ArrayList uris = new ArrayList();

            // The content URI's authority is the package name plus ".fileprovider", so it has to
            // match the FileProvider the app declares.
            Uri contentUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", new File(path));

            uris.add(contentUri);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
            TrackingEvents.track(TrackingEvents.EVENT_SHARE);
        } else if (v == deleteButton) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.delete_confirm));
            builder.setPositiveButton(
                    getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Picks the index to select once the entry is gone. Deleting the last
                            // of 4 photos at position 3 selects 2; at any other position the same
                            // index now shows the following photo.
                            int position = pager.getCurrentPosition();
                            if (position == getImageCount() - 1)
                                position--;
                            // The entry to remove is read from the pager's current position, not
                            // from the adjusted index above.
                            Image image = (Image) images.get(pager.getCurrentPosition());
                            MediaDeleter.deleteMedia(PhotosActivity.this, image);

                            // Removes the entry from the list both adapters read, which is why
                            // both are notified below.
                            images.remove(image);

                            // Deleting the only photo leaves nothing to show, so the screen
                            // closes.
                            if (getImageCount() == 0) {
                                finish();
                            } else {
                                thumbAdapter.notifyDataSetChanged();
                                pagerAdapter.notifyDataSetChanged();
                                updatePhoto(position, true);
                            }
                        }
                    }
            );
            builder.setNegativeButton(
                    getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked Cancel button
                        }
                    }
            );
            AlertDialog dialog = builder.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A restored instance ends both the activity and the whole process instead of rebuilding
        // its state.
        if (savedInstanceState != null) {
            finish();
            System.exit(0);
            return;
        }

        setContentView(R.layout.activity_photos);

        String sdcard = StorageDirs.getPublicDirectoryPath(Environment.DIRECTORY_DCIM);

        images = MediaQuery.queryImagesByPath(this, sdcard + MainApplication.folderName);
        // With no photos there is nothing to show, as after the last delete.
        if (getImageCount() == 0) {
            finish();
            return;
        }

        pager = (RecyclerViewPager) findViewById(R.id.photo_pager);
        topBar = (LinearLayout) findViewById(R.id.photos_top_bar);
        counterView = (TextView) findViewById(R.id.tv_counter);
        titleView = (TextView) findViewById(R.id.tv_title);
        detailView = (TextView) findViewById(R.id.tv_detail);
        thumbnailList = (RecyclerView) findViewById(R.id.thumbnail_list);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        toggleButton = (ImageButton) findViewById(R.id.btn_toggle);
        shareButton = (ImageButton) findViewById(R.id.btn_share);
        deleteButton = (ImageButton) findViewById(R.id.btn_delete);

        toggleButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Pages are laid out side by side horizontally; RecyclerViewPager snaps the scroll to one
        // page at a time.
        pagerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(pagerLayoutManager);
        pager.setHasFixedSize(true);
        pager.setLongClickable(true);


        pagerAdapter = new PhotoPagerAdapter(PhotosActivity.this);
        pager.setAdapter(pagerAdapter);

        thumbLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        thumbnailList.setLayoutManager(thumbLayoutManager);
        thumbAdapter = new ThumbnailAdapter(PhotosActivity.this);
        thumbAdapter.setImages(images);
        thumbAdapter.setOnItemClickListener(thumbClickListener);
        thumbnailList.setAdapter(thumbAdapter);

        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {

                // Shrink pages vertically as they move away from the centre
                int cCount = pager.getChildCount();
                // minus is the gap between a centred page and each edge of the pager. For example,
                // a 1080 px pager with 1080 px pages gives 0.
                int pWidth = pager.getChildAt(0).getWidth();
                int minus = (pager.getWidth() - pWidth) / 2;
                for (int i = 0; i < cCount; i++) {
                    View child = view.getChildAt(i);
                    // A page at or left of the centred slot shrinks by up to 10% as it moves out.
                    // With minus 0 and width 1080, left -540 gives s=0.5 and scaleY 0.95; a page
                    // fully past the left edge is pinned at 0.9, and a page exactly at minus keeps
                    // full height.
                    if (child.getLeft() <= minus) {
                        float paintX = minus - child.getLeft();
                        float wight = child.getWidth() * 1.0f;
                        float s = paintX * 1.0f / wight;
                        if (child.getLeft() < minus - child.getWidth()) {
                            s = 1.0f;
                        }
                        child.setScaleY(1.0f - s * 0.1f);
                    } else {
                        // A page to the right grows back toward full height as it nears the
                        // centre. With the same numbers, left 540 gives paintX 540, s=0.5 and
                        // scaleY 0.95; a page starting beyond width minus minus is pinned at 0.9.
                        float paintX = view.getWidth() - minus - child.getLeft();
                        float wight = child.getWidth() * 1.0f;
                        float s = paintX * 1.0f / wight;
                        if (child.getLeft() > view.getWidth() - minus) {
                            s = 0.0f;
                        }
                        child.setScaleY(0.9f + s * 0.1f);
                    }
                }
            }
        });

        pager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // A swipe has already moved the pager, so only the selection and the texts are
                // updated, not the scroll position.
                selectPhoto(newPosition);
            }
        });

        // Fills the counter, title and date for the first photo, unless the thumbnail adapter
        // already reports position 0 as selected.
        selectPhoto(0);

        AlphaUtils.setViewAlpha(toggleButton, 0.5f);
        AlphaUtils.setViewAlpha(shareButton, 0.5f);
        AlphaUtils.setViewAlpha(deleteButton, 0.5f);
    }

    public class PhotoPagerAdapter extends RecyclerView.Adapter<PhotosActivity.PhotoPagerAdapter.PhotoViewHolder> {
        Context context;
        int lastPosition = -1;

        public PhotoPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            final Image photo = (Image) images.get(position);
            // The container is resized to the screen only when its size differs, so recycled
            // holders that already fit are left unchanged.
            if (holder.container.getLayoutParams().width != screenWidth ||
                    holder.container.getLayoutParams().height != screenHeight) {
                holder.container.getLayoutParams().width = screenWidth;
                holder.container.getLayoutParams().height = screenHeight;
            }

            final ImageView imageView = holder.imageView;
            final ProgressBar pb = holder.progressBar;
            pb.setVisibility(View.VISIBLE);
            // The tag stays null until the load succeeds and is then set to the photo, so a
            // non-null tag marks a page whose image is shown.
            imageView.setTag(null);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(PhotosActivity.this)
                    .load(photo.path)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            pb.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            pb.setVisibility(View.GONE);
                            // The zoom attacher, with a range from 1x to 10x, is attached only
                            // after the drawable is ready, so tap and long-press listeners exist
                            // only on loaded pages. Returning false lets Glide put the drawable
                            // into the view itself.
                            PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
                            attacher.setMinimumScale(1.0f);
                            attacher.setMaximumScale(10.0f);

                            imageView.setTag(photo);
                            attacher.setOnLongClickListener(pagerLongClickListener);
                            attacher.setOnViewTapListener(photoTapListener);
                            return false;
                        }
                    })
                    .into(holder.imageView);
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_page, parent, false);
            return new PhotoViewHolder(v);
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            public FrameLayout container;
            public ImageView imageView;
            public ProgressBar progressBar;

            public PhotoViewHolder(View view) {
                super(view);
                this.container = (FrameLayout) view.findViewById(R.id.photo_container);
                this.imageView = (ImageView) view.findViewById(R.id.photo_image);
                this.progressBar = (ProgressBar) view.findViewById(R.id.photo_progress);
            }
        }
    }

}
