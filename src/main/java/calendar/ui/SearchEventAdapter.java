/*
 * Binds a list of DayEvent records to search-result rows and opens a date-picker dialog for one of
 * them. onCreateViewHolder inflates a row, caches its child views in an EventViewHolder and gives
 * the favorite toggle tinted drawables. onBindViewHolder reads one DayEvent, normalizes its date
 * key, parses it as yyyyMMdd, fills the row and attaches listeners that receive this adapter, the
 * holder, the keys and the position. showActions switches between a row with a date header and a
 * share icon, and a compact row with a thin colored bar and an option icon. showDatePickerDialog
 * shows a picker spanning six months on either side of a date.
 */
package calendar.ui;


import callback.ColorPickerCallbackData;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbenia.calendar.fin.g01.DatePickerView;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import format.DateFormatter;
import util.DrawableUtils;
import picker.CalendarOptions;

/**
 * RecyclerView adapter for search results. Each row shows one DayEvent with a date header,
 * color circle or bar, icon, status and action buttons; the row layout depends on showActions.
 */
public final class SearchEventAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Kept by reference, not copied; every read in onBindViewHolder casts to DayEvent, so any
     * element of another type throws ClassCastException during binding.
     */
    public final ArrayList items;
    /**
     * Header date pattern; a zero-length pattern makes onBindViewHolder use
     * DateFormatter.formatRelativeDate instead of SimpleDateFormat.
     */
    public final String dateFormat;
    public final Locale locale;
    public final boolean showActions;
    /**
     * Built lazily on the first compact row, then reused for every later compact row, so each row
     * shares one params object.
     */
    public LinearLayout.LayoutParams accentParams;
    public final ClipboardManager clipboard;
    public ClipData clipData;
    /**
     * Receives row clicks through a mode-4 ThemeClickListener that carries the parsed date and the
     * DayEvent.
     */
    public final PickerCallback listener;

    public SearchEventAdapter(Context context, ArrayList values, boolean showActions,
                              PickerCallback listener) {
        // Passes a zero-length date format, so rows built by this constructor get relative date
        // labels.
        this(context, values, showActions, "", listener);
    }

    public SearchEventAdapter(Context context, ArrayList values, boolean showActions, String dateFormat,
                              PickerCallback listener) {
        this.context = context;

        this.listener = listener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        items = values;

        this.dateFormat = dateFormat;

        this.showActions = showActions;

        this.locale = General.getLocale();

        // Initializes the formatter with the same locale stored in this.locale, before any row is
        // bound.
        DateFormatter.initFormatter(context, this.locale);

        clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_event_item, parent, false);

        EventViewHolder holder = new EventViewHolder(rowView);

        holder.titleView = rowView.findViewById(R.id.tvDate);
        holder.subtitleView = rowView.findViewById(R.id.tvDesc);
        holder.eventIcon = rowView.findViewById(R.id.ivIcon);
        holder.dateView = rowView.findViewById(R.id.tvIcon);
        holder.descriptionView = rowView.findViewById(R.id.tvStatus);
        holder.favoriteButton = rowView.findViewById(R.id.tgbFavorite);
        holder.iconView = rowView.findViewById(R.id.ivOption);

        holder.statusIconB = rowView.findViewById(R.id.ivDelete);
        holder.statusIconC = rowView.findViewById(R.id.ivCopy);
        holder.statusIconD = rowView.findViewById(R.id.ivShare);

        holder.itemLayout = rowView.findViewById(R.id.relHeader);
        holder.statusIconA = rowView.findViewById(R.id.ivNotification);

        // Each holder gets its own wrapped drawables for both toggle states, each tinted with
        // favorite_tint_color.
        Drawable favOnDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.favorite_on));
        favOnDrawable.setTint(androidx.core.content.ContextCompat.getColor(context, R.color.favorite_tint_color));
        Drawable favOffDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.favorite_off));
        favOffDrawable.setTint(androidx.core.content.ContextCompat.getColor(context, R.color.favorite_tint_color));
        holder.favoriteButton.setCheckedDrawable(favOnDrawable);
        holder.favoriteButton.setUncheckedDrawable(favOffDrawable);
        return holder;
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final EventViewHolder holder = (EventViewHolder) viewHolder;
        // Set only for type "T"; it later decides whether the status badge is shown.
        boolean isTEntry = false;

        String sDateFormat = this.dateFormat;
        String sDateKey = ((DayEvent) items.get(position)).date;
        String sEventKey = ((DayEvent) items.get(position)).groupId;
        String sEntryType = ((DayEvent) items.get(position)).type;
        String sEntryTitle = ((DayEvent) items.get(position)).title.trim();
        String sEntryIcon = ((DayEvent) items.get(position)).iconPath.trim();
        String sEntryColor = ((DayEvent) items.get(position)).color.trim();
        String sEntryStatus = ((DayEvent) items.get(position)).status;
        String sEntryHeadline = ((DayEvent) items.get(position)).description.trim();
        String sEntryFlags = ((DayEvent) items.get(position)).flags;
        if (!sEntryHeadline.isEmpty()) { // apply user defined entry title
            sEntryTitle = sEntryHeadline;
        }

        // Type checks ignore case, so both "S" and "s" hide the favorite button.
        if (sEntryType.compareToIgnoreCase("S") == 0) {
            holder.favoriteButton.setVisibility(View.GONE);
        }
        else {
            holder.favoriteButton.setVisibility(View.VISIBLE);
        }
        if (((DayEvent) items.get(position)).type.compareToIgnoreCase("T") == 0) {
            isTEntry = true;
        }
        // Joins icon, title, color, type and status with General.thornChar, in that order, for the
        // mode-3 copy listener; the title here is already the description when one exists.
        String item4share = sEntryIcon + General.thornChar
                + sEntryTitle + General.thornChar + sEntryColor + General.thornChar + sEntryType + General.thornChar + sEntryStatus;

        // Locale.US keeps the yyyyMMdd digits ASCII whatever the user locale is; the same
        // formatter both produces today's string and parses the row's key.
        DateFormat iconDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        iconDateFormat.setTimeZone(General.defaultTimeZone);
        Calendar iconCal = Calendar.getInstance(General.defaultTimeZone);
        String sDateToday = iconDateFormat.format(iconCal.getTime());
        // The yyyy part of today's date, used to complete four-character month-and-day keys.
        String sTodayYear = sDateToday.substring(0, 4);

        // statusIconB gets the five-argument EntryFlagClickListener with the key, position and
        // group id; the favorite button gets a different overload at the end.
        holder.statusIconB.setOnClickListener(
                new EntryFlagClickListener(this, holder, sDateKey, position, sEventKey)
        );

        holder.statusIconC.setOnClickListener(new ThemeClickListener(this, 3, item4share));

        holder.statusIconD.setOnClickListener(new EntryShareClickListener(this, sDateKey, sTodayYear, sEntryTitle));

        // Mode 1 PopupClickListener, given the entry type, raw key, current year, position and
        // shown title.
        holder.iconView.setOnClickListener(new PopupClickListener(this, sEntryType, sDateKey, sTodayYear, position, sEntryTitle, 1));

        // Keys longer than 8 characters are cut to their yyyyMMdd prefix. A 4-character key is
        // month and day, and it gets the current year in front.
        String cleanDateKey = sDateKey.trim();
        if (cleanDateKey.length() > 8) {
            cleanDateKey = cleanDateKey.substring(0, 8).trim();
        }
        // current year short-form date key?
        String parseKey = cleanDateKey.length() == 4
                ? sTodayYear + cleanDateKey : cleanDateKey;
        // If parsing throws, everything up to the catch is skipped and only the favorite listener
        // after it is attached, so the recycled views keep their previous content.
        try {
            Date baseDate = iconDateFormat.parse(parseKey);
            iconCal.setTime(baseDate);
            // A row click sends the parsed date and this row's DayEvent to the listener through
            // ThemeClickListener mode 4.
            ColorPickerCallbackData callbackData = new ColorPickerCallbackData(baseDate, (DayEvent) items.get(position));
            ThemeClickListener dateListener = new ThemeClickListener(listener, callbackData, 4, false);
            holder.itemView.setOnClickListener(dateListener);

            int dateFormatLength = sDateFormat.length();
            String dateLabel = "";
            // With no pattern, the label comes from formatRelativeDate in General's locale;
            // otherwise the pattern is applied with this.locale and the default time zone.
            if (dateFormatLength == 0) {
                dateLabel = DateFormatter.formatRelativeDate(context, baseDate, General.getLocale());
            }
            else {
                SimpleDateFormat sdf = new SimpleDateFormat(sDateFormat, locale);
                sdf.setTimeZone(General.defaultTimeZone);
                dateLabel = sdf.format(baseDate);
            }

            int iconPathLength = sEntryIcon.length();
            if (iconPathLength != 0) {
                holder.eventIcon.setVisibility(View.VISIBLE);
                Uri eventIconURI = Uri.parse("asset:///".concat(sEntryIcon));
                holder.eventIcon.setImageURI(eventIconURI);
            } else {
                holder.eventIcon.setVisibility(View.GONE);
            }

            String colorValue = sEntryColor;
            int colorLength = colorValue.length();
            // An empty color string and one that parseColorOrZero turns into 0 both end up as
            // setCircleBackground(dateView, 0).
            if (colorLength > 0) {
                int circleColor = General.parseColorOrZero(colorValue);
                if (circleColor == 0) {
                    General.setCircleBackground(holder.dateView, 0);
                }
                else {
                    General.setCircleBackground(holder.dateView, circleColor);
                }
            } else {
                General.setCircleBackground(holder.dateView, 0);
            }

            // Only "T" entries show the status badge, and its background is chosen from the status
            // value.
            if (isTEntry) {
                holder.descriptionView.setVisibility(View.VISIBLE);
                String statusValue = sEntryStatus;
                holder.descriptionView.setBackground(General.getStatusBackground(context,
                        statusValue));
            }
            else {
                holder.descriptionView.setVisibility(View.GONE);
            }

            // "S" entries hide statusIconB and statusIconC; every other type shows them.
            if (sEntryType.compareToIgnoreCase("S") != 0) {
                holder.statusIconB.setVisibility(View.VISIBLE);
                holder.statusIconC.setVisibility(View.VISIBLE);
            } else {
                holder.statusIconB.setVisibility(View.GONE);
                holder.statusIconC.setVisibility(View.GONE);
            }
            // With actions, the share icon replaces the option icon; without actions it is the
            // other way round.
            if (this.showActions) {
                holder.statusIconD.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
            }
            else {
                holder.statusIconD.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
            }

            // NOTIFICATION
            if (((DayEvent) items.get(position)).notification.isEmpty()) {
                // statusIconA is shown exactly when the notification string is non-empty.
                holder.statusIconA.setVisibility(View.GONE);
            } else {
                holder.statusIconA.setVisibility(View.VISIBLE);
            }

            // Shows the trimmed description when there is one, and the trimmed title otherwise.
            holder.subtitleView.setText(sEntryTitle);

            if (this.showActions) {
                holder.itemLayout.setVisibility(View.VISIBLE);
            } else {
                holder.itemLayout.setVisibility(View.GONE);
            }

            if (this.showActions) {
                // date header, hidden when the previous row has the same date key
                TextView separatorView = holder.titleView;

                // Row 0 always shows its header. The previous key is normalized the same way as
                // the current one, so "0315" next to "20240315" counts as the same date this year.
                separatorView.setVisibility(View.VISIBLE);
                if (position > 0) {
                    String previousKey = ((DayEvent) items.get(position - 1)).date.trim();
                    if (previousKey.length() > 8) {
                        previousKey = previousKey.substring(0, 8).trim();
                    }
                    else if (previousKey.length() == 4){
                        previousKey = sTodayYear + previousKey;
                    }
                    // same date key as the previous row? hide
                    if (parseKey.compareToIgnoreCase(previousKey) == 0) {
                        separatorView.setVisibility(View.GONE);
                    } else {
                        separatorView.setVisibility(View.VISIBLE);
                    }
                }
                // Stores the parsed Date as the header's tag, next to its text label.
                separatorView.setTag(baseDate);
                separatorView.setText(dateLabel);
            } else {
                // without the header the color circle becomes a thin full-height bar
                holder.titleView.setVisibility(View.GONE);
                try {
                    // Sized once from display density, 4 dp wide and full height with 8 dp
                    // margins; at density 2.0 that is 8 px wide with 16 px margins on every side.
                    if (accentParams == null) {
                        float density = holder.dateView.getResources().getDisplayMetrics().density;
                        int inset = (int)(8 * density);
                        accentParams = new LinearLayout.LayoutParams((int)(4 * density),
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        accentParams.setMargins(inset, inset, inset, inset);
                    }
                    if (accentParams != null) {
                        holder.dateView.setLayoutParams(accentParams);
                    }
                } catch (Exception e) {
                }
            }

            // Looks up the status text in General.entryStatusDisplays at the index that
            // indexOfEntryStatus returns for this status.
            holder.descriptionView.setText(General.entryStatusDisplays[General.indexOfEntryStatus(sEntryStatus)]);
            // Checked when the flags string contains an uppercase "F" anywhere; unlike the type
            // tests, this check is case-sensitive.
            holder.favoriteButton.setChecked(sEntryFlags.contains("F"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Sits outside the try, so the favorite toggle gets its listener even when the date key
        // fails to parse.
        holder.favoriteButton.setOnClickListener(
                new EntryFlagClickListener(this, sEntryFlags, holder, sDateKey,
                        position));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }



    /**
     * Shows a full-screen dialog whose labels and picker start on selected; the OK listener
     * receives the adapter, items, position and the dialog itself.
     */
    public static void showDatePickerDialog(SearchEventAdapter adapter, final Date selected, final ArrayList items, final int position) {
        Context context = adapter.context;
        Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_NoActionBar);

        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Colors the dialog's status bar from General.mainStatusBarColor; the flag before this
        // line is needed for that color to apply.
        window.setStatusBarColor(General.parseColorOrZero(General.mainStatusBarColor));
        dialog.setContentView(R.layout.dialog_date_picker);

        RelativeLayout rlayout = dialog.findViewById(R.id.relDatePicker);
        final DatePickerView dpView = dialog.findViewById(R.id.datepickerView);
        Button okButton = dialog.findViewById(R.id.btnOKDatePicker);
        Button cancelButton = dialog.findViewById(R.id.btnCancelDatePicker);

        TextView tvMonth = dialog.findViewById(R.id.textSelectedMonth);
        TextView tvDay = dialog.findViewById(R.id.textSelectedDay);
        TextView tvYear = dialog.findViewById(R.id.textSelectedYear);

        DateFormat f = new SimpleDateFormat("MMM", General.getLocale());
        f.setTimeZone(General.defaultTimeZone);
        String sSM = f.format(selected).toUpperCase();
        tvMonth.setText(sSM);

        f = new SimpleDateFormat("dd", General.getLocale());
        f.setTimeZone(General.defaultTimeZone);
        String sSD = f.format(selected);
        tvDay.setText(sSD);

        SimpleDateFormat yf = new SimpleDateFormat("y", General.getLocale());
        yf.setTimeZone(General.defaultTimeZone);
        tvYear.setText(DateFormatter.formatYear(selected, yf));

        Calendar curDate = Calendar.getInstance(General.defaultTimeZone);
        Calendar endDate = Calendar.getInstance(General.defaultTimeZone);

        curDate.setTime(selected);
        endDate.setTime(selected);


        // The picker range is six months on either side of selected, so a date in month 3 gives a
        // range from month 9 of the previous year to month 9 of the same year.
        curDate.add(Calendar.MONTH, -6);
        endDate.add(Calendar.MONTH, 6);

        // Selection mode is set on the view that init returns, before the options are applied
        // and the selection is cleared.
        DatePickerView rangeView = (DatePickerView) dpView.init(curDate.getTime(), endDate.getTime()).picker;
        rangeView.selectionMode = 1;
        rangeView.refreshSelection();

        CalendarOptions options = new CalendarOptions();
        dpView.setOptions(options);
        List initialSelectedDates = Collections.emptyList();
        dpView.clearSelection();
        // Selects the single given day as both range ends, after the cleared selection.
        dpView.setStartDate(selected);
        dpView.setEndDate(selected);

        // Keeps the three labels in step as the user picks, through SelectedDateLabelsUpdater in
        // mode 3.
        dpView.dateListener = new SelectedDateLabelsUpdater(tvMonth, tvDay, tvYear, 3);

        // OK passes the picker, the original date, items, position and dialog to
        // PopupClickListener in mode 0; Cancel uses DismissDialogListener.
        okButton.setOnClickListener(new PopupClickListener(
                adapter, dpView, selected, items, position, dialog, 0));
        cancelButton.setOnClickListener(new DismissDialogListener(dialog, 1));
        dialog.show();
    }
}
