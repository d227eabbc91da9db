/*
 * Draws an animated watch face on a canvas. In interactive mode it shows a static face with time,
 * date and seconds, and a tap plays a 12-frame opening sequence, each frame with a theme-tinted
 * overlay, that ends on a page showing steps, distance, calories and battery level. Ambient mode
 * draws a plain face with the time only. Every image comes from one resource array, scaled to the
 * surface height in onSurfaceChanged, and each layer is picked by an offset from NbimagesAnimation
 * into that static array. Step totals come from a Fit daily-total request made on Fit connection
 * and on each time tick, battery level comes from a broadcast receiver registered while visible,
 * and the color index and 12/24-hour flag come from Wearable data items written to shared
 * preferences, which onDraw reads on every frame.
 */
package com.velnelio.android.elfique;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.SurfaceHolder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.result.DailyTotalResult;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class SantaWatchFaceService  extends CanvasWatchFaceService {
        private static final String TAG = "SantaWatchFaceService";
public static final int[] COMPLICATION_IDS = {0, 1};
/**
 * Last "level" extra from the battery broadcast, or 0 when the extra is absent; the open page
 * draws it followed by a percent sign.
 */
private int batteryPct;
        private static final int LEFT_DIAL_COMPLICATION = 0;
private static final int RIGHT_DIAL_COMPLICATION = 1;
/**
 * Shared by every engine of the service: onSurfaceChanged replaces it with freshly scaled bitmaps
 * and onDestroy recycles each entry, so it stays null until the first surface change.
 */
private static Bitmap[] mBackgroundBitmap;
private Paint mComplicationPaint;
    private int mComplicationsY;

final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){

@Override
public void onReceive(Context ctxt, Intent intent){
        SantaWatchFaceService.this.batteryPct = intent.getIntExtra("level", 0);
        }

        };

@Override
public Engine onCreateEngine(){
        return new Engine();
        }

