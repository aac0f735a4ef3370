package app.download.update;

import android.graphics.Path;

import com.airbnb.lottie.model.content.Mask;

import java.util.ArrayList;
import java.util.List;

public class MaskAnimations {

    private final List<Mask> masks;

    private final List<ar<cm, Path>> maskPaths;

    private final List<ar<Integer, Integer>> maskOpacities;

    public MaskAnimations(List<Mask> masks) {
        this.masks = masks;
        maskPaths = new ArrayList<>(masks.size());

        maskOpacities = new ArrayList<>(masks.size());


        for (int i = 0; i < masks.size(); i++) {
            maskPaths.add(masks.get(i).b().a());

            maskOpacities.add(masks.get(i).c().a());

        }
    }

    public List<Mask> getMasks() {
        return masks;
    }

    public List<ar<cm, Path>> getMaskPaths() {
        return maskPaths;
    }

    public List<ar<Integer, Integer>> getMaskOpacities() {
        return maskOpacities;
    }
}
