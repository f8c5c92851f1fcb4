package com.ralsanix.a347.myview.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal line that waves while recording: a sine whose height follows the last volume and
 * whose phase moves on every frame. When stopped it is a flat line.
 */
public class WaveLineView extends View {

    private static final long FRAME_DELAY_MS = 16;
    /** Phase step per frame, in radians. */
    private static final float PHASE_STEP = 0.25f;
    /** Share of the gap to the target height closed per frame, so the height changes smoothly. */
    private static final float HEIGHT_EASING = 0.3f;
    /** Number of whole waves across the view. */
    private static final float WAVES_ACROSS = 2.5f;
    private static final float STROKE_WIDTH_DP = 2f;
    /** Horizontal distance between path points, in pixels. */
    private static final float POINT_STEP_PX = 2f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();

    /** Last volume given, 0..100. */
    private int volume = 0;
    /** Height currently drawn, as a share (0..1) of the available half height. */
    private float shownHeight = 0f;
    private float phase = 0f;

    private boolean started = false;
    private boolean paused = false;
    private boolean frameScheduled = false;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            frameScheduled = false;
            if (!started || paused) {
                return;
            }
            phase += PHASE_STEP;
            if (phase > 2 * Math.PI) {
                phase -= (float) (2 * Math.PI);
            }
            shownHeight += (volume / 100f - shownHeight) * HEIGHT_EASING;
            invalidate();
            scheduleFrame();
        }
    };

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(Color.rgb(0x2b, 0x8c, 0xe6));
        linePaint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * @param volume loudness from 0 to 100; values outside are clipped
     */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    /**
     * Starts the frame loop; the wave moves until stopAnim, or pauses with onPause.
     */
    public void startAnim() {
        started = true;
        if (!paused) {
            scheduleFrame();
        }
    }

    /**
     * Stops the frame loop and draws a flat line.
     */
    public void stopAnim() {
        started = false;
        cancelFrame();
        shownHeight = 0f;
        invalidate();
    }

    /**
     * Resumes the frame loop when the wave was started before onPause.
     */
    public void onResume() {
        paused = false;
        if (started) {
            scheduleFrame();
        }
    }

    /**
     * Stops the frame loop and keeps the wave as it is, until onResume.
     */
    public void onPause() {
        paused = true;
        cancelFrame();
    }

    /**
     * Stops everything; the view shows a flat line until started again.
     */
    public void release() {
        stopAnim();
        volume = 0;
        phase = 0f;
    }

    private void scheduleFrame() {
        if (!frameScheduled) {
            frameScheduled = true;
            postDelayed(frameTask, FRAME_DELAY_MS);
        }
    }

    private void cancelFrame() {
        removeCallbacks(frameTask);
        frameScheduled = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float centerY = (top + bottom) / 2f;
        float width = right - left;

        wavePath.reset();
        wavePath.moveTo(left, centerY);
        float maxHeight = (bottom - top) / 2f - linePaint.getStrokeWidth();
        float amplitude = Math.max(0f, maxHeight) * shownHeight;
        if (amplitude > 0.5f) {
            for (float x = left + POINT_STEP_PX; x < right; x += POINT_STEP_PX) {
                float t = (x - left) / width;
                // The envelope keeps both ends on the centre line.
                double envelope = Math.sin(Math.PI * t);
                double wave = Math.sin(2 * Math.PI * WAVES_ACROSS * t - phase);
                wavePath.lineTo(x, (float) (centerY + amplitude * envelope * wave));
            }
        }
        wavePath.lineTo(right, centerY);
        canvas.drawPath(wavePath, linePaint);
    }
}
