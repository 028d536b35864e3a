/*
 * One class serves as many unrelated callbacks and wrappers at once: a constructor fixes an int
 * type and an Object target, and most methods cast target to the one kind they expect, so a call
 * is only valid on an instance built with the matching constructor. onPicked switches on type. It
 * either opens the event editor through the target's activity or, for type 3, loads an existing
 * event into an edit form. onMenuItemSelected moves or shares a search result, and select deletes
 * one. The other methods drive a wrapped ContentInfo builder (setters, then build), a content
 * provider client (queries, then close), a WebView provider factory, a LinkedHashMap filled by
 * copyValues, a profile-install receiver and a byte body written as JSON.
 */
package calendar.ui;

import callback.ColorPickerCallbackData;
import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.JsonWriter;
import android.util.Log;
import android.util.Pair;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.ScrollFeedbackProvider;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.widget.NestedScrollView;
import androidx.profileinstaller.ProfileInstallReceiver;

import app.ads.AdsManager;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import notification.NotificationSpec;
import com.lanbenia.calendar.fin.g01.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

/**
 * Implements three listener interfaces in one object; only the behaviour that matches the wrapped
 * target does anything useful, and a mismatched target surfaces as a ClassCastException unless the
 * method swallows it.
 */
public final class IndexedFilterCallback implements PickerCallback, IntSelectListener, MenuBuilder.Callback {
    /**
     * Fixed at construction and read only by onPicked in this class; the other methods ignore it
     * and rely on the runtime class of target instead.
     */
    public final int type;
    /**
     * The single wrapped object every method works through; it is public and non-final, so callers
     * can read it back (for example a detector or handler built by a constructor) or replace it.
     */
    public Object target;

    /**
     * Nothing checks that target fits type; the pairing is the caller's responsibility, and
     * onPicked will cast according to type.
     */
    public IndexedFilterCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 27; the target class depends on whether the SDK level is at least 35.
     * Below 35 there is no platform scroll feedback, and a plain object that gives none stands in.
     */
    public IndexedFilterCallback(NestedScrollView nestedScrollView) {
        this.type = 27;
        if (Build.VERSION.SDK_INT >= 35) {
            // createProvider is a platform call added in API 35, so the version check keeps it
            // from running on older devices.
            this.target = ScrollFeedbackProvider.createProvider(nestedScrollView);
        } else {
            this.target = new AdsManager();
        }
    }

    public IndexedFilterCallback(ClipData originalClip, int payloadFlags) {
        this.type = 25;
        // The builder stays mutable in target: setContentUri, setExtras and setFlags change it,
        // and build reads it, so setters must run before build to appear in the result.
        this.target = new ContentInfo.Builder(originalClip, payloadFlags);
    }