@Override
public void onDestroy(){
        // Each entry is a scaled copy made by scaleBitmaps and never the drawable's own bitmap, so
        // recycling them leaves the resources themselves usable.
        for(int i=0;i<mBackgroundBitmap.length;i++){

        mBackgroundBitmap[i].recycle();
        }
        super.onDestroy();
        }



        private class Engine extends CanvasWatchFaceService.Engine

        implements DataApi.DataListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<DailyTotalResult>{



private static final float COMPLICATION_TEXT_SIZE = 38;
private static final int COMPLICATION_TAP_BUFFER = 40;
/**
 * Hyperspeed turns the hour hand one full turn over the 800 ms window and the minute hand twice as
 * fast.
 */
private static final int HYPERSPEED_HOUR_TO_MINUTE_SPEED_RATIO = 2;
private static final int HYPERSPEED_DURATION_MS = 800;
/**
 * Paths and keys of the data items read by updateParamsForDataItem; TAG_COLOR and TAG_2412 also
 * name the shared preferences they are saved under.
 */
private static final String PARAM_DATA_THEME_COLOR = "/watch_face_config_theme_color";
private static final String TAG_COLOR = "color";
private static final String PARAM_DATA_THEME_2412 = "/watch_face_config_2412";
private static final String TAG_2412 = "2412";
        private final Resources mResources = getResources();
public Bitmap mHrHand;
public Bitmap mMinHand;
private Paint mFilterPaint = new Paint();
/**
 * Set once in onCreate to a value from 0 to 3.
 */
public int randomRotation;
private boolean mRegisteredTimeZoneReceiver = false;
        private float mCenterX;
private float mCenterY;
private float mSecondDeg;
private float mMinDeg;
private float mHrDeg;

/**
 * Current frame of the open/close sequence, from 0 (closed) to NbimagesAnimation (fully open);
 * drawAnimationLayer steps it one frame at a time toward the end chosen by a tap.
 */
private int cpt = 0;
private int cptAnimationHOverboard=0;


private SharedPreferences settings;
private SimpleDateFormat sdfAA = new SimpleDateFormat("aa");
private SimpleDateFormat sdfseconde = new SimpleDateFormat("ss");
private SimpleDateFormat sdf12Normal =new SimpleDateFormat("KK mm");
private SimpleDateFormat sdf24Normal =new SimpleDateFormat("HH mm");
private SimpleDateFormat sdf24HourHH =new SimpleDateFormat("HH");
private SimpleDateFormat sdf24MinuteMM =new SimpleDateFormat("mm");
private SimpleDateFormat sdf12HourHH =new SimpleDateFormat("hh");
private SimpleDateFormat sdf12MinuteMM =new SimpleDateFormat("mm");

private SimpleDateFormat sdfDate =new SimpleDateFormat(getResources().getString(R.string.DateEEEEdddMMM));
private SimpleDateFormat sdfDate1 =new SimpleDateFormat("EEEE");
private SimpleDateFormat sdfDate2 =new SimpleDateFormat("dd MMM");
private SimpleDateFormat dateFormatH;
private int mMinutes;
/**
 * true shows 24-hour time; it starts true and changes only when a 2412 data item arrives,
 * including the stored items read on Wear connection.
 */
private boolean m2412 = true;
/**
 * Start of the frame timeline that frame steps are timed from; -1 means unset, and
 * drawAnimationLayer sets it on the first interactive frame.
 */
private long mTimeMotionStart = -1;
        private final Rect mCardBounds = new Rect();

private int mWidth = -1;
private int mHeight = -1;
private Paint mPainTextMarauder = new Paint();
private Paint mPainTextNormal = new Paint();
        /**
         * Base text sizes before the width factor; onSurfaceChanged resets them to these values
         * and then rescales them.
         */
        private double SIZE_HOUR_ELFIQUE =13;
        private double SIZE_HOUR_NORMAL =5.05;

public boolean openOrClose = false;
/**
 * true while the face is opening or open; each tap in interactive mode flips it and sets cpt to
 * the matching starting frame.
 */
public boolean animation = false;
public boolean animation2 = false;
public Random random = new Random();
/**
 * Number of animation frames, and also the base offset of every static layer and tinted overlay in
 * mBackgroundBitmap.
 */
public int NbimagesAnimation = 12;
public boolean bIswear = true;
        private Typeface pencilFont;
        private Typeface tenwgarTypeFace;
private boolean initialisationDone=false;
        private GoogleApiClient mGoogleApiClient, mGoogleApiFitClient;
        private boolean mAmbient;
        private SharedPreferences.Editor edit;

/**
 * Whether the display supports fewer bits for each color in ambient mode.
 */
private boolean mLowBitAmbient;

/**
 * Whether the display supports burn in protection in ambient mode.
 */
private boolean mBurnInProtection;
private Calendar mCalendar;



        /**
         * Keeps the calendar and every drawn format on the current zone, so the time does not stay
         * on the zone in effect when the formats were made.
         */
        final BroadcastReceiver mTimeZoneReceiver = new BroadcastReceiver() {
@Override
public void onReceive(Context context, Intent intent) {
        mCalendar.setTimeZone(TimeZone.getDefault());
        setFormatsTimeZone();
        invalidate();
        }
        };




/**
 * Only stored; nothing in the drawing reads it.
 */
private boolean mMute;
private float mScale;

@Override
public void onCreate(SurfaceHolder holder) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "onCreate");
        }
        super.onCreate(holder);


        // Tap events must be accepted or onTapCommand never receives taps; the system clock is
        // hidden because the face draws its own time.
        setWatchFaceStyle(new WatchFaceStyle.Builder(SantaWatchFaceService.this)
        .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
        .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
        .setStatusBarGravity(0)
        .setShowSystemUiTime(false)
        .setAcceptsTapEvents(true)

        .build());

        // Cleared so that the first findFitnessDataSources call after connection can send a
        // request.
        mStepsRequested = false;

        // The Fit client gets the engine and an inline callback; the inline onConnected makes the
        // first step request as soon as the history API is usable.
        mGoogleApiFitClient = new GoogleApiClient.Builder(SantaWatchFaceService.this)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(Fitness.HISTORY_API)
        .addConnectionCallbacks(
        new GoogleApiClient.ConnectionCallbacks() {
@Override
public void onConnected(Bundle bundle) {
        Log.i(TAG, "Connected Fit !!!");

        findFitnessDataSources();

        }

@Override
public void onConnectionSuspended(int i) {
        if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
        Log.i(TAG, "Connection Fit lost.  Cause: Network Lost.");
        } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
        Log.i(TAG, "Connection Fit lost.  Reason: Service Disconnected");
        }
        }
        }
        )
        .useDefaultAccount()
        .build();
        // The Wear client also registers the engine as a callback, so the engine's onConnected
        // adds the data listener and reads stored items once this client connects.
        mGoogleApiClient = new GoogleApiClient.Builder(SantaWatchFaceService.this)
        .addApi(Wearable.API)
        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
@Override
public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "Connected Wear !!!");

        }

@Override
public void onConnectionSuspended(int i) {
        if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
        Log.i(TAG, "Connection Wear  lost.  Cause: Network Lost.");
        } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
        Log.i(TAG, "Connection Wear lost.  Reason: Service Disconnected");
        }
        }
        })
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build();
        // Both connects are asynchronous; nothing drawn depends on them finishing, since steps
        // start at 5017 and the color index at 0.
        mGoogleApiClient.connect();


        mGoogleApiFitClient.connect();
        // Added before the connection completes; this listener acts only on items at "/count".
        Wearable.DataApi.addListener(mGoogleApiClient, this);
        settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        edit = settings.edit();
        randomRotation = new Random().nextInt(4);




        // Runs last because the paints, typefaces and calendar it sets up are needed by the first
        // onSurfaceChanged and onDraw.
        init();
        }

/**
 * Sends at most one step request at a time: mStepsRequested stays true until the callback runs, so
 * calls from onTimeTick while a request is pending, or before the Fit client connects, do nothing.
 */
