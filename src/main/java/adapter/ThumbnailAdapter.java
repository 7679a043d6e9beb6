/*
 * Feeds Image objects to a RecyclerView. onCreateViewHolder inflates a row and attaches the shared
 * click listener, and onBindViewHolder tags the row, marks selection and loads the image path into
 * the holder's ImageView with Glide. The list, listener and selected position are plain fields
 * that the owning screen sets. The adapter posts no change notice itself, so the screen must
 * notify it after changing them.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valnerel.goodmirror.R;
import com.valnerel.goodmirror.util.Image;

import java.util.ArrayList;

/**
 * The thumbnail strip under the photo pager. Each item view carries its Image as its tag, for the
 * click listener, and the item at the selected position shows as selected.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
    private final Context context;
    /**
     * Raw list: every element must be an Image, or binding throws a ClassCastException.
     */
    private ArrayList images;
    private View.OnClickListener itemClickListener;
    // No item is selected until the screen selects one.
    private int selectedPosition = -1;

    public ThumbnailAdapter(Context context) {
        this.context = context;
    }

    public void setImages(ArrayList images) {
        this.images = images;
    }

    /**
     * Call this before any rows exist. The listener is attached only when a row view is created,
     * so a later call misses rows already made.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never runs before setImages.
        return images == null ? 0 : images.size();
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_thumbnail, parent, false);
        view.setOnClickListener(itemClickListener);
        return new ThumbnailHolder(view);
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        Image image = (Image) images.get(position);
        holder.itemView.setTag(image);
        holder.itemView.setSelected(position == selectedPosition);
        Glide.with(context).load(image.path).into(holder.imageView);
    }

    public static class ThumbnailHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ThumbnailHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.thumb_image);
        }
    }
}