    public IndexedFilterCallback(Context context, Uri uri) {
        this.type = 17;
        // The unstable client is null when no provider answers the uri; queryProvider and close
        // both check for null, and close must run once the client is no longer needed so it is
        // released.
        this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public IndexedFilterCallback(Context context, GestureDetector.OnGestureListener viewInfoListener) {
        this.type = 26;
        // No method of this class reads the detector again; the caller gets it back through
        // target.
        this.target = new GestureDetector(context, viewInfoListener, null);
    }

    /**
     * Used by onPicked for type 5. target must be a SearchRangeListener; any exception, including
     * a ClassCastException from another target, is swallowed, so a failed pick simply shows
     * nothing.
     */
    private final void openEditor(ColorPickerCallbackData colorPickerCallbackData) {
        try {
            ((SearchRangeListener) this.target).activity.showEditEventDialog(colorPickerCallbackData.date, colorPickerCallbackData.event);
        } catch (Exception e) {
        }
    }

    /**
     * The factory methods below delegate to the wrapped factory, and castToSuppLibClass returns
     * each result as the typed boundary interface.
     */
    public String[] getSupportedFeatures() {
        // Each call goes straight to the factory; nothing is cached here.
        return ((WebViewProviderFactoryBoundaryInterface) this.target).getSupportedFeatures();
    }

    public WebViewProviderBoundaryInterface createWebView(WebView view) {
        return (WebViewProviderBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebViewProviderBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.target).createWebView(view));
    }

    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(StaticsBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface) this.target).getStatics());
    }

    /**
     * Builds the ContentInfo of the type 25 builder and wraps it as an IndexedCallback of kind 18.
     */
    public IndexedCallback build() {
        // The builder remains in target after this call, so further setter calls and another build
        // act on the same builder state.
        return new IndexedCallback(((ContentInfo.Builder) this.target).build());
    }

    /**
     * Copies every entry into the type 12 LinkedHashMap in the input's iteration order,
     * normalising primitive arrays to boxed arrays. Example: {"n": int[]{1, 2}, "s": "x"} stores
     * Integer[]{1, 2} under "n" and "x" unchanged under "s". An unsupported value throws, and
     * entries copied before it stay in the map.
     */
    public void copyValues(HashMap values) {
        for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // The cast sits inside the loop, so an empty input map never touches target and cannot
            // fail even when target is of another kind.
            LinkedHashMap linkedHashMap = (LinkedHashMap) this.target;
            // A null value skips every type check and is stored as null under its key.
            if (value != null) {
                // Kotlin classes compare a primitive and its wrapper as equal, so boolean.class
                // also matches a Boolean value.
                KClass valueType = JvmClassMappingKt.getKotlinClass(value.getClass());
                // Primitive wrappers, strings and boxed arrays are stored as they are; primitive arrays get boxed
                if (!valueType.equals(JvmClassMappingKt.getKotlinClass(boolean.class))
                        && !valueType.equals(JvmClassMappingKt.getKotlinClass(byte.class))
                        && !valueType.equals(JvmClassMappingKt.getKotlinClass(int.class))
                        && !valueType.equals(JvmClassMappingKt.getKotlinClass(long.class))
                        && !valueType.equals(JvmClassMappingKt.getKotlinClass(float.class))
                        && !valueType.equals(JvmClassMappingKt.getKotlinClass(double.class))
                        && !valueType.equals(JvmClassMappingKt.getKotlinClass(String.class))
                        && !valueType.equals(JvmClassMappingKt.getKotlinClass(Boolean[].class))
                        && !valueType.equals(JvmClassMappingKt.getKotlinClass(Byte[].class))
                        && !valueType.equals(JvmClassMappingKt.getKotlinClass(Integer[].class))
                        && !valueType.equals(JvmClassMappingKt.getKotlinClass(Long[].class))
                        && !valueType.equals(JvmClassMappingKt.getKotlinClass(Float[].class))
                        && !valueType.equals(JvmClassMappingKt.getKotlinClass(Double[].class))
                        && !valueType.equals(JvmClassMappingKt.getKotlinClass(String[].class))) {
                    // Each branch below allocates a boxed array of the same length and copies
                    // element by element; a zero-length primitive array becomes a zero-length
                    // boxed array.
                    Object[] boxedArray;
                    if (valueType.equals(JvmClassMappingKt.getKotlinClass(boolean[].class))) {
                        boolean[] primitives = (boolean[]) value;
                        Boolean[] boxed = new Boolean[primitives.length];
                        boxedArray = boxed;
                        for (int i = 0; i < primitives.length; i++) {
                            boxed[i] = primitives[i];
                        }
                    } else if (valueType.equals(JvmClassMappingKt.getKotlinClass(byte[].class))) {
                        byte[] primitives = (byte[]) value;
                        Byte[] boxed = new Byte[primitives.length];
                        boxedArray = boxed;
                        for (int i2 = 0; i2 < primitives.length; i2++) {
                            boxed[i2] = Byte.valueOf(primitives[i2]);
                        }
                    } else if (valueType.equals(JvmClassMappingKt.getKotlinClass(int[].class))) {
                        int[] primitives = (int[]) value;
                        Integer[] boxed = new Integer[primitives.length];
                        boxedArray = boxed;
                        for (int i3 = 0; i3 < primitives.length; i3++) {
                            boxed[i3] = Integer.valueOf(primitives[i3]);
                        }
                    } else if (valueType.equals(JvmClassMappingKt.getKotlinClass(long[].class))) {
                        long[] primitives = (long[]) value;
                        Long[] boxed = new Long[primitives.length];
                        boxedArray = boxed;
                        for (int i4 = 0; i4 < primitives.length; i4++) {
                            boxed[i4] = Long.valueOf(primitives[i4]);
                        }
                    } else if (valueType.equals(JvmClassMappingKt.getKotlinClass(float[].class))) {
                        float[] primitives = (float[]) value;
                        Float[] boxed = new Float[primitives.length];
                        boxedArray = boxed;
                        for (int i5 = 0; i5 < primitives.length; i5++) {
                            boxed[i5] = Float.valueOf(primitives[i5]);
                        }
                    } else {
                        // Any value outside the accepted set reaches this point, for example a
                        // Short, a Character, a list or a map, and the whole copy stops with the
                        // key and its class in the message.
                        if (!valueType.equals(JvmClassMappingKt.getKotlinClass(double[].class))) {
                            throw new IllegalArgumentException("Key " + key + " has invalid type " + valueType);
                        }
                        double[] primitives = (double[]) value;
                        Double[] boxed = new Double[primitives.length];
                        boxedArray = boxed;
                        for (int i6 = 0; i6 < primitives.length; i6++) {
                            boxed[i6] = Double.valueOf(primitives[i6]);
                        }
                    }
                    // The map holds this new boxed copy rather than the caller's primitive array,
                    // so later writes to the caller's array do not show in the map.
                    value = boxedArray;
                }
            }
            // A repeated key replaces the earlier value; a LinkedHashMap keeps the key's first
            // insertion position when its value is replaced.
            linkedHashMap.put(key, value);
        }
    }

    /**
     * Returns null when no provider was found or the remote call fails, so callers must handle
     * null as well as a null cursor from the provider itself.
     */
    public Cursor queryProvider(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            // The fixed selection has one placeholder, so selectionArgs supplies its single value;
            // sort order and cancellation signal are left null.
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            // Only RemoteException is caught; it is logged as a warning and turned into null,
            // while any other exception from the provider reaches the caller.
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        int itemId;
        int moveId;
        try {
            itemId = menuItem.getItemId();
            moveId = R.id.move;
        } catch (Exception e) {
            // If reading the item id fails, nothing is done.
            return true;
        }
        // These reads sit outside any try, so target must be a PopupClickListener whose entries,
        // originalDate and owner fields hold the types cast here.
        PopupClickListener popupClickListener = (PopupClickListener) this.target;
        int position = popupClickListener.position;
        String yearPrefix = (String) popupClickListener.entries;
        String dateKey = (String) popupClickListener.originalDate;
        SearchEventAdapter searchEventAdapter = popupClickListener.owner;
        try {
            if (itemId == moveId) {
                // A 4-character key gets yearPrefix prepended; with a 4-character prefix that
                // gives the 8 characters the yyyyMMdd pattern expects.
                if (dateKey.length() == 4) {
                    dateKey = yearPrefix + dateKey;
                }
                // Keys longer than 8 characters keep only the first 8, trimmed; shorter keys other
                // than length 4 go to the parser as they are.
                String dateText = dateKey.length() > 8 ? dateKey.substring(0, 8).trim() : dateKey;
                // Locale.US fixes how the digits are read regardless of the device locale, and the
                // shared default time zone places the parsed Date at the start of that day in that
                // zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                simpleDateFormat.setTimeZone(General.defaultTimeZone);
                ArrayList movedEvents = new ArrayList();
                // Only the tapped event goes into the list, looked up by the popup's position in
                // the adapter's items.
                movedEvents.add((DayEvent) searchEventAdapter.items.get(position));
                // A ParseException from a bad key is caught by the outer catch, so no date picker
                // appears.
                SearchEventAdapter.showDatePickerDialog(searchEventAdapter, simpleDateFormat.parse(dateText), movedEvents, position);
            } else if (itemId == R.id.share) {
                if (dateKey.length() == 4) {
                    dateKey = yearPrefix + dateKey;
                }
                // Same normalisation as the move branch, but the result stays in dateKey so it can
                // be shared even if parsing fails.
                if (dateKey.length() > 8) {
                    dateKey = dateKey.substring(0, 8).trim();
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                simpleDateFormat.setTimeZone(General.defaultTimeZone);
                try {
                    // On any parse or format failure dateKey keeps the raw digits, and the share
                    // still goes ahead with them.
                    Date date = simpleDateFormat.parse(dateKey);
                    // Style 0 is DateFormat.FULL, using the adapter's locale, so the shared date
                    // is written out in full words for that locale.
                    DateFormat dateInstance = DateFormat.getDateInstance(0, searchEventAdapter.locale);
                    dateInstance.setTimeZone(General.defaultTimeZone);
                    dateKey = dateInstance.format(date);
                } catch (Exception e) {
                }
                // The shared text is the date line, a newline, then the popup's dialog field as a
                // string.
                String shareText = dateKey + "\n" + (String) popupClickListener.dialog;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", General.appName);
                intent.putExtra("android.intent.extra.TEXT", shareText);
                Context context = searchEventAdapter.context;
                // A chooser is shown every time, titled with the share string; a failure to start
                // it is swallowed by the outer catch.
                context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.share)));
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Releases the provider client held since construction; a null target, when no provider was
     * found, is skipped. queryProvider should not be used on this instance afterwards.
     */
    public void close() {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.target;
        if (contentProviderClient != null) {
            contentProviderClient.release();
        }
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
    }

    @Override
    public void onPicked(ColorPickerCallbackData colorPickerCallbackData) {
        switch (this.type) {
            case 0:
                try {
                    ((FilterCheckedListener) this.target).activity.showEditEventDialog(colorPickerCallbackData.date, colorPickerCallbackData.event);
                    break;
                } catch (Exception e) {
                    break;
                }
            case 1:
                try {
                    ((SearchQueryListener) this.target).activity.showEditEventDialog(colorPickerCallbackData.date, colorPickerCallbackData.event);
                    break;
                } catch (Exception e) {
                    break;
                }
            case 2:
            case 4:
            default:
                try {
                    ((FilterCheckedListener) this.target).activity.showEditEventDialog(colorPickerCallbackData.date, colorPickerCallbackData.event);
                    break;
                } catch (Exception e) {
                    break;
                }
            case 3: {
                // This cast is outside every try, so for type 3 the target must be a SaveFollowUp.
                SaveFollowUp holder = (SaveFollowUp) this.target;
                DayEvent old;
                try {
                    old = colorPickerCallbackData.event;
                    // Events of type "S", in any letter case, are not loaded into the form; a null
                    // event or type also ends the call quietly through the catch.
                    if (old.type.compareToIgnoreCase("S") == 0) {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
                // The form is reached through the holder's task listener, a FormClickListener,
                // whose owner is a YearMonthPicker holding the calendar activity.
                SaveEventTask saveEventTask = holder.task;
                try {
                    FormClickListener formClickListener = (FormClickListener) saveEventTask.listener;
                    CalendarActivity calendarActivity = ((YearMonthPicker) formClickListener.owner).activity;
                    // Start and end both take the form's startDate, so they are equal, while
                    // editingStartDate keeps the event's own date.
                    calendarActivity.endDate = (Date) formClickListener.startDate;
                    calendarActivity.startDate = (Date) formClickListener.startDate;
                    calendarActivity.editingStartDate = old.date;
                    ((EditText) formClickListener.noteInput).setText(old.title);
                    ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.editingFlags = old.flags;
                    ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.getResources().getStringArray(R.array.event_interval);
                    MaterialSpinner iconSpinner = (MaterialSpinner) ((FormClickListener) saveEventTask.listener).iconSpinner;
                    // Icon and type spinners reset to their first entry; category and colour
                    // spinners follow the event's type and status through General's index lookups.
                    iconSpinner.setSelectedIndex(0);
                    MaterialSpinner typeSpinner = (MaterialSpinner) ((FormClickListener) saveEventTask.listener).typeSpinner;
                    typeSpinner.setSelectedIndex(0);
                    ((MaterialSpinner) ((FormClickListener) saveEventTask.listener).categorySpinner).setSelectedIndex(General.indexOfEntryType(old.type));
                    ((MaterialSpinner) ((FormClickListener) saveEventTask.listener).colorSpinner).setSelectedIndex(General.indexOfEntryStatus(old.status));
                    String timeExpression = old.notification;
                    // An empty notification string means no reminder: checkbox cleared, interval
                    // "1", both spinners on their first entry, the time taken from the form's
                    // payload, and the header row hidden. A null notification throws here, and the
                    // outer catch stops the fill midway.
                    if (timeExpression.isEmpty()) {
                        ((FormClickListener) saveEventTask.listener).allDayBox.setChecked(false);
                        ((EditText) ((FormClickListener) saveEventTask.listener).intervalInput).setText("1");
                        ((MaterialSpinner) ((FormClickListener) saveEventTask.listener).repeatUnitSpinner).setSelectedIndex(0);
                        ((MaterialSpinner) ((FormClickListener) saveEventTask.listener).repeatSpinner).setSelectedIndex(0);
                        ((FormClickListener) saveEventTask.listener).titleView.setTag((String) ((FormClickListener) saveEventTask.listener).payload);
                        String notificationTime = (String) ((FormClickListener) saveEventTask.listener).payload;
                        String formattedTime = General.formatNotificationTime(notificationTime);
                        ((FormClickListener) saveEventTask.listener).titleView.setText(formattedTime);
                        ((FormClickListener) saveEventTask.listener).headerRow.setVisibility(View.GONE);
                    } else {
                        // A non-empty string is parsed into a NotificationSpec, whose interval,
                        // before/after choice, unit and time fill the same fields, and the header
                        // row is shown.
                        NotificationSpec spec = General.parseNotification(timeExpression);
                        CheckBox checkBox = ((FormClickListener) saveEventTask.listener).allDayBox;
                        checkBox.setChecked(true);
                        ((EditText) ((FormClickListener) saveEventTask.listener).intervalInput).setText((String) spec.interval);
                        ((MaterialSpinner) ((FormClickListener) saveEventTask.listener).repeatUnitSpinner).setSelectedIndex(General.indexOfBeforeAfter((String) spec.beforeAfter));
                        ((MaterialSpinner) ((FormClickListener) saveEventTask.listener).repeatSpinner).setSelectedIndex(General.indexOfIntervalUnit((String) spec.intervalUnit));
                        ((FormClickListener) saveEventTask.listener).titleView.setTag((String) spec.time);
                        String notificationTime = (String) spec.time;
                        String formattedTime = General.formatNotificationTime(notificationTime);
                        ((FormClickListener) saveEventTask.listener).titleView.setText(formattedTime);
                        ((FormClickListener) saveEventTask.listener).headerRow.setVisibility(View.VISIBLE);
                    }
                    ((FormClickListener) saveEventTask.listener).repeatRow.setVisibility(View.GONE);
                    ((FormClickListener) saveEventTask.listener).footerRow.setVisibility(View.GONE);
                    ((FormClickListener) saveEventTask.listener).buttonRow.setVisibility(View.GONE);
                    ((FormClickListener) saveEventTask.listener).intervalRow.setVisibility(View.GONE);
                    ((CheckBox) ((FormClickListener) saveEventTask.listener).shareBox).setVisibility(View.GONE);
                    ((RelativeLayout) ((FormClickListener) saveEventTask.listener).optionButtonA).setVisibility(View.INVISIBLE);
                    ((RelativeLayout) ((FormClickListener) saveEventTask.listener).optionButtonB).setVisibility(View.VISIBLE);
                    ((RelativeLayout) ((FormClickListener) saveEventTask.listener).optionButtonC).setVisibility(View.INVISIBLE);
                    ((RelativeLayout) ((FormClickListener) saveEventTask.listener).optionButtonD).setVisibility(View.INVISIBLE);
                    ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.shareButton.setVisibility(View.GONE);
                    ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.pasteButton.setVisibility(View.GONE);
                    ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.clearButton.setVisibility(View.GONE);
                    // The colour spinner and its label are shown only for events of type "T", in
                    // any letter case.
                    if (old.type.compareToIgnoreCase("T") == 0) {
                        ((FormClickListener) saveEventTask.listener).labelView.setVisibility(View.VISIBLE);
                        ((MaterialSpinner) ((FormClickListener) saveEventTask.listener).colorSpinner).setVisibility(View.VISIBLE);
                    } else {
                        ((FormClickListener) saveEventTask.listener).labelView.setVisibility(View.GONE);
                        ((MaterialSpinner) ((FormClickListener) saveEventTask.listener).colorSpinner).setVisibility(View.GONE);
                    }
                    if (old.iconPath.length() > 0) {
                        // The icon path is opened from the app assets; try-with-resources closes
                        // the stream even when decoding or the view updates fail.
                        try (InputStream iconStream = General.assetManager.open(old.iconPath)) {
                            Bitmap bitmap = BitmapFactory.decodeStream(iconStream);
                            ((FormClickListener) saveEventTask.listener).iconView.setImageBitmap(bitmap);
                            ((FormClickListener) saveEventTask.listener).colorView.setVisibility(View.VISIBLE);
                            // selectedIconPath is set to the spelling stored in General.iconNames
                            // on a case-insensitive match; if no name matches, it keeps whatever
                            // value it had before.
                            for (int i = 0; i < General.iconNames.length; i++) {
                                if (old.iconPath.compareToIgnoreCase(General.iconNames[i]) == 0) {
                                    ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.selectedIconPath = General.iconNames[i];
                                    break;
                                }
                            }
                        } catch (IOException e) {
                            ((FormClickListener) saveEventTask.listener).iconView.setImageResource(R.drawable.add);
                            ((FormClickListener) saveEventTask.listener).iconView.invalidate();
                            ((FormClickListener) saveEventTask.listener).colorView.setVisibility(View.GONE);
                            ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.selectedIconPath = "";
                        }
                    } else {
                        ((FormClickListener) saveEventTask.listener).iconView.setImageResource(R.drawable.add);
                        ((FormClickListener) saveEventTask.listener).iconView.invalidate();
                        ((FormClickListener) saveEventTask.listener).colorView.setVisibility(View.GONE);
                        ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.selectedIconPath = "";
                    }
                    // A result of 0 takes the no-colour branch: the colour drawable with a border,
                    // a hidden check icon and an empty selectedColor.
                    int colorValue = General.parseColorOrZero(old.color);
                    if (colorValue != 0) {
                        try {
                            // The trimmed text is stored as the selected colour, while the preview
                            // uses the parsed int.
                            String trimmedColor = old.color.trim();
                            ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.iconPreview.setBackgroundColor(colorValue);
                            ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.iconPreview.setImageBitmap(null);
                            ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.colorCheckIcon.setVisibility(View.VISIBLE);
                            ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.selectedColor = trimmedColor;
                        } catch (Exception e) {
                            ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.iconPreview.setImageResource(R.drawable.color);
                            View view = ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.iconPreview;
                            Resources resources = ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.getResources();
                            int imageview_border = R.drawable.imageview_border;
                            // The border drawable is loaded with a null theme, so no theme
                            // attributes are applied to it.
                            view.setBackground(resources.getDrawable(imageview_border, null));
                            ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.iconPreview.invalidate();
                            ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.colorCheckIcon.setVisibility(View.GONE);
                            ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.selectedColor = "";
                        }
                    } else {
                        ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.iconPreview.setImageResource(R.drawable.color);
                        View view = ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.iconPreview;
                        Resources resources = ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.getResources();
                        int imageview_border = R.drawable.imageview_border;
                        view.setBackground(resources.getDrawable(imageview_border, null));
                        ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.iconPreview.invalidate();
                        ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.colorCheckIcon.setVisibility(View.GONE);
                        ((YearMonthPicker) ((FormClickListener) saveEventTask.listener).owner).activity.selectedColor = "";
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 5:
                // Type 5 goes through openEditor, which expects a SearchRangeListener as target.
                openEditor(colorPickerCallbackData);
                break;
        }
    }

    /**
     * Mutates the wrapped builder; it only affects ContentInfo objects built after this call.
     */
    public void setContentUri(Uri uri) {
        ((ContentInfo.Builder) this.target).setLinkUri(uri);
    }

    public void setExtras(Bundle bundle) {
        ((ContentInfo.Builder) this.target).setExtras(bundle);
    }

    /**
     * Replaces the flags given to the constructor rather than adding to them.
     */
    public void setFlags(int flags) {
        ((ContentInfo.Builder) this.target).setFlags(flags);
    }

    /**
     * Maps a result code to its name for the log; 9 and any other unlisted code give an empty
     * message, and the code is passed to the receiver's result unchanged.
     */
    public void onProfileInstallResult(int resultCode, Serializable serializable) {
        String message = "";
        switch (resultCode) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6, 7 and 8 are logged as errors with the serializable as the throwable, so for
        // them it must be a Throwable or null; other codes go to the debug log without it.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", message, (Throwable) serializable);
        } else {
            Log.d("ProfileInstaller", message);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(resultCode);
    }

    /**
     * The stored events are deleted before the row leaves the list, and position must be a valid
     * index into adapter.items. Failures while refreshing the toolbar are ignored, so the delete
     * still stands.
     */
    @Override
    public void select(int position) {
        // target must be a CircleHost.
        SearchEventAdapter adapter = ((CircleHost) this.target).adapter;
        ArrayList items = adapter.items;
        General.deleteEvents(((DayEvent) items.get(position)).date, "");
        items.remove(position);
        // The row is removed before the adapter is told, so the redraw sees the shorter list.
        adapter.notifyDataSetChanged();
        // Badge and widgets are refreshed outside the try, so their exceptions reach the caller.
        General.updateBadgeCount(adapter.context);
        General.updateWidgets(adapter.context);
        try {
            Context context = adapter.context;
            // The toolbar is only refreshed when the adapter's context is a CalendarActivity;
            // other contexts skip it.
            if (context instanceof CalendarActivity) {
                ((CalendarActivity) context).updateToolbarButtons();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes a fixed debug line and reads no state.
     */
    public void logCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Writes a "params" object holding either the Base64 body or its digest, plus the raw length;
     * the writer must be inside an open JSON object so name() is allowed, and this method closes
     * the object it opens. target must be a byte array.
     */
    public void writeProfileBody(JsonWriter jsonWriter) throws IOException {
        jsonWriter.name("params").beginObject();
        byte[] body = (byte[]) this.target;
        int length = body.length;
        // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks, so the emitted string
        // contains newlines.
        String encodedBody = Base64.encodeToString(body, 0);
        // Large bodies are only logged as a digest
        if (length < 10000) {
            jsonWriter.name("body").value(encodedBody);
        } else {
            String digest = digest(encodedBody, "MD5");
            // With no MD5 available, the digest key is left out, but bodylength is still written.
            if (digest != null) {
                jsonWriter.name("bodydigest").value(digest);
            }
        }
        jsonWriter.name("bodylength").value(length);
        jsonWriter.endObject();
    }

    /**
     * The lowercase hex digest of the text's UTF-8 bytes, or null when the algorithm is missing.
     */
    private static String digest(String text, String algorithm) {
        try {
            // The text is hashed as UTF-8 bytes, so the same string gives the same digest on every
            // device.
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            // The width is twice the hash length and zero-padded, so leading zero bytes survive: a
            // 16-byte MD5 uses %032x, and a hash whose first byte is 0 still prints 32 digits
            // instead of 30.
            return String.format("%0" + (hash.length * 2) + "x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Type 12 gives the map that copyValues fills. Type 20 gives a pair holding an empty HashSet
     * and an empty ArrayList. Other types leave target null.
     */
    public IndexedFilterCallback(int type) {
        this.type = type;
        switch (type) {
            case 12:
                this.target = new LinkedHashMap();
                break;
            case 13:
                // Type 13 builds a main-looper Handler whose messages are asynchronous, so they
                // are not held back by synchronization barriers.
                Looper mainLooper = Looper.getMainLooper();
                if (Build.VERSION.SDK_INT >= 28) {
                    // createAsync exists from API 28; older versions reach the same three-argument
                    // constructor, which is not public, by reflection, passing true for async.
                    this.target = Handler.createAsync(mainLooper);
                    break;
                } else {
                    try {
                        this.target = (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(mainLooper, null, Boolean.TRUE);
                        // Returning here, like the other exits of this branch, keeps control from
                        // reaching the type 20 case.
                        return;
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        // If the constructor cannot be found or invoked, a plain synchronous
                        // Handler on the main looper is used instead, with a warning.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        this.target = new Handler(mainLooper);
                        return;
                    } catch (InvocationTargetException e) {
                        // An exception thrown by the constructor itself is rethrown unchanged when
                        // unchecked and wrapped otherwise, so the real cause reaches the caller.
                        Throwable cause = e.getCause();
                        if (cause instanceof RuntimeException) {
                            throw ((RuntimeException) cause);
                        }
                        if (cause instanceof Error) {
                            throw ((Error) cause);
                        }
                        throw new RuntimeException(cause);
                    }
                }
            case 20:
                this.target = new Pair<>(new HashSet(), new ArrayList());
                return;
            default:
                break;
        }
    }

    public IndexedFilterCallback(int type, boolean flag) {
        // Only the type is stored; the flag is not read and target stays null until a caller
        // assigns it through the public field.
        this.type = type;
    }
}
