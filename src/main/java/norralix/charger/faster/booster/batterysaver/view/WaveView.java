/*
 * Custom view that draws two translucent sine waves filling from a water level to the bottom,
 * clipped to a circle or square fitted into the view, with an optional border outside the clip.
 * The setters change colour, shape, border, fill level and phase, and each of them redraws. The
 * phase is moved by WaveHelper, so calling it every frame redraws both waves. Both waves share the
 * same amplitude and wavelength and differ only in phase and paint.
 */
package norralix.charger.faster.booster.batterysaver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two shifting sine waves filled up to a water level inside a bordered circle or square.
 */
public class WaveView extends View {

    /** The outline the waves are clipped to. */
    public enum ShapeType {
        CIRCLE, SQUARE
    }

    /**
     * The wave height is this share of the shape's side: 5 %, so a 200 px shape gets 10 px.
     */
    private static final float AMPLITUDE_RATIO = 0.05f;

    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private ShapeType shapeType = ShapeType.CIRCLE;
    /**
     * The filled share of the height: 0 leaves the mid-line of the waves at the bottom, 1 puts it
     * at the top, and 0.5 fills half.
     */
    private float waterLevelRatio = 0.5f;
    /**
     * A fraction of one wavelength: 0 and 1 give the same picture, which makes the 0-to-1 loop
     * seamless.
     */
    private float waveShiftRatio;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        behindPaint.setColor(0x2828AE7F);
        frontPaint.setColor(0x3C28AE7F);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        behindPaint.setColor(behindWaveColor);
        frontPaint.setColor(frontWaveColor);
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    /** Moves the waves by this fraction of a wavelength; WaveHelper animates it from 0 to 1. */
    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shape is a square on the smaller side, centred. A 300 by 200 view gets a 200 px
        // shape centred at 150,100.
        float size = Math.min(getWidth(), getHeight());
        // Returns before layout, or for a zero-sized view, so nothing is drawn or divided by zero.
        if (size <= 0) {
            return;
        }
        float border = borderPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = size / 2f;

        clipPath.reset();
        if (shapeType == ShapeType.CIRCLE) {
            // The clip is inset by the full border width, so the waves never run under the border
            // stroke.
            clipPath.addCircle(cx, cy, half - border, Path.Direction.CW);
        } else {
            clipPath.addRect(cx - half + border, cy - half + border, cx + half - border, cy + half - border, Path.Direction.CW);
        }
        // Saving and restoring the canvas limits the clip to the waves, so the border below is
        // drawn outside it.
        canvas.save();
        canvas.clipPath(clipPath);
        float left = cx - half;
        float top = cy - half;
        // The behind wave runs a quarter wavelength ahead of the front one.
        drawWave(canvas, left, top, size, waveShiftRatio + 0.25f, behindPaint);
        drawWave(canvas, left, top, size, waveShiftRatio, frontPaint);
        canvas.restore();

        if (border > 0) {
            if (shapeType == ShapeType.CIRCLE) {
                // The stroke is centred on a line half its width in, so it lies inside the shape
                // and meets the clip edge exactly.
                canvas.drawCircle(cx, cy, half - border / 2f, borderPaint);
            } else {
                canvas.drawRect(cx - half + border / 2f, cy - half + border / 2f,
                        cx + half - border / 2f, cy + half - border / 2f, borderPaint);
            }
        }
    }

    /** Fills one wavelength of sine wave across the box, from the water level down to the bottom. */
    private void drawWave(Canvas canvas, float left, float top, float size, float shift, Paint paint) {
        // For a 200 px shape at ratio 0.7, the wave's mid-line sits 60 px below the top.
        float level = top + size * (1f - waterLevelRatio);
        float amplitude = size * AMPLITUDE_RATIO;
        wavePath.reset();
        wavePath.moveTo(left, top + size);
        // Samples every 2 px along one wavelength. As shift grows, each crest moves towards the
        // left.
        for (float x = 0; x <= size; x += 2) {
            double angle = 2 * Math.PI * (x / size + shift);
            wavePath.lineTo(left + x, level + amplitude * (float) Math.sin(angle));
        }
        // Closes the last gap when the loop stops short of the right edge, e.g. size 201 ends
        // sampling at x 200.
        wavePath.lineTo(left + size, level + amplitude * (float) Math.sin(2 * Math.PI * (1 + shift)));
        // Drops to the bottom right, and close() returns to the bottom left start point, so the
        // area under the curve is filled.
        wavePath.lineTo(left + size, top + size);
        wavePath.close();
        canvas.drawPath(wavePath, paint);
    }
}
