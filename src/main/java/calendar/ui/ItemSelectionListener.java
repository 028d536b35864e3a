/*
 * Applies an icon chosen from a grid in one of two modes. The icon at the tapped position is
 * loaded into the preview, its position is stored as the preview's tag, the marker is shown and
 * selectedIconPath is set on the CalendarActivity. Afterwards panel2 is the only one of the four
 * panels left visible.
 */
package calendar.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanbenia.calendar.fin.g01.CalendarActivity;

/** Mode-parameterized item selection listener. */
public final class ItemSelectionListener implements AdapterView.OnItemClickListener {
    public final ImageView preview;
    public final ImageView marker;
    public final RelativeLayout panel1;
    public final RelativeLayout panel2;
    public final RelativeLayout panel3;
    public final RelativeLayout panel4;
    public final Object target;

    public ItemSelectionListener(Object target, ImageView preview, ImageView marker, RelativeLayout panel1, RelativeLayout panel2, RelativeLayout panel3, RelativeLayout panel4, int mode) {
        this.mode = mode;
        this.target = target;
        this.preview = preview;
        this.marker = marker;
        this.panel1 = panel1;
        this.panel2 = panel2;
        this.panel3 = panel3;
        this.panel4 = panel4;
    }

    public final int mode;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        switch (this.mode) {
    case 0: {
        // Mode 0 expects target to be a YearMonthPicker and reaches the activity through it. Any
        // other mode casts target to CalendarActivity directly, so a target of the wrong type
        // throws ClassCastException.
        YearMonthPicker holder = (YearMonthPicker)this.target;
        Bitmap bmp = CalendarActivity.loadAssetBitmap(holder.activity, holder.activity.iconNames[pos]);
        this.preview.setImageBitmap(bmp);
        this.preview.setTag(Integer.valueOf(pos));
        this.preview.invalidate();
        this.marker.setVisibility(View.VISIBLE);
        holder.activity.selectedIconPath = holder.activity.iconNames[pos];
        this.panel1.setVisibility(View.INVISIBLE);
        // Only mode 0 also hides the activity's share, paste and clear buttons, using GONE so they
        // give up their layout space.
        holder.activity.shareButton.setVisibility(View.GONE);
        holder.activity.pasteButton.setVisibility(View.GONE);
        holder.activity.clearButton.setVisibility(View.GONE);
        this.panel2.setVisibility(View.VISIBLE);
        this.panel3.setVisibility(View.INVISIBLE);
        this.panel4.setVisibility(View.INVISIBLE);
        break;
    }
    default: {
        CalendarActivity ctx = (CalendarActivity)this.target;
        Bitmap bmp = CalendarActivity.loadAssetBitmap(ctx, ctx.iconNames[pos]);
        this.preview.setImageBitmap(bmp);
        this.preview.setTag(Integer.valueOf(pos));
        this.preview.invalidate();
        this.marker.setVisibility(View.VISIBLE);
        // Both branches index iconNames with the grid position, so the adapter must list icons in
        // the order of that array.
        ctx.selectedIconPath = ctx.iconNames[pos];
        this.panel1.setVisibility(View.INVISIBLE);
        this.panel2.setVisibility(View.VISIBLE);
        this.panel3.setVisibility(View.INVISIBLE);
        this.panel4.setVisibility(View.INVISIBLE);
        break;
    }
}
    }
}
