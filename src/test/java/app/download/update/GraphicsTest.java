/*
 * Checks two graphics helpers under Robolectric's native graphics mode, which really draws into
 * Bitmaps so pixels can be read back. MaskAnimations is expected to build one path and one opacity
 * animation per Mask, in list order. SrcAtopColorFilter is expected to tint only the pixels a
 * drawable already covers.
 */
package app.download.update;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatableShapeValue;
import com.airbnb.lottie.model.content.Mask;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.value.Keyframe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {

    /**
     * Builds an additive mask with an empty shape and a single keyframe holding the given opacity,
     * so masks differ only by that number.
     */
    private static Mask mask(int opacity) {
        return new Mask(Mask.MaskMode.MASK_MODE_ADD,
                new AnimatableShapeValue(Collections.singletonList(new Keyframe<>(new ShapeData()))),
                new AnimatableIntegerValue(Collections.singletonList(new Keyframe<>(opacity))), false);
    }

    @Test
    public void maskAnimationsHaveOnePathAndOneOpacityPerMask() {
        // Opacities 40 and 90 come back at indexes 0 and 1, showing the input order is kept.
        MaskAnimations animations = new MaskAnimations(Arrays.asList(mask(40), mask(90)));

        assertEquals(2, animations.getMaskPaths().size());
        assertEquals(2, animations.getMaskOpacities().size());
        assertEquals(Integer.valueOf(40), animations.getMaskOpacities().get(0).getValue());
        assertEquals(Integer.valueOf(90), animations.getMaskOpacities().get(1).getValue());
    }

    @Test
    public void srcAtopTintsOnlyTheDrawnPixels() {
        // Pixel (0,0) is opaque white and pixel (1,0) stays transparent; with red drawn
        // source-atop, the first becomes red and the second stays transparent, because source-atop
        // keeps the destination's alpha.
        Bitmap source = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.WHITE);
        BitmapDrawable drawable = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), source);
        drawable.setBounds(0, 0, 2, 1);
        drawable.setColorFilter(new SrcAtopColorFilter(Color.RED));

        // A fresh transparent bitmap, so any colour read back came from this draw.
        Bitmap out = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(out));

        assertEquals(Color.RED, out.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, out.getPixel(1, 0));
    }
}
