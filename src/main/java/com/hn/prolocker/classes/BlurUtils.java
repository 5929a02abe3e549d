package com.hn.prolocker.classes;

import android.graphics.Bitmap;

/**
 * A fast blur: two passes of a box blur (each row, then each column), with the edge pixels
 * repeated beyond the border.
 */
public class BlurUtils {

    /**
     * Returns the blurred bitmap (the given one when canReuseInBitmap and it is mutable, else a
     * copy), or null when the radius is below 1.
     */
    public static Bitmap fastBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        boxBlur(pixels, out, w, h, radius, 0, w, 1);   // rows
        boxBlur(out, pixels, h, w, radius, 0, 1, w);   // columns
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs `lines` lines of `length` pixels: line i starts at i * lineStep, and its pixels are
     * pixelStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius,
                                int start, int pixelStep, int lineStep) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = start + line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, length) * pixelStep];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int x = 0; x < length; x++) {
                out[base + x * pixelStep] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int add = in[base + clamp(x + radius + 1, length) * pixelStep];
                int remove = in[base + clamp(x - radius, length) * pixelStep];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
