// Stands in for net.colindodd:toggleimagebutton (ToggleImageButton), which is not served here.
// A plain checkable ImageButton with only the members the app calls.
package net.colindodd.toggleimagebutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

public class ToggleImageButton extends ImageButton implements Checkable {

    /** Called when the checked state changes. */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToggleImageButton buttonView, boolean isChecked);
    }

    private boolean checked;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private OnCheckedChangeListener listener;

    public ToggleImageButton(Context context) {
        this(context, null);
    }

    public ToggleImageButton(Context context, AttributeSet attrs) {
        // This stub reads no custom attributes from layout XML; the library's button takes its
        // checked state and drawables from its own attributes.
        super(context, attrs);
    }

    /** A tap flips the state first, so a click listener of the app reads the new state. */
    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    public void setCheckedDrawable(Drawable drawable) {
        checkedDrawable = drawable;
        updateDrawable();
    }

    public void setUncheckedDrawable(Drawable drawable) {
        uncheckedDrawable = drawable;
        updateDrawable();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        updateDrawable();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void updateDrawable() {
        Drawable drawable = checked ? checkedDrawable : uncheckedDrawable;
        if (drawable != null) {
            setImageDrawable(drawable);
        }
    }
}
