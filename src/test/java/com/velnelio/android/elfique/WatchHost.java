package com.velnelio.android.elfique;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The watch's part and the phone's part around SantaWatchFaceService under Robolectric, shared by
 * the start's example and the tests: it binds the service, asks for its engine, gives it a surface
 * over a bitmap, and steps the main thread frame by frame.
 */
class WatchHost {
    static final int FRAME_MS = 16;

    final Application application = RuntimeEnvironment.getApplication();
    final SantaWatchFaceService service = Robolectric.setupService(SantaWatchFaceService.class);
    final CanvasWatchFaceService.Engine engine =
            (CanvasWatchFaceService.Engine) ((WallpaperService) service).onCreateEngine();
    final GoogleApiClient phone = new GoogleApiClient.Builder(application).addApi(Wearable.API).build();
    final Bitmap screen;
    /** The canvas of the last frame drawn, and how many frames were drawn. */
    Canvas canvas;
    int frames;

    WatchHost(int width, int height) {
        screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        SurfaceHolder holder = new SurfaceHolder() {
            public Canvas lockCanvas() {
                frames++;
                return canvas = new Canvas(screen);
            }
            public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
            public void unlockCanvasAndPost(Canvas drawn) { }
            public Rect getSurfaceFrame() { return new Rect(0, 0, width, height); }
            public void addCallback(Callback callback) { }
            public void removeCallback(Callback callback) { }
            public boolean isCreating() { return false; }
            public void setType(int type) { }
            public void setFixedSize(int w, int h) { }
            public void setSizeFromLayout() { }
            public void setFormat(int format) { }
            public void setKeepScreenOn(boolean screenOn) { }
            public Surface getSurface() { return null; }
        };
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
    }

    /** The phone's part: a setting put into the data layer. */
    void putSetting(String path, String key, Object value) {
        DataMap dataMap = new DataMap();
        if (value instanceof Boolean) {
            dataMap.putBoolean(key, (Boolean) value);
        } else {
            dataMap.putInt(key, (Integer) value);
        }
        Wearable.DataApi.putDataItem(phone, path, dataMap);
    }

    void recordSteps(int steps) {
        Fitness.HistoryApi.recordSteps(phone, steps);
    }

    void sendBattery(int level) {
        application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
    }

    void show(boolean visible) {
        engine.onVisibilityChanged(visible);
        frame();
    }

    void tap() {
        engine.onTapCommand(WatchFaceService.TAP_TYPE_TAP, screen.getWidth() / 2, screen.getHeight() / 2, 0);
    }

    void ambient(boolean inAmbientMode) {
        engine.onAmbientModeChanged(inAmbientMode);
        frame();
    }

    void timeTick() {
        engine.onTimeTick();
        frame();
    }

    /** Lets a frame's time pass, on the clock and on the main thread. */
    void frame() {
        try {
            Thread.sleep(FRAME_MS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
    }

    /** Plays frames for at least that long, and at least one frame for each 30 ms animation step. */
    void play(long millis) {
        long end = System.currentTimeMillis() + millis;
        for (int i = 0; i < millis / 30 || System.currentTimeMillis() < end; i++) {
            frame();
        }
    }

    File save(String name) throws IOException {
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
