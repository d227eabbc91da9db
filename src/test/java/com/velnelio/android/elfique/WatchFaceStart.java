package com.velnelio.android.elfique;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the phone puts the settings and records steps, the watch shows the face, ticks, taps it
 * open and closed and puts it into ambient, and what the face drew is saved as PNG files under
 * target/. Values come from -Dcolor, -D2412, -Dsteps and -Dbattery (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceStart {

    @Test
    public void start() throws Exception {
        WatchHost watch = new WatchHost(400, 400);
        watch.putSetting("/watch_face_config_theme_color", "color", Integer.getInteger("color", 0));
        watch.putSetting("/watch_face_config_2412", "2412", Boolean.parseBoolean(System.getProperty("2412", "true")));
        watch.recordSteps(Integer.getInteger("steps", 5200));
        watch.sendBattery(Integer.getInteger("battery", 87));
        watch.show(true);
        watch.timeTick();
        watch.play(900);
        System.out.println("interactive face: " + watch.save("face-interactive"));
        watch.tap();
        watch.play(600);
        System.out.println("opened panel: " + watch.save("face-panel"));
        watch.tap();
        watch.play(600);
        watch.ambient(true);
        System.out.println("ambient face: " + watch.save("face-ambient"));
    }
}
