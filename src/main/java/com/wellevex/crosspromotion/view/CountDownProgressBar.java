/*
 * Draws a count-down as a ring and an optional number, both of which start updates from start.
 * start resets the state, computes the whole-unit count and posts the first update. onDraw turns
 * progress into the arc's sweep, and onDetachedFromWindow removes the pending update so the count
 * stops when the view leaves the window. Colours, widths, direction and text come from XML
 * attributes with defaults.
 */
package com.wellevex.crosspromotion.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wellevex.crosspromotion.R;

/**
 * A ring that empties over totalTime, showing the remaining count in countDownTextUnit steps.
 * ProgressUpdater advances it every interval and runs finishCallback at the end.
 */
public class CountDownProgressBar extends View {
    public long elapsedTime;
    /**
     * Delay in ms before each update, 100 by default.
     */
    public long interval = 100L;
    public long totalTime;
    /**
     * progress runs from 0 up to this; onDraw divides by it, so it must not be 0.
     */
    public long maxProgress = 100L;
    public long progress;
    /**
     * Set in start from totalTime and countDownTextUnit, and drawn as the centre text.
     */
    public int remainingCount;
    public long countDownTextUnit;
    public Runnable finishCallback;

    private final int backgroundColor;
    private final float backgroundWidth;
    private final int circleColor;
    private final float circleWidth;
    private final boolean clockwise;
    private final boolean showCountDownText;
    private final int textColor;
    private final float textSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final ProgressUpdater updater = new ProgressUpdater(this);

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled once every attribute has been read; the default dimensions
        // are raw pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountDownProgressBar);
        backgroundColor = a.getColor(R.styleable.CountDownProgressBar_backgroundColor, Color.GRAY);
        backgroundWidth = a.getDimension(R.styleable.CountDownProgressBar_backgroundWidth, 4F);
        circleColor = a.getColor(R.styleable.CountDownProgressBar_circleColor, Color.WHITE);
        circleWidth = a.getDimension(R.styleable.CountDownProgressBar_circleWidth, 4F);
        clockwise = a.getBoolean(R.styleable.CountDownProgressBar_clockwise, true);
        countDownTextUnit = a.getInt(R.styleable.CountDownProgressBar_countDownTextUnit, 1000);
        showCountDownText = a.getBoolean(R.styleable.CountDownProgressBar_showCountDownText, true);
        textColor = a.getColor(R.styleable.CountDownProgressBar_textColor, Color.WHITE);
        textSize = a.getDimension(R.styleable.CountDownProgressBar_textSize, 24F);
        a.recycle();
    }

    /**
     * Starts counting down from totalTime; callback runs once when it reaches the end.
     */
    public void start(long totalTime, Runnable callback) {
        // Clears any pending update, so a restart does not leave two updates queued.
        removeCallbacks(updater);
        this.totalTime = totalTime;
        elapsedTime = 0L;
        progress = 0L;
        // Integer division: 5000 over a unit of 1000 gives 5, and 5500 also gives 5; a unit of 0
        // throws ArithmeticException.
        remainingCount = (int) (totalTime / countDownTextUnit);
        finishCallback = callback;
        // The first update comes one interval after start, not immediately.
        postDelayed(updater, interval);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops further updates once the view leaves the window.
        removeCallbacks(updater);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the wider stroke so the stroke is not clipped at the view's edges.
        float inset = Math.max(backgroundWidth, circleWidth) / 2F;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(backgroundColor);
        paint.setStrokeWidth(backgroundWidth);
        canvas.drawOval(oval, paint);
        // The remaining part of the ring, drawn from the top.
        float sweep = 360F * (maxProgress - progress) / maxProgress;
        paint.setColor(circleColor);
        paint.setStrokeWidth(circleWidth);
        // -90 degrees is the top of the oval; a negative sweep runs the arc counter-clockwise.
        canvas.drawArc(oval, -90F, clockwise ? sweep : -sweep, false, paint);
        if (showCountDownText) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // Subtracting half of descent plus ascent centres the glyphs vertically: with ascent
            // -20 and descent 5, the baseline sits 7.5 below the centre.
            canvas.drawText(String.valueOf(remainingCount), getWidth() / 2F,
                    getHeight() / 2F - (paint.descent() + paint.ascent()) / 2F, paint);
        }
    }
}