private void findFitnessDataSources() {

        if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "getTotalSteps()");
        }

        if (mGoogleApiFitClient != null && mGoogleApiFitClient.isConnected() && !mStepsRequested) {
        mStepsRequested = true;

        // READ_HISTORY_API REQUEST
        PendingResult<DailyTotalResult> stepsResult =
        Fitness.HistoryApi.readDailyTotal(
        mGoogleApiFitClient,
        DataType.TYPE_STEP_COUNT_DELTA);

        stepsResult.setResultCallback(
        new ResultCallback<DailyTotalResult>() {
@Override
public void onResult(@NonNull DailyTotalResult dailyTotalResult) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "mGoogleApiAndFitCallbacks.onResult(): " + dailyTotalResult);
        }
        // Cleared before the status check so a failed result still lets the next tick retry.
        mStepsRequested = false;
        if (dailyTotalResult.getStatus().isSuccess()) {
        List<DataPoint> points = dailyTotalResult.getTotal().getDataPoints();
        if (!points.isEmpty()) {
        // Only the first data point is read; an empty total keeps the previous count, which starts
        // at 5017.
        mStepsTotal = points.get(0).getValue(Field.FIELD_STEPS).asInt();
        Log.d(TAG, "steps updated: " + mStepsTotal);
        }
        } else {
        Log.e(TAG, "onResult() failed! " + dailyTotalResult.getStatus().getStatusMessage());
        }
        }
        });

        }


        }

        private void init() {
        mCalendar = Calendar.getInstance();
        Log.e("MAX memorie","" + Runtime.getRuntime().maxMemory() / 1024 / 1024);
        Log.e("width","" + mWidth);

        // lis.ttf is the main face for both text paints; pencil2.ttf goes into mPainTextNormal
        // only while the open page draws its figures.
        tenwgarTypeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "lis.ttf");
        pencilFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "pencil2.ttf");


        mPainTextMarauder.setColor(Color.BLACK);
        mPainTextMarauder.setTypeface(tenwgarTypeFace);
        mPainTextMarauder.setTextAlign(Paint.Align.CENTER);
        mPainTextMarauder.setAntiAlias(true);
        mPainTextMarauder.setFilterBitmap(true);
        // Both paints get a black glow of radius 10 so text stays readable over the background
        // layers.
        mPainTextMarauder.setShadowLayer(10, 0, 0, Color.BLACK);
        mPainTextNormal.setShadowLayer(10, 0, 0, Color.BLACK);
        mPainTextNormal.setColor(Color.BLACK);
        mPainTextNormal.setTypeface(tenwgarTypeFace);

        mPainTextNormal.setAntiAlias(true);
        mPainTextNormal.setFilterBitmap(true);

        mFilterPaint.setAntiAlias(true);
        mFilterPaint.setFilterBitmap(true);


        // Picks the combined hour-and-minute format that matches m2412; updateParamsForDataItem
        // repeats this choice when the flag changes.
        if(m2412){
        dateFormatH=sdf24Normal;}else {dateFormatH=sdf12Normal;}


        }



@Override
public void onTapCommand(
        int tapType,
        int x,
        int y,
        long eventTime) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "onTapCommand");
        }
        super.onTapCommand(tapType, x, y, eventTime);

        switch (tapType) {
        case TAP_TYPE_TAP:
        // Taps are ignored in ambient mode, where no animation is drawn.
        if(!mAmbient){


        // Closing: cpt starts at NbimagesAnimation so drawAnimationLayer steps the frames back
        // down to 0, and the new hyperspeed start spins the hands again.
        if(animation){
        animation = false;
        animation2 = false;
        mHyperSpeedStartTime = System.currentTimeMillis();
        cpt = NbimagesAnimation;
        cptAnimationHOverboard = 0;
        mTimeMotionStart = System.currentTimeMillis();

        }else {
        // Opening: cpt starts at 0 and counts up to NbimagesAnimation, where the open page with
        // the figures is drawn.
        animation2 = true;
        animation = true;
        cpt = 0;
        cptAnimationHOverboard = 0;
        mHyperSpeedStartTime = System.currentTimeMillis();

        mTimeMotionStart = System.currentTimeMillis();
        }


        }

        break;
        }

        }

@Override
public void onAmbientModeChanged(boolean inAmbientMode) {
        Log.e(TAG, "onAmbientModeChanged, " + (inAmbientMode ? "ambient" : "ACTIVE"));
        super.onAmbientModeChanged(inAmbientMode);
        if (inAmbientMode){

        // -1 disables hyperspeed, because -1 + 800 = 799 ms since the epoch, which is always
        // before the current time.
        mHyperSpeedStartTime=-1;
        }else{

        // Leaving ambient restarts both clocks, so the hands spin and the closing frames play from
        // the current time.
        mHyperSpeedStartTime = System.currentTimeMillis();
        mTimeMotionStart = System.currentTimeMillis();
        // Leaving ambient replays the closing frames from the last one.
        cpt = NbimagesAnimation;
        animation = false;

        }

        // Redraws only on a real change of mode.
        if (mAmbient != inAmbientMode) {
        mAmbient = inAmbientMode;

        invalidate();
        }

        }

@Override
public void onInterruptionFilterChanged(int interruptionFilter) {
        super.onInterruptionFilterChanged(interruptionFilter);
        boolean inMuteMode = (interruptionFilter == WatchFaceService.INTERRUPTION_FILTER_NONE);

        if (mMute != inMuteMode) {
        mMute = inMuteMode;
        }

        }

