/*
 * Applies an icon picked from the grid. The icon at the tapped position is loaded from assets into
 * the preview, and the selection marker is shown. The activity's selectedIconPath records the icon
 * name.
 */
package calendar.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanbenia.calendar.fin.g01.CalendarActivity;

/** OnItemClickListener for icon picker grid. */
public final class IconPickItemClickListener implements AdapterView.OnItemClickListener {
    public final ImageView preview;
    public final ImageView selectedMark;
    public final RelativeLayout panelA;
    public final RelativeLayout panelB;
    public final CalendarActivity activity;

    public IconPickItemClickListener(CalendarActivity act, ImageView preview, ImageView selectedMark, RelativeLayout panelA, RelativeLayout panelB) {
        this.activity = act;
        this.preview = preview;
        this.selectedMark = selectedMark;
        this.panelA = panelA;
        this.panelB = panelB;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalendarActivity act = this.activity;
        String[] iconNames = act.iconNames;
        Bitmap bp = CalendarActivity.loadAssetBitmap(act, iconNames[position]);
        this.preview.setImageBitmap(bp);
        // The tag holds the grid position as an Integer, not the icon name; the name goes to
        // selectedIconPath instead.
        this.preview.setTag(Integer.valueOf(position));
        this.preview.invalidate();
        this.selectedMark.setVisibility(View.VISIBLE);
        this.activity.selectedIconPath = act.iconNames[position];
        // Finishes the pick by making panelA visible and hiding panelB.
        this.panelA.setVisibility(View.VISIBLE);
        this.panelB.setVisibility(View.INVISIBLE);
    }
}
