/*
 * Stand-in for CanvasWatchFaceService of the watch's face host library
 * (android.support.wearable.watchface), which no registry reached here serves: an engine that draws
 * the face on the canvas of the SurfaceHolder that the host gave it, a frame after invalidate().
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WatchFaceService {

    public class Engine extends WatchFaceService.Engine {
        private static final long FRAME_MS = 16;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawFrame = this::drawFrame;
        private SurfaceHolder holder;

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            this.holder = holder;
        }

        /** Has the face drawn once more a frame later, on the main thread; a pending draw takes no other. */
        public void invalidate() {
            if (!handler.hasCallbacks(drawFrame)) {
                handler.postDelayed(drawFrame, FRAME_MS);
            }
        }

        /** A destroyed engine draws no more. */
        @Override
        public void onDestroy() {
            handler.removeCallbacks(drawFrame);
            super.onDestroy();
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        private void drawFrame() {
            Canvas canvas = holder.lockCanvas();
            onDraw(canvas, holder.getSurfaceFrame());
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