@Override
public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        // Center, bitmaps and text sizes all follow the new surface, so nothing can be drawn
        // correctly before this runs.
        mWidth = width;
        mHeight = height;

        Log.e("SurfaceChanged", "1111111111111111");

        mCenterX = mWidth/2f;
        mCenterY = mHeight/2f;
        // Indices used in drawing are 0..12 for frames, 13, 14, 15, 17, 18 and 19 for static
        // layers, and 23..35 for tinted overlays, so the array must hold at least 36 entries.
        mBackgroundBitmap = scaleBitmaps(R.array.backgroundIds,mHeight);
        // Both alias entries of the shared array, so onDestroy recycles them along with it.
        mMinHand = mBackgroundBitmap[NbimagesAnimation+7];
        mHrHand = mBackgroundBitmap[NbimagesAnimation+5];

        // Each factor multiplies the 13 / 5.05 starting value, whatever surface came before. At
        // width 400 this gives 13 * 7.7 = 100.1, truncated to a text size of 100, and
        // 5.05 * 7.7 = 38.885, truncated to 38.
        SIZE_HOUR_ELFIQUE = 13;
        SIZE_HOUR_NORMAL = 5.05;
        if (mWidth >= 460) {
        SIZE_HOUR_ELFIQUE = SIZE_HOUR_ELFIQUE * 8.5;
        SIZE_HOUR_NORMAL = SIZE_HOUR_NORMAL * 8.5;



        }else if(mWidth >= 400){

        SIZE_HOUR_ELFIQUE = SIZE_HOUR_ELFIQUE*(7.7);
        SIZE_HOUR_NORMAL = SIZE_HOUR_NORMAL*(7.7);



        }else if(mWidth >= 360){

        // At width 360 the two factors differ: 13 * 7 = 91 and 5.05 * 6.7 = 33.835, which
        // truncates to 33.
        SIZE_HOUR_ELFIQUE  = SIZE_HOUR_ELFIQUE*(7);
        SIZE_HOUR_NORMAL =SIZE_HOUR_NORMAL*(6.7);

        }else if(mWidth >= 320){


        SIZE_HOUR_ELFIQUE  = SIZE_HOUR_ELFIQUE*(5.9);
        SIZE_HOUR_NORMAL = SIZE_HOUR_NORMAL*(5.9);

        }else if(mWidth >= 280){

        SIZE_HOUR_ELFIQUE  = SIZE_HOUR_ELFIQUE*(5);
        SIZE_HOUR_NORMAL = SIZE_HOUR_NORMAL*(5);

        }else{

        // Below width 280: 13 * 4.4 = 57.2 truncates to 57, and 5.05 * 4.4 = 22.22 truncates to
        // 22.
        SIZE_HOUR_ELFIQUE  = SIZE_HOUR_ELFIQUE*(4.4);
        SIZE_HOUR_NORMAL = SIZE_HOUR_NORMAL*(4.4);}





        mPainTextMarauder.setTextSize((int)SIZE_HOUR_ELFIQUE);
        mPainTextNormal.setTextSize((int)SIZE_HOUR_NORMAL);

        }

        /**
         * Returns the drawables' own bitmaps at resource size, without scaling or copying.
         */
        private Bitmap[] loadBitmaps(int bitmapArray) {
        int[] backgroundResources = getIntArray(bitmapArray);
        Bitmap[] backgroundBitmaps = new Bitmap[backgroundResources.length];
        for (int i = 0; i < backgroundResources.length; i++) {
        Drawable backgroundDrawable =
        mResources.getDrawable(backgroundResources[i]);
        backgroundBitmaps[i] = ((BitmapDrawable) backgroundDrawable).getBitmap();
        }
        return backgroundBitmaps;
        }

        // Scales every bitmap to the given height, keeping the aspect ratio.
        private Bitmap[] scaleBitmaps(int bitmapArray, float height) {
        // Example: a 300 x 300 drawable with height 454 gets scale 1.513 and becomes 454 x 454.
        // Every entry must be a BitmapDrawable or the cast throws.
        int[] backgroundResources = getIntArray(bitmapArray);
        Bitmap[] backgroundBitmaps = new Bitmap[backgroundResources.length];
        for (int i = 0; i < backgroundBitmaps.length; i++) {
        Drawable backgroundDrawable =
        mResources.getDrawable(backgroundResources[i]);
        backgroundBitmaps[i] = ((BitmapDrawable) backgroundDrawable).getBitmap();


        // Each image gets its own factor from its own height, so images of different heights all
        // end at the surface height. The width uses the same factor and truncates: a 301-pixel
        // width at 454 / 300 becomes 455.
        final float scale = height / backgroundBitmaps[i].getHeight();

        backgroundBitmaps[i] = Bitmap.createScaledBitmap(backgroundBitmaps[i],(int)(backgroundBitmaps[i].getWidth()*scale),(int)(backgroundBitmaps[i].getHeight()*scale),true);
        // At the same size createScaledBitmap returns the drawable's own bitmap, which onDestroy
        // must not recycle, so a copy is kept instead.
        if (backgroundBitmaps[i] == ((BitmapDrawable) backgroundDrawable).getBitmap()) {
        backgroundBitmaps[i] = backgroundBitmaps[i].copy(backgroundBitmaps[i].getConfig(), false);
        }

        }
        return backgroundBitmaps;
        }

