package com.draronor.hd.vehiclehdphotoframes.core.management;

import android.graphics.Bitmap;

/**
 * Effects on whole bitmaps.
 */
public final class BitmapEffectHelper {
    public static final BitmapEffectHelper INSTANCE = new BitmapEffectHelper();

    private BitmapEffectHelper() {
    }

    /** A blurred copy of the bitmap, of the same size: each pixel the mean of the square of the given radius around it. */
    public final Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        blurRowsAndTurn(pixels, turned, width, height, radius);
        blurRowsAndTurn(turned, pixels, height, width, radius);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** Blurs each row of in (width x height) and writes it as a column of out (height x width). */
    private static void blurRowsAndTurn(int[] in, int[] out, int width, int height, int radius) {
        int window = 2 * radius + 1;
        int[] sums = new int[4];
        for (int y = 0; y < height; y++) {
            int row = y * width;
            sums[0] = sums[1] = sums[2] = sums[3] = 0;
            for (int i = -radius; i <= radius; i++) {
                add(sums, in[row + Math.max(0, Math.min(i, width - 1))], 1);
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (sums[0] / window) << 24 | (sums[1] / window) << 16 | (sums[2] / window) << 8 | sums[3] / window;
                add(sums, in[row + Math.min(x + radius + 1, width - 1)], 1);
                add(sums, in[row + Math.max(x - radius, 0)], -1);
            }
        }
    }

    private static void add(int[] sums, int color, int sign) {
        sums[0] += sign * (color >>> 24);
        sums[1] += sign * (color >> 16 & 0xFF);
        sums[2] += sign * (color >> 8 & 0xFF);
        sums[3] += sign * (color & 0xFF);
    }
}
