/*
 * Drives SantaWatchFaceService through a WatchHost, which binds the service, hands its engine a
 * surface over a bitmap and steps the main looper frame by frame. It then checks what the frames
 * drew. Text tests read the draw calls that ShadowCanvas recorded on the last frame's canvas, and
 * native graphics tests read pixels of the host's screen bitmap. Settings, step records and
 * battery levels go in through the host. The background images are read by reflection from a
 * static field of the service.
 */
package com.velnelio.android.elfique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** What the face does, each part driven as the start drives it, then the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class SantaWatchFaceServiceTest {
    private static final String THEME_COLOR = "/watch_face_config_theme_color";
    private static final String CLOCK_2412 = "/watch_face_config_2412";
    /**
     * The time as two two-digit fields with a space, e.g. "09 41".
     */
    private static final String TWO_DIGITS_TWO_DIGITS = "\\d\\d \\d\\d";

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh 400×400 host; the
     * surface test swaps in a 360×320 one.
     */
    private WatchHost watch = new WatchHost(400, 400);

    /**
     * Only the last frame's text: the host's lockCanvas makes a new Canvas for each frame, so a
     * count such as 3 or 4 is the count for one frame.
     */
    private List<ShadowCanvas.TextHistoryEvent> drawnTexts() {
        ShadowCanvas canvas = shadowOf(watch.canvas);
        List<ShadowCanvas.TextHistoryEvent> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i));
        }
        return texts;
    }

    private List<String> drawnStrings() {
        List<String> strings = new ArrayList<>();
        drawnTexts().forEach(text -> strings.add(text.text));
        return strings;
    }

    /**
     * An owner of null reads a static field, as the image array is read.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * With no setting put, the time uses the default theme colour #FFC107. The two extra frames
     * show that the interactive face keeps asking for redraws, unlike the ambient face.
     */
    @Test
    public void interactiveFaceDrawsTimeDateAndSecondsInThemeColourFrameAfterFrame() {
        watch.show(true);
        List<ShadowCanvas.TextHistoryEvent> texts = drawnTexts();
        assertEquals(3, texts.size());
        assertTrue(texts.get(0).text.matches(TWO_DIGITS_TWO_DIGITS));
        assertEquals(Color.parseColor("#FFC107"), texts.get(0).paint.getColor());
        assertEquals(new SimpleDateFormat("EEEE dd MMM").format(new Date()), texts.get(1).text);
        assertTrue(texts.get(2).text.matches("\\d\\d"));
        int frames = watch.frames;
        watch.frame();
        watch.frame();
        assertEquals(frames + 2, watch.frames);
    }

    /**
     * The hour runs 00–11 at any time of day, so noon shows 00, and 13:05 is drawn "01 05" with
     * "pm". Ambient draws only these two strings.
     */
    @Test
    public void twelveHourClockShowsAmOrPmOnInteractiveAndAmbientFaces() {
        watch.putSetting(CLOCK_2412, "2412", false);
        watch.show(true);
        String amPm = new SimpleDateFormat("aa").format(new Date()).toLowerCase();
        List<String> texts = drawnStrings();
        assertTrue(texts.get(0).matches("(0\\d|1[01]) \\d\\d"));
        assertEquals(amPm, texts.get(1));
        watch.ambient(true);
        texts = drawnStrings();
        assertEquals(2, texts.size());
        assertTrue(texts.get(0).matches("(0\\d|1[01]) \\d\\d"));
        assertEquals(amPm, texts.get(1));
    }

    /**
     * Playing 100 ms in ambient draws no frame, so the ambient face is drawn once per change. The
     * brightest pixel of rows 0–199 being white shows that the time is white. On leaving ambient,
     * the centre pixel changes at once and another colour shows at (200, 250) after 600 ms.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ambientFaceDrawsTimeInWhiteOnceAndLeavingReplaysTheClosingFrames() {
        watch.show(true);
        watch.ambient(true);
        int frames = watch.frames;
        watch.play(100);
        assertEquals(frames, watch.frames);
        assertEquals(Color.rgb(40, 40, 40), watch.screen.getPixel(200, 300));
        assertEquals(Color.rgb(16, 32, 64), watch.screen.getPixel(5, 5));
        assertEquals(Color.WHITE, brightestPixel(0, 0, 400, 200));
        watch.ambient(false);
        assertEquals(Color.rgb(198, 40, 40), watch.screen.getPixel(200, 200));
        watch.play(600);
        assertEquals(Color.rgb(27, 94, 32), watch.screen.getPixel(200, 250));
    }

    /**
     * Right and bottom are excluded. A pixel replaces the kept one only when it is strictly
     * brighter, so a tie keeps the first found. The result is 0 when nothing is brighter.
     */
    private int brightestPixel(int left, int top, int right, int bottom) {
        int brightest = 0;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                int pixel = watch.screen.getPixel(x, y);
                brightest = Color.luminance(pixel) > Color.luminance(brightest) ? pixel : brightest;
            }
        }
        return brightest;
    }

    /**
     * Battery 64 is sent as a sticky broadcast before show, so the receiver registered later still
     * gets it. With no steps recorded, the panel shows 5017 steps.
     */
    @Test
    public void tapOpensThePanelAndASecondTapClosesIt() {
        watch.sendBattery(64);
        watch.show(true);
        watch.tap();
        watch.play(600);
        assertEquals(List.of("5017 Steps", "3762 Meters", "165 Kcal", "64 %"), drawnStrings());
        watch.tap();
        watch.play(600);
        assertTrue(drawnStrings().get(0).matches(TWO_DIGITS_TWO_DIGITS));
        assertEquals(3, drawnStrings().size());
    }

    /**
     * The history stub sums 1000 + 234 into 1234, and its result is posted, so it shows only after
     * a frame. A tick reads again: 1334. The meters and kcal fit steps × 0.75 and steps × 0.033
     * with the fraction dropped: 1000.5 → 1000, 44.02 → 44, 3762.75 → 3762, 165.56 → 165.
     */
    @Test
    public void stepsAreTheDailyTotalReadOnConnectAndOnTimeTicks() {
        watch.recordSteps(1000);
        watch.recordSteps(234);
        watch.show(true);
        watch.tap();
        watch.play(600);
        assertEquals("1234 Steps", drawnStrings().get(0));
        watch.recordSteps(100);
        watch.timeTick();
        assertEquals("1334 Steps", drawnStrings().get(0));
        assertEquals("1000 Meters", drawnStrings().get(1));
        assertEquals("44 Kcal", drawnStrings().get(2));
    }

    /**
     * readDailyTotal fixes its total when it is called, so the first tick's read is 100. Had the
     * second tick started a read while that result was pending, the frame would show 150. Showing
     * 100 proves that the second read was skipped.
     */
    @Test
    public void aStepsReadWaitsForTheOneUnderWay() {
        watch.recordSteps(100);
        watch.show(true);
        watch.tap();
        watch.play(600);
        watch.engine.onTimeTick();
        watch.recordSteps(50);
        watch.engine.onTimeTick();
        watch.frame();
        assertEquals("100 Steps", drawnStrings().get(0));
        watch.timeTick();
        assertEquals("150 Steps", drawnStrings().get(0));
    }

    /**
     * The level sent while hidden still shows after show(true), because a sticky broadcast reaches
     * a receiver registered later.
     */
    @Test
    public void batteryReceiverHeldWhileVisibleAndLetGoWhenHidden() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        Intent timeZone = new Intent(Intent.ACTION_TIMEZONE_CHANGED);
        watch.show(true);
        assertTrue(shadowOf(watch.application).hasReceiverForIntent(battery));
        assertTrue(shadowOf(watch.application).hasReceiverForIntent(timeZone));
        watch.show(false);
        assertFalse(shadowOf(watch.application).hasReceiverForIntent(battery));
        assertFalse(shadowOf(watch.application).hasReceiverForIntent(timeZone));
        watch.sendBattery(42);
        watch.show(true);
        watch.tap();
        watch.play(600);
        assertEquals("42 %", drawnStrings().get(3));
    }

    /**
     * Colour 2 gives #40C4FF and colour 3 gives #FF80AB at (60, 200). A change made while the face
     * is shown takes effect within two frames, and both settings are stored under their data-map
     * keys.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void phoneSettingsAreAppliedOnConnectAndOnChangeAndStored() {
        watch.putSetting(THEME_COLOR, "color", 2);
        watch.putSetting(CLOCK_2412, "2412", false);
        watch.show(true);
        assertEquals(Color.parseColor("#40C4FF"), watch.screen.getPixel(60, 200));
        watch.putSetting(THEME_COLOR, "color", 3);
        watch.frame();
        watch.frame();
        assertEquals(Color.parseColor("#FF80AB"), watch.screen.getPixel(60, 200));
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(watch.application).getInt("color", 0));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(watch.application).getBoolean("2412", true));
    }

    /**
     * The "color" key on the wrong path, and the right path without that key, are both ignored.
     */
    @Test
    public void settingsOnAnotherPathOrWithoutTheirKeyChangeNothing() {
        watch.putSetting("/watch_face_config_other", "color", 3);
        watch.putSetting(THEME_COLOR, "2412", 3);
        watch.show(true);
        assertEquals(Color.parseColor("#FFC107"), drawnTexts().get(0).paint.getColor());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(watch.application).contains("color"));
    }

    /**
     * The ambient face draws once, so exactly one more frame means the broadcast caused the
     * redraw. The default TimeZone is JVM-wide, so it is restored for the other tests.
     */
    @Test
    public void timeZoneChangeMovesTheShownTimeAndRedraws() {
        TimeZone before = TimeZone.getDefault();
        try {
            watch.show(true);
            watch.ambient(true);
            int frames = watch.frames;
            TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
            watch.application.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            watch.frame();
            assertEquals(frames + 1, watch.frames);
            assertEquals(new SimpleDateFormat("HH mm").format(new Date()), drawnStrings().get(0));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    /**
     * The time and date text sizes of 91 and 33 follow from the width of 360.
     */
    @Test
    public void surfaceChangeScalesImagesToItsHeightAndSizesTextByItsWidth() throws Exception {
        watch = new WatchHost(360, 320);
        watch.engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 360, 320);
        watch.show(true);
        Bitmap[] images = (Bitmap[]) field(null, SantaWatchFaceService.class, "mBackgroundBitmap");
        assertEquals(36, images.length);
        assertEquals(320, images[15].getHeight());
        assertEquals(91f, drawnTexts().get(0).paint.getTextSize(), 0f);
        assertEquals(33f, drawnTexts().get(1).paint.getTextSize(), 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void destroyLetsGoOfThePhoneAndRecyclesTheSharedImages() throws Exception {
        watch.engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 100, 100);
        watch.frame();
        watch.engine.onDestroy();
        watch.service.onDestroy();
        for (Bitmap image : (Bitmap[]) field(null, SantaWatchFaceService.class, "mBackgroundBitmap")) {
            assertTrue(image.isRecycled());
        }
        watch.putSetting(THEME_COLOR, "color", 3);
        watch.frame();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(watch.application).contains("color"));
        new WatchHost(100, 100).show(true);
    }
}