/**
 * Returns the input object itself when the truncated size is unchanged: scale 1.001 on a 400 x 400
 * bitmap gives 400.4, which truncates to 400, so no new bitmap is made.
 */
private Bitmap scaleBitmap(Bitmap bitmap, float scale) {

        final int newWidth = (int) (bitmap.getWidth() * scale);
        final int newHeight = (int) (bitmap.getHeight() * scale);

        if (bitmap.getWidth() == newWidth && bitmap.getHeight() == newHeight)
        return bitmap;

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        }

private long mHyperSpeedStartTime = -1;
private boolean mStepsRequested;

@Override
public void onDraw(Canvas canvas, Rect bounds) {
        // Every frame reads the clock anew; the hand angles, texts and frame timings below all use
        // this moment.
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        // The stored index, 0 by default, selects a string from the colors array and is parsed on
        // every frame, so a new preference shows on the next draw.
        mPainTextMarauder.setColor(Color.parseColor(getColor(settings.getInt(TAG_COLOR,0))));
        mPainTextNormal.setColor(Color.parseColor(getColor(settings.getInt(TAG_COLOR,0))));

        if (mAmbient) {

        bIswear = true;
        canvas.save();

        // Draw the background.

        canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation+2], 0, 0, mFilterPaint);
        canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation+3], 0, 0, mFilterPaint);
        // White overrides the theme color for this frame only; the next onDraw resets both paints
        // from the preference.
        mPainTextMarauder.setColor(Color.WHITE);
        mPainTextNormal.setColor(Color.WHITE);

        canvas.save();
        canvas.rotate(mSecondDeg, mCenterX, mCenterY);

        canvas.restore();

        if(m2412){

        canvas.drawText(sdf24Normal.format(mCalendar.getTime()).toLowerCase(),
        mCenterX,
        mCenterY,
        mPainTextMarauder);

        }
        else {

        // The pair is centered as a whole. With center c, time width t and am/pm width a, the
        // centered time sits at c - a/2 and the left-aligned am/pm starts where the time ends. For
        // c = 200, t = 200 and a = 40, the time spans 80..280 and the am/pm 280..320.
        canvas.drawText(sdf12Normal.format(mCalendar.getTime()).toLowerCase(),(mCenterX) - (mPainTextNormal.measureText(sdfAA.format(mCalendar.getTime()).toLowerCase()) / 2f),
        mCenterY,
        mPainTextMarauder);

        canvas.drawText(sdfAA.format(mCalendar.getTime()).toLowerCase(),
        (mCenterX) + (mPainTextMarauder.measureText(sdf12Normal.format(mCalendar.getTime()).toLowerCase())/ 2f) - (mPainTextNormal.measureText(sdfAA.format(mCalendar.getTime()).toLowerCase()) / 2f),
        mCenterY,
        mPainTextNormal);



        }


        canvas.restore();

        } else {


        // Angles use 6 degrees per minute or second and 30 per hour plus minute fraction; getHours
        // runs 0..23, so 15:30 gives (15 + 0.5) * 30 = 465.
        mMinutes = mCalendar.getTime().getMinutes();
        mMinDeg = mMinutes * 6;
        mSecondDeg = mCalendar.getTime().getSeconds() * 6;
        mHrDeg = (mCalendar.getTime().getHours() + mMinutes / 60.0f) * 30;

        // Apply "hyperspeed" rotation to hands if necessary.
        if (System.currentTimeMillis() <=
        (mHyperSpeedStartTime + HYPERSPEED_DURATION_MS)) {
        // Offset is the fraction of the 800 ms window turned into degrees: 200 ms in gives 90, so
        // the minute angle gains 180 and the hour angle 90, both taken modulo 360.
        long offsetMs = System.currentTimeMillis() -
        mHyperSpeedStartTime;
        long offsetDegrees =
        (long) ((offsetMs / (float) HYPERSPEED_DURATION_MS) * 360);
        mMinDeg = (mMinDeg + offsetDegrees *
        HYPERSPEED_HOUR_TO_MINUTE_SPEED_RATIO) % 360;
        mHrDeg = (mHrDeg + offsetDegrees) % 360;
        }

        drawAnimationLayer(canvas, mCenterX, mCenterY);


        }


        // Keeps a continuous redraw loop while visible and interactive, which the timed frame
        // steps rely on; ambient redraws come from onTimeTick and events.
        if (isVisible() && !isInAmbientMode()) {
        invalidate();
        }

        }

/**
 * Draws the interactive face for the current state: closed (static face, plus closing frames while
 * cpt > 0), opening (frames while cpt < NbimagesAnimation) or open (figures page).
 */
