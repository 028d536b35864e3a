/*
 * Draws a moon-phase disc in a custom Android view. configure stores the hemisphere, mode and
 * phase and builds fresh paths and paints, so it must run before the first draw. onMeasure records
 * width and height. Each onDraw takes a square 80% of the smaller side, has updateShape rebuild
 * the paths inside it, and paints them. A mode of 0 to 3 picks a fixed outline, half disc or full
 * disc, while a negative mode shapes the lit part from the fractional phase.
 */
package com.lanbenia.calendar.fin.g01;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MoonDayView extends View {
    public double phase = 0;
    /**
     * Zero or above selects a fixed figure in updateShape; below zero switches to the phase-driven
     * shape.
     */
    public int mode = 0;
    public int width, height;

    public Path fillPath;
    public Path strokePath;

    public Paint fillPaint;
    public Paint strokePaint;

    public RectF bounds;

    public String hemisphere;

    /**
     * Read only inside configure, so a colour changed afterwards takes effect only at the next
     * configure call.
     */
    public int fillColor = 0;
    public int strokeColor = 0;

    public MoonDayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void configure(String hemisphere, int mode, double phase) {
        this.phase = phase;
        this.mode = mode;
        this.hemisphere = hemisphere;
        this.fillPath = new Path();
        this.strokePath = new Path();
        this.fillPaint = new Paint();
        this.strokePaint = new Paint();

        fillPaint.setColor(this.fillColor);
        strokePaint.setColor(this.strokeColor);
        fillPaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        // Sized from the last measured width and height, which are zero before the first measure;
        // updateShape overwrites it on every draw.
        this.bounds = new RectF(0, 0, width, height);
        invalidate();
    }

    public final void updateShape(int originX, int originY, int size) {
        // Sign that mirrors every arc sweep: only SOUTH gives -1, and any other string gives 1.
        int north;

        if (hemisphere.compareToIgnoreCase("NORTH") == 0) {
            north = 1;
        } else if (hemisphere.compareToIgnoreCase("SOUTH") == 0) {
            north = -1;
        } else if (hemisphere.compareToIgnoreCase("EQUATOR") == 0) {
            north = 1;
        } else {
            north = 1;
        }

        bounds.set(originX, originY, originX + size, originY + size);

        fillPath.reset();
        strokePath.reset();

        if (mode >= 0) {
            switch (mode) {
                // Only an outline is drawn here; the fill path stays empty.
                case 0: // newmoon
                    strokePath.addArc(bounds, 0, 360 * north);
                    strokePath.close();
                    break;
                case 1: //first quarter
                    fillPath.addArc(bounds, 270f, 180 * north);
                    fillPath.close();
                    strokePath.set(fillPath);
                    break;
                case 2: //fullmoon
                    fillPath.addOval(bounds, Path.Direction.CCW);
                    fillPath.close();
                    strokePath.set(fillPath);
                    break;
                case 3: //last quarter
                    fillPath.addArc(bounds, 90f, 180 * north);
                    fillPath.close();
                    strokePath.set(fillPath);
                    break;
            }

            // Integer division, so a 48-pixel disc gets a 6-pixel outline.
            strokePaint.setStrokeWidth(size / 8);
            return;
        }

        // Negative mode: draw the lit part from the fractional phase
        int limbStartAngle, terminatorStartAngle, sweep;
        // Below 1, and from 2 to 3, the fractional part is used as is; from 1 to below 2, and
        // above 3, it is inverted so the terminator widens again. The limb is the right half
        // before phase 2 and the left half from 2 on.
        double phaseRest = phase - Math.floor(phase);

        if (this.phase < 2) {
            if (this.phase < 1) {
                sweep = -180;
            } else {
                phaseRest = 1 - phaseRest;
                sweep = 180;
            }
            limbStartAngle = 270;
            terminatorStartAngle = 90;
        } else {
            if (this.phase <= 3) {
                sweep = 180;
            } else {
                phaseRest = 1 - phaseRest;
                sweep = -180;
            }
            limbStartAngle = 90;
            terminatorStartAngle = 270;
        }

        fillPath.addArc(bounds, limbStartAngle, 180 * north);

        // The terminator is a half ellipse of this width centred in the disc. Phase 0.5 with size
        // 48 gives cos(pi/4)*48 ≈ 33.9, inset about 7 on each side; a rest of 0 gives the full
        // circle, and a rest of 1 gives a zero-width line, a half-lit disc.
        double widthOfEllipsis = Math.cos(phaseRest * (Math.PI / 2)) * size;
        bounds.set(
                (float) (originX + ((size - widthOfEllipsis) / 2)),
                originY,
                (float) (originX + ((size - widthOfEllipsis) / 2) + widthOfEllipsis),
                originY + size
        );
        // The sweep sign decides which side the terminator bulges. At phase 0 it retraces the
        // limb, leaving no area; at phase 2 it covers the opposite half, giving a full disc.
        fillPath.addArc(bounds, terminatorStartAngle, sweep * north);
        fillPath.close();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            int originX, originY, discLeft = 0;
            // With the default 60x60 size this gives a 48-pixel disc at origin 6.
            int maxSize = Math.min(width, height) * 80 / 100;
            originX = (width - maxSize) / 2;
            originY = (height - maxSize) / 2;

            if ((hemisphere.compareToIgnoreCase("NORTH") == 0) || (hemisphere.compareToIgnoreCase("SOUTH") == 0)) {
                // NORTH and SOUTH push the disc right, leaving a 7-pixel margin: 60-48-7 = 5.
                discLeft = width - maxSize - 7;
            } else {
                discLeft = originX;
            }

            updateShape(discLeft, originY, maxSize);

            if (hemisphere.compareToIgnoreCase("EQUATOR") == 0) {
                // EQUATOR turns the finished shape a quarter turn about the canvas centre.
                canvas.rotate(90f, canvas.getWidth() / 2, canvas.getHeight() / 2);
            }

            // In negative mode the stroke path is empty and its paint width is never set, so only
            // the fill is drawn.
            if (mode >= 0) {
                canvas.drawPath(strokePath, strokePaint);
            }
            canvas.drawPath(fillPath, fillPaint);
        } catch (Exception e) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }



    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode, heightMode;
        int widthSize, heightSize;
        // Used when the parent gives no exact size, and capped by an AT_MOST limit.
        int defaultSize = 60;

        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightMode = MeasureSpec.getMode(heightMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(defaultSize, widthSize);
        } else {
            width = defaultSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(defaultSize, heightSize);
        } else {
            height = defaultSize;
        }

        // The stored width and height feed the disc size in onDraw.
        setMeasuredDimension(width, height);
    }
}
