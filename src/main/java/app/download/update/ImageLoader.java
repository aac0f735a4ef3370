package app.download.update;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ImageLoader {

    /** Loads the image at url into the view with Glide, showing the placeholder until it arrives. */
    public static void load(ImageView view, String url, int placeholderResId) {
        Glide.with(view).load(url).placeholder(placeholderResId).error(placeholderResId).into(view);
    }

    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    /** With rounded corners of cornerDp, and the placeholder unless it is 0. */
    public static void load(ImageView view, String url, int cornerDp, int placeholderResId) {
        Glide.with(view).load(url).placeholder(placeholderResId)
                .transform(new RoundedCorners(DensityUtils.dp2px(view.getContext(), cornerDp))).into(view);
    }
}