private void drawAnimationLayer (Canvas canvas, float mCenterX, float mCenterY){


        // Ambient clears the timeline so the next interactive frame starts it again.
        if (mAmbient){ mTimeMotionStart = -1;


        }else {
        if (mTimeMotionStart < 0) {
        mTimeMotionStart = System.currentTimeMillis();
        }
        if (!animation) {

            // Static face: layers 15, 13, the tinted layer 18 and layer 17, then time, date and
            // seconds.
            canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation+3], 0, 0, mFilterPaint);
            canvas.save();


            canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation+1], 0, 0, mFilterPaint);
            // Layer 18 goes through ToolsColor.changeImageColor with the same theme color as the
            // text.
            canvas.drawBitmap(ToolsColor.changeImageColor(mBackgroundBitmap[NbimagesAnimation+6],Color.parseColor(getColor(settings.getInt(TAG_COLOR,0)))), 0, 0, mFilterPaint);
            canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation+5], 0, 0, mFilterPaint);


            canvas.save();
            canvas.rotate(mSecondDeg, mCenterX, mCenterY);

            canvas.restore();


            if(m2412){

                // Time sits at 0.6 of the center height, date at 1.5 and seconds at 1.81, all over
                // the static layers.
                canvas.drawText(sdf24Normal.format(mCalendar.getTime()).toLowerCase(),
                    mCenterX *1f,
                    mCenterY*0.6f,
                    mPainTextMarauder);

            }
            else {

                canvas.drawText(sdf12Normal.format(mCalendar.getTime()).toLowerCase(),mCenterX*1f,
                    mCenterY*0.6f,
                    mPainTextMarauder);

                canvas.drawText(sdfAA.format(mCalendar.getTime()).toLowerCase(),
                    (mCenterX*1f) + (mPainTextMarauder.measureText(sdf12Normal.format(mCalendar.getTime()).toLowerCase())/ 2f),
                    mCenterY*0.6f,
                    mPainTextNormal);
            }


            // mPainTextNormal has no center alignment, so half the measured width is subtracted to
            // center the date.
            canvas.drawText(sdfDate.format(mCalendar.getTime()),
                (mCenterX) - (mPainTextNormal.measureText(sdfDate.format(mCalendar.getTime())) / 2f),
                mCenterY*1.5f,
                mPainTextNormal);
            canvas.restore();


            // Draw the seconds.
            mPainTextNormal.setColor(Color.WHITE);
            canvas.drawText(sdfseconde.format(mCalendar.getTime()),
                (mCenterX/1.08f),
                mCenterY*1.81f,
                mPainTextNormal);
            mPainTextNormal.setColor(Color.parseColor(getColor(settings.getInt(TAG_COLOR,0))));

            if (cpt > 0) {

                // A step happens once the time passes start + (NbimagesAnimation - cpt) * 30 ms:
                // cpt 12 moves to 11 at once, cpt 11 waits 30 ms, and frame 0 comes after about
                // 360 ms. Overlay index is 23 + cpt, so frame 11 uses 34.
                if (System.currentTimeMillis() >
                    mTimeMotionStart + Math.abs(cpt  - NbimagesAnimation) * 30) {
                    cpt--;
                    canvas.drawBitmap(mBackgroundBitmap[cpt], 0, 0, mFilterPaint);
                    canvas.drawBitmap(ToolsColor.changeImageColor(mBackgroundBitmap[NbimagesAnimation+11+cpt],Color.parseColor(getColor(settings.getInt(TAG_COLOR,0)))), 0, 0, mFilterPaint);


                }


                // Redrawn every pass so the current frame stays on top of the static face between
                // steps.
                canvas.drawBitmap(mBackgroundBitmap[cpt], 0, 0, mFilterPaint);
                canvas.drawBitmap(ToolsColor.changeImageColor(mBackgroundBitmap[NbimagesAnimation+11+cpt],Color.parseColor(getColor(settings.getInt(TAG_COLOR,0)))), 0, 0, mFilterPaint);



            }



        } else {

        // Each frame waits until start + cpt * 30 ms: cpt 3 moves to 4 after 90 ms, and the last
        // frame, 12, is reached after about 330 ms, after which the open page is drawn.
        if (cpt < NbimagesAnimation) {
        if (System.currentTimeMillis() >
        mTimeMotionStart + cpt * 30) {
        cpt++;
        canvas.drawBitmap(mBackgroundBitmap[cpt], 0, 0, mFilterPaint);
        canvas.drawBitmap(ToolsColor.changeImageColor(mBackgroundBitmap[NbimagesAnimation+11+cpt],Color.parseColor(getColor(settings.getInt(TAG_COLOR,0)))), 0, 0, mFilterPaint);



        }


        canvas.drawBitmap(mBackgroundBitmap[cpt], 0, 0, mFilterPaint);
        canvas.drawBitmap(ToolsColor.changeImageColor(mBackgroundBitmap[NbimagesAnimation+11+cpt],Color.parseColor(getColor(settings.getInt(TAG_COLOR,0)))), 0, 0, mFilterPaint);


        }else {
        // Open page: layer 19 and the tinted overlay 35, which is frame 12's overlay, so the view
        // matches the last opening frame.
        canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation+7], 0, 0, mFilterPaint);
        canvas.save();


        canvas.drawBitmap(mBackgroundBitmap[NbimagesAnimation+7], 0, 0, mFilterPaint);
        canvas.drawBitmap(ToolsColor.changeImageColor(mBackgroundBitmap[NbimagesAnimation+23],Color.parseColor(getColor(settings.getInt(TAG_COLOR,0)))), 0, 0, mFilterPaint);


        canvas.save();
        canvas.rotate(mSecondDeg, mCenterX, mCenterY);

        canvas.restore();

        // Figures use the pencil face; it is switched back at the end because the static face
        // shares this paint.
        mPainTextNormal.setTypeface(pencilFont);

        // Figures are centered on 0.75 of the center x, at heights 1.3, 1.1 and 0.9 of the center
        // y; the battery is centered at 0.5.
        canvas.drawText(mStepsTotal + " " + getResources().getString(R.string.Steps),
        ((mCenterX*0.75f))  - (mPainTextNormal.measureText(mStepsTotal + " " + getResources().getString(R.string.Steps)) / 2f),
        mCenterY*1.3f,
        mPainTextNormal);

        // Distance is steps * 0.75 * the MilesMeters factor, truncated: 5017 steps with a factor
        // of 1 gives 3762.75, drawn as 3762.
        canvas.drawText((int)(mStepsTotal*0.75*Float.valueOf(getString(R.string.MilesMeters))) + " "+getResources().getString(R.string.Meters),
        ((mCenterX*0.75f))  - (mPainTextNormal.measureText((int)(mStepsTotal*0.75*Float.valueOf(getString(R.string.MilesMeters))) + " "+getResources().getString(R.string.Meters)) / 2f),
        mCenterY*1.1f,
        mPainTextNormal);


        // Calories are steps * 0.033, truncated: 5017 steps gives 165.561, drawn as 165.
        canvas.drawText((int)(mStepsTotal*0.033)+" "+getResources().getString(R.string.Kcal),
        ((mCenterX*0.75f))  - (mPainTextNormal.measureText((int)(mStepsTotal*0.033)+" "+getResources().getString(R.string.Kcal)) / 2f),
        mCenterY*0.9f,
        mPainTextNormal);

        canvas.drawText(batteryPct+" %",
        ((mCenterX*1f))  - (mPainTextNormal.measureText(batteryPct+" %") / 2f),
        mCenterY*0.5f,
        mPainTextNormal);

        mPainTextNormal.setTypeface(tenwgarTypeFace);

        }

        }


        }

        }


