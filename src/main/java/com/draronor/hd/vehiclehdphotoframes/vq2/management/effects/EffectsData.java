package com.draronor.hd.vehiclehdphotoframes.vq2.management.effects;

import com.draronor.hd.vehiclehdphotoframes.network.model.CategoryRepository;
import com.draronor.hd.vehiclehdphotoframes.vq2.management.effect.EffectConfigs;

import java.util.ArrayList;

/**
 * The effect categories' thumbnails.
 */
public final class EffectsData {
    private EffectsData() {
    }

    // A category's thumbnail shows its first effect (its list starts with the "no effect" id 0); the
    // first item, which has no effects, shows the picture without a filter.
    public static String getFilterConfig(int position) {
        ArrayList<Integer> ids = CategoryRepository.instance.getCategoryIds().get(position);
        return EffectConfigs.getFilterConfigs()[ids.size() > 1 ? ids.get(1) : 0];
    }
}
