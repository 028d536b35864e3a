/*
 * Draws an expandable radial button menu sized to the root view and turns touches on it into
 * actions. layoutItems places the main item inside the menu bounds less padding and centres each
 * other item on the menu's centre, shifted by its stored position. onDraw paints the items last to
 * first through per-item matrices and starts one ripple from the touch point when the main item is
 * pressed. onTouchEvent ignores taps that come too quickly, finds the item under the finger on
 * down, runs that index's action on release, and collapses the menu.
 */
package calendar.ui;

import theme.ThemeUtils;
import ui.ButtonIcon;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanbenia.calendar.fin.g01.ExpButton;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.R;

import java.util.HashMap;


public final class RadialMenuView extends View {

    public ExpButton menu;
    public Paint paint;
    /**
     * Holds the time of the last down event and the minimum gap between accepted down events.
     */
    public ClickGuard clickGuard;
    /**
     * One transform per item, indexed like menu.items; onDraw applies entry i before drawing item
     * i.
     */
    public Matrix[] itemMatrices;
    /**
     * Scratch rectangle reused for hit tests. After ACTION_DOWN it holds the matched item's area,
     * or the last area tried when nothing matched; ACTION_UP and ACTION_MOVE test against it.
     */
    public RectF hitRect;
    /**
     * Set by layoutItems, it ends up with the bounds of the last secondary item laid out; each
     * secondary item's hit area is this rectangle moved by its offset.
     */
    public RectF itemBounds;
    /**
     * -1 when the down event hit no item, 0 for the main item, and above 0 for a secondary item.
     */
    public int selectedIndex;
    /**
     * Offsets applied to itemBounds for hit tests; y is negated when applied, so a positive y
     * moves the hit area up.
     */
    public HashMap<ButtonIcon, FloatPoint> offsets;
    public float rippleRadius;
    public ValueAnimator animator;
    /**
     * Set to 1 once onDraw has handled a press on the main item; while it stays 1 the ripple is
     * not started again.
     */
    public int animated;

    /**
     * Expects the menu bounds, padding and item size to be set, and each secondary rect to hold
     * its relative offset, because that rect's left and top are read before they are overwritten.
     * With centre (200, 300), padding 10, item size 40 and stored left/top (60, -80), the item
     * becomes left 230, right 270, top 190 and bottom 230.
     */
    public static void layoutItems(RadialMenuView view) {
        ExpButton menu = view.menu;
        for (int i = 0; i < menu.items.size(); i++) {
            ButtonIcon item = (ButtonIcon) menu.items.get(i);
            RectF menuBounds = (RectF) menu.itemRects.get(item);
            if (i == 0) {
                menuBounds.left = menu.bounds.left + menu.padding;
                menuBounds.right = menu.bounds.right - menu.padding;
                menuBounds.top = menu.bounds.top + menu.padding;
                menuBounds.bottom = menu.bounds.bottom - menu.padding;
            } else {
                float initX = menuBounds.left;
                float initY = menuBounds.top;
                // Integer division: an item size of 41 gives a half size of 20.
                int d = menu.itemSize / 2;
                menuBounds.left = initX + menu.bounds.centerX() - menu.padding - d;
                menuBounds.right = initX + menu.bounds.centerX() - menu.padding + d;
                menuBounds.top = initY + menu.bounds.centerY() - menu.padding - d;
                menuBounds.bottom = initY + menu.bounds.centerY() - menu.padding + d;
                view.itemBounds.set(menuBounds);
                view.hitRect.set(menuBounds);
            }
        }
    }

