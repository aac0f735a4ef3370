package app.download.update;

import android.view.View;

public class RippleUtils {

    /** Gives the view the ripple drawable as its background, so a touch shows. */
    public static void applyRipple(View view, int drawableRes) {
        view.setBackgroundResource(drawableRes);
        view.setClickable(true);
    }
}
