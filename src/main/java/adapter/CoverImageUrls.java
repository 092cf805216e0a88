/*
 * Maps one run of positions onto two sources: positions below imageUrls.size() load a remote image
 * through a lazily created Volley queue, and the rest decode an asset file at once on the calling
 * thread. Each bind clears the cell and sets a click listener holding that position's file name,
 * so a tap saves whatever bitmap the cell shows at that moment. Taps write to the static
 * MainActivity.coverImage and themeFolder, which must be set first.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.btsv.keyboardtheme.R;
import com.lantavel.alienkeyboard.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * The theme grid's adapter: one cover image a cell, first the server's image URLs, then the asset
 * names under "theme". Tapping a cell shows its image in MainActivity.coverImage and saves it as a
 * PNG in MainActivity.themeFolder.
 */
public class CoverImageUrls extends RecyclerView.Adapter<CoverImageUrls.ViewHolder> {
    /**
     * Stored as given, not copied; URL cells take positions 0 to imageUrls.size() - 1.
     */
    private final List<String> imageUrls;
    private final List<String> assetNames;
    private final Context context;
    /**
     * Created on the first URL bind and shared by all cells.
     */
    private RequestQueue requestQueue;

    public CoverImageUrls(List<String> imageUrls, Context context) {
        this(imageUrls, Collections.emptyList(), context);
    }

    public CoverImageUrls(List<String> imageUrls, List<String> assetNames, Context context) {
        this.imageUrls = imageUrls;
        this.assetNames = assetNames;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageView image = holder.image;
        // Clears any bitmap left by a recycled cell, so pickTheme ignores the cell until its own
        // image arrives.
        image.setImageDrawable(null);
        String name;
        if (position < imageUrls.size()) {
            String url = imageUrls.get(position);
            // The saved file's name: a URL ending in /a.png gives a.png.
            name = Uri.parse(url).getLastPathSegment();
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            // Width and height limits of 0 keep the full image size; a failed request is only
            // printed, leaving the cell empty.
            requestQueue.add(new ImageRequest(url, image::setImageBitmap, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, Throwable::printStackTrace));
        } else {
            // The asset index is shifted by the URL count: with 2 URLs, position 3 reads
            // assetNames.get(1).
            name = assetNames.get(position - imageUrls.size());
            try (InputStream in = context.getAssets().open("theme/" + name)) {
                image.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        image.setOnClickListener(view -> pickTheme(image, name));
    }

    private void pickTheme(ImageView image, String name) {
        Drawable drawable = image.getDrawable();
        // A server image that has not arrived yet has nothing to pick.
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        MainActivity.coverImage.setImageBitmap(bitmap);
        // An existing file of the same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(MainActivity.themeFolder, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return imageUrls.size() + assetNames.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // The item_theme root must itself be an ImageView, or this cast throws.
            image = (ImageView) itemView;
        }
    }
}
