package com.draronor.hd.vehiclehdphotoframes.vq2.management.effect;

/**
 * The CGE filter configs of the photo editor, indexed by effect id (CategoryData lists the ids of each
 * effect category). Id 0 is the empty config: no filter.
 */
public final class EffectConfigs {
    private static final String[] filterConfigs = {
            "",
            // Classic
            "@adjust contrast 1.2",
            "@adjust brightness 0.1 @adjust saturation 1.1",
            "@curve R(0, 0)(63, 101)(198, 232)(255, 255)G(0, 0)(37, 96)(214, 223)(255, 255)B(0, 0)(89, 96)(223, 185)(255, 255)",
            // Vintage
            "@adjust saturation 0.7 @adjust level 0.17 0.84 0.9",
            "@curve R(0, 0)(96, 61)(154, 177)(255, 255)@pixblend overlay 1 0 0 255 70",
            "@adjust hsl 0.02 -0.31 -0.17 @curve R(0, 0)(139, 90)(255, 255)G(0, 0)(66, 43)(255, 255)B(0, 0)(135, 120)(255, 255)",
            // Mono
            "@adjust saturation 0",
            "@colormul mat 0.34 0.48 0.22 0.34 0.48 0.22 0.34 0.48 0.22 @pixblend overlay 0.9 0.8 0.1 1 50",
            "@style sketch 0.9",
            // Warm
            "@adjust whitebalance 0.3 1",
            "@adjust colorbalance 0.99 0.52 -0.31",
            "@adjust whitebalance 0.6 1 @adjust saturation 1.2",
            // Cool
            "@adjust whitebalance -0.3 1",
            "@adjust whitebalance -0.6 1",
            "@adjust hue 0.5 @adjust whitebalance -0.2 1",
            // Vivid
            "@adjust saturation 1.5",
            "@adjust contrast 1.4 @adjust saturation 1.3",
            "@adjust sharpen 10 1.5",
            // Fade
            "@adjust contrast 0.7 @adjust brightness 0.1",
            "@adjust exposure 0.5 @adjust saturation 0.6",
            "@vignette 0.1 0.9",
            // (the eighth list)
            "@style edge 1 2",
            "@style emboss 1 2 2",
            "@style halftone 1.2"
    };

    private EffectConfigs() {
    }

    public static String[] getFilterConfigs() {
        return filterConfigs;
    }
}