    public RadialMenuView(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = this.paint;

        ExpButton menu = this.menu;

        // Drawing runs from the last item to the first, so the main item at index 0 is painted on
        // top.
        for (int i = menu.items.size() - 1; i >= 0; i--) {
            canvas.save();
            canvas.concat(this.itemMatrices[i]);
            menu.drawItem(canvas, paint, (ButtonIcon) menu.items.get(i));
            // The ripple can start only for a press on the main item, and only on the first draw
            // after that press.
            if (i == 0 && this.selectedIndex == 0 && this.animated == 0) {
                PointF rippleCenter = menu.touchPoint;
                float x = rippleCenter.x;
                float y = rippleCenter.y;
                if (menu.rippleEnabled) {
                    // The ripple is reset first, so a touch outside the circle leaves these reset
                    // values in place.
                    menu.ripple.phase = Integer.MIN_VALUE;
                    menu.ripple.startX = 0.0F;
                    menu.ripple.startY = 0.0F;
                    menu.ripple.radius = 0.0F;
                    ButtonIcon item = (ButtonIcon) menu.items.get(0);
                    RectF rect = (RectF) menu.itemRects.get(item);
                    float circleX = rect.centerX();
                    float circleY = rect.centerY();
                    // Half the rect's width, which treats the item as a circle inscribed in its
                    // rect.
                    float circleRadius = rect.centerX() - rect.left;
                    float dx = x - circleX;
                    float dy = y - circleY;
                    float distance = (float) Math.sqrt(dx * dx + dy * dy);
                    // A touch exactly on the edge counts as inside.
                    if (!(distance > circleRadius)) {
                        menu.ripple.startX = x;
                        menu.ripple.startY = y;
                        menu.ripple.phase = 0;
                        // Adding the touch's distance from the centre lets a ripple that starts
                        // off-centre still reach the far edge: with a circle radius of 50 and a
                        // touch 20 from the centre, the radius is 70.
                        menu.ripple.radius = distance + circleRadius;
                        int rippleColor = menu.rippleColor;
                        // Integer.MIN_VALUE means no colour is set. The menu's ripple colour is
                        // used first, then the ripple's stored colour, then a shade derived from
                        // the main item's colour.
                        int baseColor = rippleColor == Integer.MIN_VALUE ? item.color : rippleColor;
                        if (rippleColor == Integer.MIN_VALUE) {
                            rippleColor = menu.ripple.color;
                            if (rippleColor == Integer.MIN_VALUE) {
                                // Derive a slightly brighter shade, or a darker one if brightness is already at its maximum
                                float[] hsv = new float[3];
                                Color.colorToHSV(baseColor, hsv);
                                hsv[2] *= 1.1F;
                                // Black also comes back unchanged here, and the darker shade of
                                // black is still black.
                                if (baseColor == Color.HSVToColor(hsv)) {
                                    float[] shifted = new float[3];
                                    Color.colorToHSV(baseColor, shifted);
                                    shifted[2] *= 0.9F;
                                    rippleColor = Color.HSVToColor(shifted);
                                } else {
                                    float[] shifted = new float[3];
                                    Color.colorToHSV(baseColor, shifted);
                                    shifted[2] *= 1.1F;
                                    rippleColor = Color.HSVToColor(shifted);
                                }
                            }
                        }
                        menu.ripple.color = rippleColor;
                        this.rippleRadius = menu.ripple.radius;
                        ValueAnimator animator = this.animator;
                        // A running ripple animation is cancelled so the new one plays from its
                        // beginning.
                        if (animator.isRunning()) {
                            animator.cancel();
                        }
                        animator.start();
                    }
                }
                // Set even when ripples are off or the touch missed the circle, so the check above
                // stays false for later draws.
                this.animated = 1;
            }

            // Each save is paired with this restore, so one item's matrix does not carry over to
            // the next item.
            canvas.restore();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the root view's current size and ignores the measure specs, so the menu covers the
        // whole view tree; before the root's first layout that size is 0 by 0.
        View v = getRootView();
        setMeasuredDimension(v.getWidth(), v.getHeight());
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        ExpButton menu = this.menu;
        // The touch point is updated for every action, so onDraw and trackTouch always read the
        // latest position.
        menu.touchPoint.set(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ClickGuard clickGuard = this.clickGuard;
                // Ignore a touch that follows the previous one too quickly
                boolean tooSoon = System.currentTimeMillis() - clickGuard.lastTime <= clickGuard.threshold;
                // The time is recorded even for rejected taps, so a quick run of taps stays
                // rejected until a gap longer than the threshold occurs.
                clickGuard.lastTime = System.currentTimeMillis();
                if (tooSoon) {
                    return false;
                }

                // Items are tested in order and the first whose hit area contains the touch wins.
                // The main item uses its own rect; the others use the shared base rectangle moved
                // by their offset.
                int selectedIndex = -1;
                for (int i = 0; i < menu.items.size(); i++) {
                    ButtonIcon item = (ButtonIcon) menu.items.get(i);
                    FloatPoint offset = this.offsets.get(item);
                    if (i == 0) {
                        hitRect.set((RectF) menu.itemRects.get(item));
                    } else {
                        hitRect.set(this.itemBounds);
                        hitRect.offset(offset.x, -offset.y);
                    }
                    if (ExpButton.isInside(
                            menu.touchPoint, hitRect)) {
                        selectedIndex = i;
                        break;
                    }
                }
                this.selectedIndex = selectedIndex;
                // Only an expanded menu marks the item as pressed and consumes the down event. A
                // collapsed menu returns false, so the rest of the gesture is not delivered to
                // this view.
                if (menu.expanded) {
                    menu.setItemPressed(this.selectedIndex, true);
                }
                menu.touched = true;
                return menu.expanded;
            case MotionEvent.ACTION_UP:
                if (ExpButton.isInside(menu.touchPoint,
                        hitRect)) {
                    menu.setItemPressed(this.selectedIndex, false);
                    IndexedCallback actionListener = menu.itemClickHandler;
                    // Index 0 is the main button and has no action of its own; the handler's
                    // target must be the MainCategory activity.
                    if (actionListener != null && this.selectedIndex > 0) {
                        MainCategory activity = (MainCategory) actionListener.target;
                        // With the filter enabled, a category filter dialog takes index 2, which
                        // shifts theme, share, the store page and the fb_url link to 3 through 6;
                        // otherwise they are 2 through 5.
                        if (General.filterEnabled) {
                            switch (this.selectedIndex) {
                                case 1:
                                    MainCategory.openPrimaryScreen(activity);
                                    break;
                                case 2:
                                    try {
                                        // Categories are loaded first because the adapter below is
                                        // built from activity.categories.
                                        activity.loadCategories();
                                        Dialog dialog = new Dialog(activity,
                                                android.R.style.Theme_DeviceDefault_NoActionBar);
                                        Window window = dialog.getWindow();
                                        window.addFlags(Integer.MIN_VALUE);
                                        window.setStatusBarColor(General.resolveColor(General.statusBarColor));
                                        dialog.setContentView(R.layout.filterselector);
                                        LinearLayout root = (LinearLayout) dialog.findViewById(R.id.llRoot);
                                        ThemeUtils.applyTheme(root);
                                        activity.categoryList = (ListView) dialog.findViewById(R.id.listViewFilter);
                                        Button okButton = (Button) dialog.findViewById(R.id.btnOK);
                                        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
                                        Button resetButton = (Button) dialog.findViewById(R.id.btnReset);
                                        // From API 35 the dialog root gets top and bottom margins
                                        // equal to the status-bar and navigation-bar heights, so
                                        // its content clears the system bars.
                                        if (Build.VERSION.SDK_INT >= 35) {
                                            ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(-1,
                                                    -1);
                                            params.setMargins(0, General.statusBarTop, 0, General.navigationBarHeight);
                                            root.setLayoutParams(params);
                                        }
                                        MixedViewAdapter adapter = activity.categoryAdapter =
                                                new MixedViewAdapter(activity, activity.categories);
                                        activity.categoryList.setAdapter(adapter);
                                        okButton.setOnClickListener(new CategoryDialogClickListener(activity, dialog, 0));
                                        cancelButton.setOnClickListener(new DismissDialogListener(dialog, 2));
                                        resetButton.setOnClickListener(new CategoryClickListener(activity, 0));
                                        dialog.show();
                                    } catch (Exception ignored) {
                                    }
                                    break;
                                case 3:
                                    activity.showThemeDialog();
                                    break;
                                case 4:
                                    try {
                                        // The shared text is the app name followed by a store link
                                        // built from the package id.
                                        String text = General.appName
                                                + "\n\nhttps://play.google.com/store/apps/details?id="
                                                + General.packageId;
                                        Intent intent = new Intent("android.intent.action.SEND");
                                        intent.setType("text/plain");
                                        intent.putExtra("android.intent.extra.SUBJECT", General.appName);
                                        intent.putExtra("android.intent.extra.TEXT", text);
                                        activity.startActivity(Intent.createChooser(intent,
                                                activity.getResources().getText(R.string.share)));
                                    } catch (Exception ignored) {
                                    }
                                    break;
                                case 5:
                                    // If no app can handle the intent, startActivity throws and
                                    // the tap does nothing.
                                    try {
                                        activity.startActivity(new Intent("android.intent.action.VIEW",
                                                Uri.parse("market://details?id=" + General.packageId)));
                                    } catch (Exception ignored) {
                                    }
                                    break;
                                case 6:
                                    try {
                                        activity.startActivity(new Intent("android.intent.action.VIEW",
                                                Uri.parse(activity.getString(R.string.fb_url))));
                                    } catch (Exception ignored) {
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            switch (this.selectedIndex) {
                                case 1:
                                    MainCategory.openPrimaryScreen(activity);
                                    break;
                                case 2:
                                    activity.showThemeDialog();
                                    break;
                                case 3:
                                    try {
                                        String text = General.appName
                                                + "\n\nhttps://play.google.com/store/apps/details?id="
                                                + General.packageId;
                                        Intent intent = new Intent("android.intent.action.SEND");
                                        intent.setType("text/plain");
                                        intent.putExtra("android.intent.extra.SUBJECT", General.appName);
                                        intent.putExtra("android.intent.extra.TEXT", text);
                                        activity.startActivity(Intent.createChooser(intent,
                                                activity.getResources().getText(R.string.share)));
                                    } catch (Exception ignored) {
                                    }
                                    break;
                                case 4:
                                    try {
                                        activity.startActivity(new Intent("android.intent.action.VIEW",
                                                Uri.parse("market://details?id=" + General.packageId)));
                                    } catch (Exception ignored) {
                                    }
                                    break;
                                case 5:
                                    try {
                                        activity.startActivity(new Intent("android.intent.action.VIEW",
                                                Uri.parse(activity.getString(R.string.fb_url))));
                                    } catch (Exception ignored) {
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    // With syncMainItem set, the main button takes on the chosen item's image and
                    // colour. An item without an image only clears the flag and leaves the old
                    // image object in place.
                    if (menu.syncMainItem && this.selectedIndex > 0) {
                        ButtonIcon item = (ButtonIcon) menu.items.get(this.selectedIndex);
                        ButtonIcon firstItem = (ButtonIcon) menu.items.get(0);

                        if (item.hasImage) {
                            firstItem.hasImage = true;
                            firstItem.image = item.image;
                        } else {
                            firstItem.hasImage = false;
                        }

                        firstItem.color = item.color;
                    }

                    // The menu collapses after any release inside the chosen area, including a
                    // release on the main button.
                    menu.collapse();
                } else {
                    // A release outside the area collapses the menu only if the down event hit
                    // nothing; otherwise the menu stays open and the event is consumed.
                    if (this.selectedIndex < 0) {
                        menu.collapse();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves pass the chosen index and hit area so the menu can follow the finger, and
                // then reach the super call.
                menu.trackTouch(this.selectedIndex, hitRect);
        }
        return super.onTouchEvent(event);
    }

}
