/*
 * Custom view that draws a full grey ring and, over it, a round-capped arc coloured with a sweep
 * gradient. The ring is fitted into the padded area in onSizeChanged. The gradient is rebuilt
 * whenever the size or the start angle changes, so the colours begin where the arc begins.
 * setPercent only redraws.
 */
package norralix.charger.faster.booster.batterysaver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A grey ring with a coloured arc from the start angle over percent/100 of the circle.
 */
public class ColorfulRingProgressView extends View {

    /**
     * Opaque ARGB colours: the track, and the two ends of the arc gradient.
     */
    private static final int BG_COLOR = 0xFFE1E1E1;
    private static final int FG_COLOR_START = 0xFF62FFEC;
    private static final int FG_COLOR_END = 0xFF1576AB;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * In degrees, measured clockwise from the three o'clock position, as Canvas.drawArc uses.
     */
    private float startAngle;
    /**
     * Expected from 0 to 100; it becomes the sweep in onDraw.
     */
    private float percent;

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(BG_COLOR);
        fgPaint.setStyle(Paint.Style.STROKE);
        fgPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        // The gradient's rotation depends on the start angle, so the shader is rebuilt along with
        // it.
        updateShader();
        invalidate();
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The smaller padded side gives a square ring centred in the view. The stroke is one tenth
        // of that side.
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float stroke = size * 0.1f;
        bgPaint.setStrokeWidth(stroke);
        fgPaint.setStrokeWidth(stroke);
        // Shifting in by half the stroke keeps the whole stroke inside the square. For a 200 by
        // 100 view with no padding: size 100, stroke 10, left 55, top 5, and the oval runs from
        // 55,5 to 145,95.
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        // The gradient is centred on the oval, so it is rebuilt after every resize.
        updateShader();
    }

    /** Rotates the colour sweep so that it begins where the arc begins. */
    private void updateShader() {
        SweepGradient gradient = new SweepGradient(oval.centerX(), oval.centerY(), FG_COLOR_START, FG_COLOR_END);
        Matrix matrix = new Matrix();
        matrix.setRotate(startAngle, oval.centerX(), oval.centerY());
        gradient.setLocalMatrix(matrix);
        fgPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // Percent 25 sweeps 90 degrees clockwise from startAngle. Percent 0 draws an empty arc
        // over the grey track.
        canvas.drawArc(oval, startAngle, percent / 100f * 360f, false, fgPaint);
    }
}
