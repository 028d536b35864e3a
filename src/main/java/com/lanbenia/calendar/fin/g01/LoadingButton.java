/*
 * A custom-drawn button: a rounded rectangle inset vertically, bold centred text, and a ripple
 * circle drawn at the touch point. init reads colours, text and ripple alpha from styled
 * attributes and builds the paints. onSizeChanged must run before onDraw or a touch, because it
 * stores the size and creates bounds. A touch records its point and starts animateRipple, whose
 * animator carries this view to RippleUpdateListener and AnimationEndListener. setEnabled swaps
 * the background and text colours.
 */
package com.lanbenia.calendar.fin.g01;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import calendar.ui.AttrIds;
import calendar.ui.AnimationEndListener;
import calendar.ui.RippleUpdateListener;

public class LoadingButton extends View {
	public String text;
	public float textWidth;
	public float textHeight;
    public Paint backgroundPaint, textPaint, ripplePaint, strokePaint, outlinePaint, highlightPaint;
    public int enabledColor, disabledColor, textColor, disabledTextColor, rippleColor;
    /**
     * onDraw paints the ripple only while touchX or touchY is above zero, so zeroing both hides
     * it.
     */
    public float touchX, touchY, rippleRadius, rippleAlpha;
    public RectF bounds;
    /**
     * radius is half the height of the inset band, set in onSizeChanged.
     */
    public int viewWidth, viewHeight, radius;
    public float cornerRadius;
    public float verticalInset;
    public float density;

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Matrix();
        init(context, attrs);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Matrix();
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.LOADING_BUTTON, 0, 0);
            
            // Read with getInt and a default of -1, which as an ARGB colour is opaque white.
            enabledColor = a.getInt(0, -1);
            disabledColor = a.getColor(1, -1);
            disabledTextColor = a.getColor(5, Color.LTGRAY);

            String newText = a.getString(4);
            // text is given a non-null value here so that measureText and getTextBounds below can
            // read it.
            if (newText != null) this.text = newText;
            else this.text = "";

            textColor = a.getColor(8, Color.BLACK);
            a.getBoolean(6, true);
            a.getBoolean(7, true);

            rippleColor = a.getColor(3, Color.rgb(162, 118, 235));
            rippleAlpha = a.getFloat(2, 0.30f);
            a.recycle();
        }

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        density = metrics.density;
        cornerRadius = 2 * density;
        verticalInset = 7 * density;

        backgroundPaint = new Paint();
        // Puts the whole view on a software layer, with backgroundPaint passed as the layer paint.
        setLayerType(LAYER_TYPE_SOFTWARE, backgroundPaint);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(enabledColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);
        ripplePaint.setColor(rippleColor);
        // The alpha fraction is scaled to 0–255, so the 0.30 default gives 76.
        ripplePaint.setAlpha((int) (rippleAlpha * 255));
        ripplePaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(textColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        float textSize = getResources().getDimensionPixelSize(R.dimen.loadingbutton_text_size);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
        // Text width and height are measured once here, and onDraw centres the text with these
        // values.
        textWidth = textPaint.measureText(text);

        Rect bounds = new Rect();
        textPaint.getTextBounds(this.text, 0, this.text.length(), bounds);
        textHeight = bounds.height();

        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(textColor);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2 * density);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(textColor);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(2 * density);

        new Path();
    }

    public final void animateRipple(final boolean forward) {
        // Pressing grows the ripple from 0 to half the width, and releasing grows it from half to
        // the full width. For example, width 200 gives 0 to 100, then 100 to 200.
        float beginRadius = forward ? 0 : viewWidth / 2;
        float endRadius = forward ? viewWidth / 2 : viewWidth;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(beginRadius, endRadius);
        valueAnimator.addUpdateListener(new RippleUpdateListener(6, this));
        valueAnimator.setDuration(240);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Only the release animation gets the end listener.
        if (!forward) valueAnimator.addListener(new AnimationEndListener(this, 1));

        valueAnimator.start();
    }

	@Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        float cornerRadius = 0f / (viewWidth / 2 - viewHeight / 2) * (radius - this.cornerRadius) + this.cornerRadius;
        // Left and right follow the current width on each draw; top and bottom were set once in
        // onSizeChanged.
        this.bounds.left = 0;
        this.bounds.right = viewWidth;
        canvas.drawRoundRect(this.bounds, cornerRadius, cornerRadius, backgroundPaint);

        canvas.drawText(this.text, (viewWidth - textWidth) / 2, (viewHeight - textHeight) / 2 + (verticalInset * 2), textPaint);

        if (this.touchX > 0 || this.touchY > 0) {
            // Clipping to the inset band keeps the ripple inside the drawn button.
            canvas.clipRect(0, verticalInset, viewWidth, viewHeight - verticalInset);
            canvas.drawCircle(this.touchX, this.touchY, this.rippleRadius, ripplePaint);
        }
	}

	@Override
	public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int desiredWidth;

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Desired size is 88 x 56 dp. EXACTLY keeps the spec size, AT_MOST caps the desired size
        // at the spec, and any other mode uses the desired size. At density 2 that is 176 x 112
        // px.
        desiredWidth = (int) (88 * density);

        if (mode == MeasureSpec.EXACTLY) {
        	width = width;
        } else if (mode == MeasureSpec.AT_MOST) {
        	width = Math.min(desiredWidth, width);
        } else {
        	width = desiredWidth;
        }

        final int desiredHeight;
        mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        desiredHeight = (int) (56 * density);
        
        if (mode == MeasureSpec.EXACTLY) {
        	height = height;
        } else if (mode == MeasureSpec.AT_MOST) {
        	height = Math.min(desiredHeight, height);
        } else {
        	height = desiredHeight;
        }

        setMeasuredDimension(width, height);
    }

	@Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        // For example, h 112 with a 14 px inset gives (112 - 28) / 2 = 42.
        this.radius = (int) ((h - (this.verticalInset * 2)) / 2);

        // bounds is created only on the first size change, so its top and bottom keep the first
        // height.
        if (this.bounds == null) {
            this.bounds = new RectF();
            this.bounds.top = this.verticalInset;
            this.bounds.bottom = viewHeight - this.verticalInset;

            new RectF(
                    viewWidth / 2 - this.radius,
                    this.verticalInset,
                    viewWidth / 2 + this.radius,
                    viewHeight - this.verticalInset
            );

        }
	}

	@Override
    public final boolean onTouchEvent(final MotionEvent event) {
		// A disabled button still consumes every touch, so events do not reach views behind it.
		if (!this.isEnabled()) return true;

        switch (event.getAction()) {
        	case MotionEvent.ACTION_DOWN:
        		this.touchX = event.getX();
        		this.touchY = event.getY();
        		animateRipple(true);
               break;
            case MotionEvent.ACTION_UP:
                // A release inside bounds plays the outward ripple; a release outside clears the
                // ripple and redraws without it.
                if (
	                event.getX() > bounds.left && 
	                event.getX() < bounds.right && 
	                event.getY() > bounds.top && 
	                event.getY() < bounds.bottom
                ) {
                	animateRipple(false);
                } else {
                    this.touchX = 0;
                    this.touchY = 0;
                    this.rippleRadius = 0;
                    invalidate();
                }
                break;
            default:
                break;
        }

        return true;
    }

	@Override
	public final void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);

		// Colours follow the enabled state that super.setEnabled has just stored.
		if (this.isEnabled()) {
			this.backgroundPaint.setColor(enabledColor);
			this.textPaint.setColor(textColor);
		} else {
			this.backgroundPaint.setColor(disabledColor);
			this.textPaint.setColor(disabledTextColor);
		}

		this.invalidate();
	}
}