private Engine() {
        }
        public int[] mFigureInt;

/**
 * Shown until the first successful Fit result replaces it.
 */
private int mStepsTotal = 5017;

private LruCache<String, Bitmap> mMemoryCache;

/**
 * Added in onConnected; it applies every changed item, whatever its path, and then redraws.
 */
private final DataApi.DataListener onDataChangedListener = new DataApi.DataListener() {
@Override
public void onDataChanged(DataEventBuffer dataEvents) {
for (Iterator<DataEvent> it = dataEvents.iterator(); it.hasNext();) {
DataEvent event = it.next();
if (event.getType() == DataEvent.TYPE_CHANGED) {
DataItem item = event.getDataItem();
updateParamsForDataItem(item);
}
}

        // Buffer is released once all events are read, since the items are not kept.
        dataEvents.release();
        if (isVisible() && !isInAmbientMode()) {
        invalidate();
        }
        }
        };



/**
 * Applies every stored data item once the Wear client connects, which restores the color and
 * 12/24-hour settings.
 */
private final ResultCallback<DataItemBuffer> onConnectedResultCallback =
new ResultCallback<DataItemBuffer>() {
@Override
public void onResult(DataItemBuffer dataItems) {
        for (Iterator<DataItem> it = dataItems.iterator(); it.hasNext();) {
        DataItem item = it.next();
        updateParamsForDataItem(item);
        }
        dataItems.release();
        if (isVisible() && !isInAmbientMode()) {
        invalidate();
        }
        }
        };

/**
 * Saves the color index and 12/24-hour flag from a data item into preferences; items at any other
 * path only trigger a redraw and a save of the editor.
 */
private void updateParamsForDataItem(DataItem item) {
        DataMap dataMap = DataMapItem.fromDataItem(item).getDataMap();
        switch (item.getUri().getPath()) {
        case PARAM_DATA_THEME_COLOR:
        if(dataMap.containsKey(TAG_COLOR)) {

            // Black here is overwritten on the next frame, when onDraw reads the saved index into
            // both paints.
            edit.putInt(TAG_COLOR, dataMap.getInt(TAG_COLOR));
            mPainTextMarauder.setColor(Color.BLACK);
            mPainTextNormal.setColor(Color.BLACK);
        }
        break;
        case PARAM_DATA_THEME_2412:
        if(dataMap.containsKey(TAG_2412)) {
        boolean is24Hour = dataMap.getBoolean(TAG_2412);
        edit.putBoolean(TAG_2412, is24Hour);
        // The flag takes effect at once, and the format choice matches the one in init.
        m2412=is24Hour;            if(m2412){
        dateFormatH=sdf24Normal;}else {dateFormatH=sdf12Normal;}
        }
        break;
        default:
        break;

        }

        invalidate();

        // apply writes the editor's pending edits asynchronously, and commit then writes them
        // synchronously.
        edit.apply();
        edit.commit();

}




@Override  // DataListener
public void onDataChanged(DataEventBuffer dataEvents) {

        // Only items at "/count" reach updateParamsForDataItem; that path has no case there, so it
        // only redraws and saves the editor.
        for (DataEvent event : dataEvents) {
        if (event.getType() == DataEvent.TYPE_CHANGED) {
        // DataItem changed
        DataItem item = event.getDataItem();
        if (item.getUri().getPath().compareTo("/count") == 0) {
        updateParamsForDataItem(item); }
        } else if (event.getType() == DataEvent.TYPE_DELETED) {
        // DataItem deleted
        }
        }
        }

