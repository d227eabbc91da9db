package com.velnelio.android.elfique;

import android.graphics.Bitmap;

public class ToolsColor {

/**
 * Returns a copy of the image painted in the given color. Each pixel keeps its own alpha, so the
 * shape and its transparency stay; the image given is left as it is.
 */
public static Bitmap changeImageColor(Bitmap sourceBitmap, int color) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        int[] pixels = new int[width * height];
        sourceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
        pixels[i] = (pixels[i] & 0xFF000000) | (color & 0x00FFFFFF);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }
        }
