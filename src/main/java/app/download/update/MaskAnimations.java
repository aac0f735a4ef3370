/*
 * Builds one shape-path animation and one opacity animation for each Lottie mask in the given
 * list. All of them are created once in the constructor and exposed unchanged through the getters.
 */
package app.download.update;

import android.graphics.Path;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.Mask;
import com.airbnb.lottie.model.content.ShapeData;

import java.util.ArrayList;
import java.util.List;

public class MaskAnimations {

    private final List<Mask> masks;

    private final List<BaseKeyframeAnimation<ShapeData, Path>> maskPaths;

    private final List<BaseKeyframeAnimation<Integer, Integer>> maskOpacities;

    public MaskAnimations(List<Mask> masks) {
        this.masks = masks;
        maskPaths = new ArrayList<>(masks.size());

        maskOpacities = new ArrayList<>(masks.size());


        // Both lists are filled in the order of masks, so index i in either list belongs to
        // masks.get(i).
        for (int i = 0; i < masks.size(); i++) {
            maskPaths.add(masks.get(i).getMaskPath().createAnimation());

            maskOpacities.add(masks.get(i).getOpacity().createAnimation());

        }
    }

    public List<Mask> getMasks() {
        return masks;
    }

    public List<BaseKeyframeAnimation<ShapeData, Path>> getMaskPaths() {
        return maskPaths;
    }

    public List<BaseKeyframeAnimation<Integer, Integer>> getMaskOpacities() {
        return maskOpacities;
    }
}