/**
 * Returns the color string at index i of the colors array; onDraw parses it with Color.parseColor,
 * so i must be within the array and each entry must be in a form that method accepts.
 */
public String getColor(int i){
        String[] allColors = getResources().getStringArray(R.array.colors);

        return allColors[i];

}

public String getDarkColor(int i){
        String[] allColors = getResources().getStringArray(R.array.colors_dark);

        return allColors[i];

}



/**
 * Reads the resource id of each entry of a typed array resource, which lets scaleBitmaps load a
 * list of drawables; the array is recycled before returning.
 */
private int[] getIntArray(int resId) {
        TypedArray array = mResources.obtainTypedArray(resId);
        int[] rc = new int[array.length()];
        TypedValue value = new TypedValue();
        for (int i = 0; i < array.length(); i++) {
        array.getValue(i, value);
        rc[i] = value.resourceId;
        }
        array.recycle();
        return rc;
        }

@Override
public void onPropertiesChanged(Bundle properties) {
        super.onPropertiesChanged(properties);
        // Both default to false when the property is absent.
        mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);
        mBurnInProtection = properties.getBoolean(PROPERTY_BURN_IN_PROTECTION, false);

        if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "onPropertiesChanged: low-bit ambient = " + mLowBitAmbient +
        ", burn-in protection = " + mBurnInProtection);
        }
        }



@Override
public void onDestroy() {
        // Both data listeners are removed before the clients disconnect.
        Wearable.DataApi.removeListener(mGoogleApiClient, this);
        Wearable.DataApi.removeListener(mGoogleApiClient, onDataChangedListener);
        mGoogleApiClient.disconnect();
        mGoogleApiFitClient.disconnect();
        super.onDestroy();
        }

@Override
public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

        // Receivers are held only while visible; the time zone is refreshed on each return to
        // visibility.
        if (visible) {
        registerReceiver();
        // Update time zone in case it changed while we weren't visible.
        mCalendar.setTimeZone(TimeZone.getDefault());
        setFormatsTimeZone();
        invalidate();
        } else {
        unregisterReceiver();
        }
        }


/**
 * The drawn formats keep the zone they were created with, so each takes the calendar's.
 */
private void setFormatsTimeZone() {
        for (SimpleDateFormat format : new SimpleDateFormat[]{sdfAA, sdfseconde, sdf12Normal, sdf24Normal, sdfDate}) {
        format.setTimeZone(mCalendar.getTimeZone());
        }
        }

/**
 * One flag guards both receivers, so they are registered and unregistered together. The battery
 * broadcast is sticky, so registering delivers the current level at once.
 */
private void registerReceiver() {
        if (mRegisteredTimeZoneReceiver) {
        return;
        }
        mRegisteredTimeZoneReceiver = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
        SantaWatchFaceService.this.registerReceiver(mTimeZoneReceiver, filter);


final IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        SantaWatchFaceService.this.registerReceiver(mBatInfoReceiver, batteryFilter);
        }

/**
 * Returns early unless registerReceiver ran, so the unregister calls never see a receiver that was
 * not registered.
 */
private void unregisterReceiver() {
        if (!mRegisteredTimeZoneReceiver) {
        return;
        }
        mRegisteredTimeZoneReceiver = false;



        SantaWatchFaceService.this.unregisterReceiver(mTimeZoneReceiver);
        SantaWatchFaceService.this.unregisterReceiver(mBatInfoReceiver);

        }

/**
 * In ambient mode this comes once a minute; it also asks for a fresh step total, which is dropped
 * if a request is still pending.
 */
@Override
public void onTimeTick() {
        super.onTimeTick();
        if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG,  "onTimeTick: ambient = " + mAmbient);
        }

        findFitnessDataSources();


        invalidate();
        }
@Override
public void onPeekCardPositionUpdate(Rect bounds) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
        Log.d(TAG, "onPeekCardPositionUpdate: " + bounds);
        }
        super.onPeekCardPositionUpdate(bounds);
        // Redraws only when the card bounds actually change.
        if (!bounds.equals(mCardBounds)) {
        mCardBounds.set(bounds);
        invalidate();
        }
        }

/**
 * Both clients register the engine as a connection callback, so this runs when either one
 * connects; it adds the data listener and reads all stored items on the Wear client.
 */
@Override
public void onConnected(@Nullable Bundle bundle) {
        Wearable.DataApi.addListener(mGoogleApiClient, onDataChangedListener);
        Wearable.DataApi.getDataItems(mGoogleApiClient)
        .setResultCallback(onConnectedResultCallback);

        }

@Override
public void onConnectionSuspended(int i) {

        }

@Override
public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Failures are only logged; no reconnect is tried.
        Log.e("BUggggggggg",""+connectionResult.getErrorCode());
        Log.e("BU3333ggggggggg",""+connectionResult.toString());
        }

@Override
public void onResult(@NonNull DailyTotalResult dailyTotalResult) {

        }

        }

        }
