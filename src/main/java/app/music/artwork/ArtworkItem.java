package app.music.artwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapter.WeakBaseAdapter;
import app.library.model.MediaSource;
import app.util.JobRunner;
import app.util.LogManager;
import app.viewholder.ClickableViewHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import music.musica.musicplayer.R;

import recycler.adapter.BaseAdapter;

/**
 * One choice in the artwork chooser: the media store's album art (type 0), the picture in the
 * file's tags (type 1), or an image file (type 2: from the item's folder, or a custom pick). A
 * type 2 item without a source and file stands for the folder images still being looked up. A
 * click on the row goes to the selection handler; a choice whose picture cannot be read takes
 * itself off the list.
 */
public class ArtworkItem extends WeakBaseAdapter<ArtworkItem.ViewHolder> {

    public interface OnRemoveListener {
        void onRemove(ArtworkItem item);
    }

    /** Longest side of the shown thumbnail, in pixels. */
    public static final int THUMBNAIL_SIZE = 256;

    /**
     * 0, 1 or 2 as in the class comment; any other value is labelled and opened like 2.
     */
    public final int type;
    public final MediaSource source;
    public final OnRemoveListener removeListener;
    public final File file;
    public final boolean isCustom;
    /**
     * Set by the chooser; bindViewHolder shows it as the activated row with the check mark.
     */
    public boolean selected;

    /**
     * Null until load finishes, and stays null if no picture could be read.
     */
    public Bitmap bitmap;
    /**
     * Set when a load completes, whether or not it found a picture, so later binds do not load
     * again.
     */
    public boolean loaded;

    public ArtworkItem(int type, MediaSource source, OnRemoveListener removeListener, BaseAdapter adapter,
            ClickableViewHolder.Callback selectionHandler) {
        // No file and not custom, so with type 2 and a null source this is the placeholder.
        this(type, source, removeListener, null, false, adapter, selectionHandler);
    }

    public ArtworkItem(int type, MediaSource source, OnRemoveListener removeListener, File file, boolean isCustom, BaseAdapter adapter,
            ClickableViewHolder.Callback selectionHandler) {
        super(adapter, selectionHandler);
        this.type = type;
        this.source = source;
        this.removeListener = removeListener;
        this.file = file;
        this.isCustom = isCustom;
    }

    /**
     * True for the placeholder of the folder images that are still being looked up.
     */
    public boolean isPlaceholder() {
        return source == null && file == null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_artwork;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(inflateView(parent));
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        super.bindViewHolder(holder);
        holder.label.setText(getLabel(holder.itemView));
        holder.itemView.setActivated(selected);
        holder.check.setVisibility(selected ? View.VISIBLE : View.GONE);
        // Set even when null, so a recycled row does not keep another item's picture.
        holder.image.setImageBitmap(bitmap);
        holder.progress.setVisibility(loaded ? View.GONE : View.VISIBLE);
        // Only real items load; the placeholder keeps its spinner until it is replaced. A rebind
        // before a load completes starts another load, since loaded is set only on completion.
        if (!loaded && !isPlaceholder()) {
            load(holder);
        }
    }

    /**
     * Types 0 and 1 get fixed labels whatever their source; a folder image shows its file name.
     */
    public String getLabel(View view) {
        switch (type) {
            case 0:
                return view.getContext().getString(R.string.artwork_type_media_store);
            case 1:
                return view.getContext().getString(R.string.artwork_type_tag);
            default:
                if (isPlaceholder()) {
                    return view.getContext().getString(R.string.artwork_type_folder);
                }
                return isCustom ? view.getContext().getString(R.string.artwork_type_custom) : file.getName();
        }
    }

    /**
     * Reads the picture off the UI thread; without one the item asks to be removed.
     */
    public void load(ViewHolder holder) {
        JobRunner.runBackground(() -> {
            Bitmap decoded = decode(openStream());
            // Fields and views are touched only on the UI thread.
            JobRunner.runOnUiThread(() -> {
                loaded = true;
                bitmap = decoded;
                // Without a remove listener a failed item stays in the list, with no picture and
                // no spinner.
                if (decoded == null && removeListener != null) {
                    removeListener.onRemove(this);
                    return;
                }
                // The holder may have been rebound to another item while decoding; it is updated
                // only if it still shows this one.
                if (holder.item == this) {
                    holder.image.setImageBitmap(decoded);
                    holder.progress.setVisibility(View.GONE);
                }
            });
        });
    }

    public InputStream openStream() {
        // Any failure to open, including a null source, ends as a logged null rather than a thrown
        // exception.
        try {
            switch (type) {
                case 0:
                    return source.openMediaStoreArtwork();
                case 1:
                    return source.openTagArtwork();
                default:
                    // A missing file gives null, so the item takes itself off the list without an
                    // error.
                    return file != null && file.exists() ? new FileInputStream(file) : null;
            }
        } catch (IOException | RuntimeException e) {
            LogManager.logInfo("Artwork not readable: " + e);
            return null;
        }
    }

    /**
     * Decodes the stream at a size close to THUMBNAIL_SIZE, and closes it. Null in, or an
     * unreadable picture, gives null.
     */
    public static Bitmap decode(InputStream stream) {
        if (stream == null) {
            return null;
        }
        try {
            // Everything is read into memory first: the bounds pass and the decode pass both need
            // the data, and the stream cannot be rewound.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int read;
            while ((read = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            byte[] bytes = buffer.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Fills outWidth and outHeight only; no pixels are allocated.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sampleSize = 1;
            // Doubles while both sides stay at least THUMBNAIL_SIZE after halving. E.g. 1200x900:
            // at 2 the sides are 600 and 450, at 4 the height would be 225, so it stops at 2 and
            // decodes about 600x450. Unread bounds stop the loop at once.
            while (options.outWidth / (sampleSize * 2) >= THUMBNAIL_SIZE && options.outHeight / (sampleSize * 2) >= THUMBNAIL_SIZE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            // BitmapFactory gives null for data that is not a decodable image.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (IOException | RuntimeException e) {
            LogManager.logInfo("Artwork not decodable: " + e);
            return null;
        } finally {
            // Runs on every path, including the read and decode failures.
            try {
                stream.close();
            } catch (IOException ignored) {
                // already read
            }
        }
    }

    /**
     * Looks up the four views once per inflated row.
     */
    public static class ViewHolder extends ClickableViewHolder {
        public final ImageView image;
        public final TextView label;
        public final ProgressBar progress;
        public final View check;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.artworkImage);
            label = itemView.findViewById(R.id.artworkLabel);
            progress = itemView.findViewById(R.id.artworkProgress);
            check = itemView.findViewById(R.id.artworkCheck);
        }
    }
}
