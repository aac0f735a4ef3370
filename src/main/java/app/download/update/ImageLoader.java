package app.download.update;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    /** Loads the image at url into the view with Glide, showing the placeholder until it arrives. */
    public static void load(ImageView view, String url, int placeholderResId) {
        Glide.with(view).load(url).placeholder(placeholderResId).error(placeholderResId).into(view);
    }
}
