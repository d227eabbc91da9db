/*
 * Checks changeImageColor on opaque white, transparent and half-alpha white pixels. The opaque
 * pixel takes the exact new colour, the other two keep alpha 0 and 128, and the source bitmap
 * stays white.
 */
package com.velnelio.android.elfique;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsColorTest {

    @Test
    public void changeImageColorPaintsTheShapeAndKeepsItsTransparency() {
        int[] pixels = {Color.WHITE, Color.TRANSPARENT, Color.argb(128, 255, 255, 255)};
        Bitmap image = Bitmap.createBitmap(pixels, 3, 1, Bitmap.Config.ARGB_8888);
        Bitmap tinted = ToolsColor.changeImageColor(image, Color.parseColor("#40C4FF"));
        assertEquals(Color.parseColor("#40C4FF"), tinted.getPixel(0, 0));
        assertEquals(0, Color.alpha(tinted.getPixel(1, 0)));
        assertEquals(128, Color.alpha(tinted.getPixel(2, 0)));
        assertEquals(Color.WHITE, image.getPixel(0, 0));
    }
}
