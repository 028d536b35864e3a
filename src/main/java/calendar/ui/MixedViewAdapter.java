/*
 * One BaseAdapter serves four kinds of list, fixed by the constructor through viewType: month
 * pages of a DatePickerView (0), asset image names filtered by search text (1), a MainCategory's
 * category items (2) and timezone records filtered by search text (3). The untyped fields data and
 * inflater hold different objects for each kind, so every method switches on viewType and casts
 * them to match, with any other value taking the type 3 path. Filtering happens once in the
 * constructors, so a new search needs a new adapter. getView reuses recycled rows through tags:
 * holder objects for types 1 to 3 and, for type 0, the day view adapter class that built the month
 * view.
 */
package calendar.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.DatePickerCellView;
import com.lanbenia.calendar.fin.g01.DatePickerGridView;
import com.lanbenia.calendar.fin.g01.DatePickerMonthView;
import com.lanbenia.calendar.fin.g01.DatePickerRowView;
import com.lanbenia.calendar.fin.g01.DatePickerView;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.R;
import com.facebook.drawee.view.SimpleDraweeView;

import format.DateFormatter;
import util.IteratorUtils;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class MixedViewAdapter extends BaseAdapter {
    /**
     * Set once by the constructor: 0 date picker months, 1 asset image names, 2 category items, 3
     * timezone records.
     */
    public final int viewType;
    /**
     * Holds a String[] for type 1, an ArrayList<RecordData> for type 3, the MainCategory for type
     * 2 and the DatePickerView for type 0.
     */
    public final Object data;
    /**
     * Holds a LayoutInflater for types 0, 1 and 3; for type 2 it holds the ArrayList<CategoryItem>
     * instead, and the inflater comes from the activity.
     */
    public final Object inflater;

    /**
     * Each entry is split on '|': field 0 is the name kept, and fields 1 and 2, joined by a space
     * and lowercased, are searched. An entry with fewer than three fields throws
     * ArrayIndexOutOfBoundsException. Example: "a.png|Red|Apple" with filter " APP" gives search
     * text "red apple" and filter "app", so "a.png" is kept.
     */
    public MixedViewAdapter(Context context, String[] arr, String filter) {
        viewType = 1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ArrayList<String> matches = new ArrayList<String>();
        String fileName, searchText;
        for (int i = 0; i < arr.length; i++) {
            fileName = arr[i].split("\\|")[0];
            searchText = (arr[i].split("\\|")[1] + " "
                    + arr[i].split("\\|")[2]).toLowerCase();

            if (filter != null && filter.length() > 0) {
                // The filter is normalized inside the loop; later passes see an already trimmed
                // lowercase value and leave it unchanged. A filter of only spaces becomes empty,
                // and then every entry is kept.
                filter = filter.toLowerCase().trim();

                if (searchText.contains(filter))
                    matches.add(fileName);
            } else {
                matches.add(fileName);
            }
        }

        // Stored as an array so getCount and getItem read its length and index it directly.
        data = matches.toArray(new String[matches.size()]);
    }

    /**
     * With a non-empty filter, keeps records whose fifth field contains it, ignoring case;
     * otherwise data refers to the caller's listData itself, so later changes to that list show
     * through this adapter.
     */
    public MixedViewAdapter(Context context, ArrayList<RecordData> listData,
                            String filter) {
        viewType = 3;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ArrayList<RecordData> matches = new ArrayList<RecordData>();
        if (filter != null && filter.length() > 0) {
            // Trimmed only after the length test, so a filter of spaces becomes empty and every
            // record matches.
            filter = filter.toLowerCase().trim();
            for (RecordData recordData : listData) {
                // Matching is a case-insensitive substring test on the search text (fifth). A
                // record with a null search text throws here.
                if (recordData.fifth.toLowerCase().contains(filter)) {
                    matches.add(recordData);
                }
            }
        } else {
            matches = listData;
        }

        data = matches;
    }

    /**
     * No filtering here: the activity goes into data and the list into inflater, the reverse of
     * the other kinds' roles.
     */
    public MixedViewAdapter(MainCategory activity, ArrayList<CategoryItem> categoryItemsList) {
        viewType = 2;
        data = activity;
        inflater = categoryItemsList;
    }

    /**
     * Months and cells are read from the picker on every getCount, getItem and getView call, not
     * copied here.
     */
    public MixedViewAdapter(DatePickerView datePickerView) {
        viewType = 0;
        data = datePickerView;
        inflater = LayoutInflater.from(datePickerView.getContext());
    }

    /**
     * Month pages are not selectable list items; taps reach the day rows, which get the picker's
     * listener in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        switch (viewType) {
            case 0: //datePickerView
                return false;
            case 1:
            case 2:
            case 3:
            default:
                return super.isEnabled(position);
        }
    }

    public final int getCount() {
        switch (viewType) {
            case 0: //datePickerView
                return ((DatePickerView)data).months.size();
            case 1:
                return ((String[]) data).length;
            case 2:
                // Type 2 counts the category list kept in inflater.
                return ((ArrayList<?>) inflater).size();
            case 3:
            default:
                return ((ArrayList<?>) data).size();
        }
    }

    public final Object getItem(int position) {
        switch (viewType) {
            case 0: //datePickerView
                return ((DatePickerView)data).months.get(position);
            case 1:
                return ((String[]) data)[position];
            case 2:
                // Type 2 has no item object; callers must take the CategoryItem from the list they
                // passed in.
                return null;
            case 3:
            default:
                return ((ArrayList<?>) data).get(position);
        }
    }

    public final long getItemId(int position) {
        switch (viewType) {
            case 0: //datePickerView
                // Only month pages get distinct ids; every other kind reports 0 for all rows.
                return position;
            case 1:
            case 2:
                return 0;
            case 3:
            default:
                return 0;
        }
    }

    /**
     * Builds or refills one row for the current viewType; each branch recycles convertView in its
     * own way and returns its own view.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            case 0: { //datePickerView
                DatePickerMonthView v = (DatePickerMonthView) convertView;
                DatePickerView datePickerView = (DatePickerView)data;

                // A recycled month view is reused only if its tag names the same dayViewAdapter
                // class as now; otherwise a new one is inflated and fully styled. A reused view
                // keeps the styling, direction and locale from when it was built.
                if (v == null || !v.getTag(R.id.day_view_adapter_class).equals(datePickerView.dayViewAdapter.getClass())) {
                    DateFormat weekdayNameFormat = datePickerView.weekdayNameFormat;
                    Calendar today = datePickerView.today;
                    int dividerColor = datePickerView.dividerColor;
                    int dayBackgroundResId = datePickerView.dayBackgroundResId;
                    int dayStateColorResId = datePickerView.dayTextColorResId;
                    int titleTextColor = datePickerView.titleTextColor;
                    boolean displayHeader = datePickerView.displayHeader;
                    int headerTextColor = datePickerView.headerTextColor;
                    List highlightList = datePickerView.decorators;
                    Locale locale = datePickerView.locale;
                    int firstDayOfWeek = datePickerView.firstDayOfWeek;

                    // Inflated against the parent for its layout params but not attached, since
                    // the list adds the returned view itself.
                    v = (DatePickerMonthView) ((LayoutInflater)inflater).inflate(R.layout.datepicker_month, parent, false);
                    DatePickerGridView gridView = v.grid;
                    int i, k;
                    ViewGroup row;
                    DatePickerCellView cellView;

                    // Add TextView
                    for (i = 0; i < gridView.getChildCount(); i++) {
                        // Each cell's children are replaced by one themed TextView that duplicates
                        // the cell's drawable state, so selected, enabled and custom cell states
                        // also drive its text colors; it is stored as dayOfMonthTextView, which
                        // every later step requires to be non-null.
                        row = (DatePickerRowView)gridView.getChildAt(i);
                        for (k = 0; k < row.getChildCount(); k++) {
                            if (row.getChildAt(k) instanceof DatePickerCellView) {
                                cellView = (DatePickerCellView)row.getChildAt(k);
                                cellView.removeAllViews();

                                TextView textView = new TextView(new ContextThemeWrapper(cellView.getContext(),
                                        R.style.DatePickerCell_CalendarDate));
                                textView.setDuplicateParentStateEnabled(true);
                                cellView.addView(textView);
                                cellView.dayOfMonthTextView = textView;
                            }
                        }
                    }

                    //grid color
                    gridView.dividerPaint.setColor(dividerColor);

                    //day text color
                    gridView = v.grid;
                    for (i = 0; i < gridView.getChildCount(); i++) {
                        // The day color state list from dayTextColorResId goes to cell text views
                        // and to plain TextView children alike, including the header row, which is
                        // recolored below.
                        ColorStateList c = gridView.getResources().getColorStateList(dayStateColorResId);
                        row = (DatePickerRowView)gridView.getChildAt(i);
                        for (k = 0; k < row.getChildCount(); k++) {
                            if (row.getChildAt(k) instanceof DatePickerCellView) {
                                cellView = (DatePickerCellView)row.getChildAt(k);
                                TextView text = cellView.dayOfMonthTextView;
                                if (text == null) {
                                    throw new IllegalStateException("You have to setDayOfMonthTextView in your custom DayViewAdapter.");
                                }
                                text.setTextColor(c);
                            } else {
                                ((TextView) row.getChildAt(k)).setTextColor(c);
                            }
                        }
                    }

                    //title text color
                    v.title.setTextColor(titleTextColor);

                    //header color
                    gridView = v.grid;
                    // The header is grid child 0; it is still styled below even when hidden.
                    gridView.getChildAt(0).setVisibility(displayHeader ? View.VISIBLE : View.GONE);
                    gridView = v.grid;
                    View headerView = gridView.getChildAt(0);
                    row = (DatePickerRowView)headerView;

                    for (k = 0; k < row.getChildCount(); k++) {
                        if (row.getChildAt(k) instanceof DatePickerCellView) {
                            cellView = (DatePickerCellView)row.getChildAt(k);
                            TextView text = cellView.dayOfMonthTextView;
                            if (text == null) {
                                throw new IllegalStateException("You have to setDayOfMonthTextView in your custom DayViewAdapter.");
                            }
                            text.setTextColor(headerTextColor);
                        } else {
                            ((TextView) row.getChildAt(k)).setTextColor(headerTextColor);
                        }
                    }

                    //day background
                    if (dayBackgroundResId != 0) {
                        gridView = v.grid;
                        for (i = 1; i < gridView.getChildCount(); i++) {
                            row = (DatePickerRowView) gridView.getChildAt(i);
                            for (k = 0; k < row.getChildCount(); k++) {
                                row.getChildAt(k).setBackgroundResource(dayBackgroundResId);
                            }
                        }
                    }

                    // Right-to-left detection
                    int week = today.get(Calendar.DAY_OF_WEEK);
                    // The saved week day lets today be set back after the label loop. RTL starts
                    // false and stays false for a null locale or any exception.
                    boolean isRTL = false;
                    try {
                        // rtlLanguages is a static list on DatePickerMonthView; it is cleared
                        // before refilling so each inflation leaves exactly these nine codes.
                        DatePickerMonthView.rtlLanguages.clear();
                        DatePickerMonthView.rtlLanguages.add("ar");
                        DatePickerMonthView.rtlLanguages.add("he");
                        DatePickerMonthView.rtlLanguages.add("fa");
                        DatePickerMonthView.rtlLanguages.add("ur");
                        DatePickerMonthView.rtlLanguages.add("ps");
                        DatePickerMonthView.rtlLanguages.add("dv");
                        DatePickerMonthView.rtlLanguages.add("ku");
                        DatePickerMonthView.rtlLanguages.add("yi");
                        DatePickerMonthView.rtlLanguages.add("sd");

                        // The locale's display name in its own language decides. If it is empty,
                        // the platform layout direction for the locale is used; otherwise the
                        // first character's directionality is used, with R or AL meaning RTL. The
                        // language list is consulted only if reading that character throws.
                        if (locale != null) {
                            final String displayName = locale.getDisplayName(locale);
                            if (displayName.isEmpty()) {
                                switch(TextUtils.getLayoutDirectionFromLocale(locale)) {
                                    case View.LAYOUT_DIRECTION_RTL:
                                        isRTL = true;
                                        break;
                                }
                            } else {
                                try {
                                    int directionality = Character.getDirectionality(displayName.charAt(0));

                                    switch (directionality) {
                                        case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                                        case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                                            isRTL = true;
                                            break;
                                        default:
                                            isRTL = false;
                                            break;
                                    }
                                } catch (IndexOutOfBoundsException e) {
                                    isRTL = DatePickerMonthView.rtlLanguages.contains(locale.getLanguage());
                                }
                            }
                        }
                    } catch (Exception e) {
                        isRTL = false;
                    }
                    // Stored on the view, so later refills use the direction and number locale
                    // captured at build time.
                    v.isRtl = isRTL;
                    v.locale = locale;

                    // Set a weeks worth of day names in the appropriate week row.
                    row = (DatePickerRowView) v.grid.getChildAt(0);
                    for (i = 0; i < 7; i++) {
                        TextView label = (TextView) row.getChildAt(i);
                        // Labels are made by moving today through the week. With RTL the order
                        // is mirrored like the columns below: column i shows the week's day 6 - i,
                        // so for firstDayOfWeek 2 the labels run Sunday (8) down to Monday (2).
                        // Calendar normalizes values that fall outside 1 to 7.
                        int dayOfWeek = (firstDayOfWeek + i);
                        if (v.isRtl) {
                            dayOfWeek = firstDayOfWeek + 6 - i;
                        }
                        today.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                        label.setText(weekdayNameFormat.format(today.getTime()));
                    }
                    // Only the day-of-week field is set back to its saved value; today is the
                    // picker's own Calendar object, not a copy.
                    today.set(Calendar.DAY_OF_WEEK, week);

                    // The class tag marks how this view was built and is compared on the next
                    // recycle.
                    v.listener = datePickerView.listener;
                    v.decorators = highlightList;
                    v.setTag(R.id.day_view_adapter_class, datePickerView.dayViewAdapter.getClass());
                } else {
                    // Recycled views only take the picker's current decorators.
                    v.decorators = datePickerView.decorators;
                }

                // months and cells are parallel lists indexed by the same position.
                MonthDescriptor monthDescriptor = (MonthDescriptor) datePickerView.months.get(position);
                List<List<MonthCellDescriptor>> cells = (List<List<MonthCellDescriptor>>) datePickerView.cells.get(position);
                v.title.setText(monthDescriptor.label + " " + DateFormatter.format(monthDescriptor.year));

                // Day numbers follow the locale stored on the view, which may differ from the
                // picker's current one.
                NumberFormat numberFormatter = NumberFormat.getInstance(v.locale);
                int numRows = cells.size();
                DatePickerGridView gridView = v.grid;
                // The cached measure is zeroed only when the week row count changes, e.g. a 5-week
                // month shown in a view that last had 6; an unchanged count keeps it.
                if (gridView.numRows != numRows) {
                    gridView.cachedMeasureSize = 0;
                }
                gridView.numRows = numRows;

                // Six week rows always exist, and grid child rowIndex + 1 skips the header. With
                // numRows 5, rows 0 to 4 are filled and row 5 (child 6) is hidden.
                for (int rowIndex = 0;
                     rowIndex < 6;
                     rowIndex++) {
                    DatePickerRowView row = (DatePickerRowView) gridView.getChildAt(rowIndex + 1);
                    row.listener = v.listener;
                    if (rowIndex < numRows) {
                        row.setVisibility(View.VISIBLE);
                        List<MonthCellDescriptor> week = cells.get(rowIndex);
                        for (int columnIndex = 0; columnIndex < week.size(); columnIndex++) {
                            // In RTL, column 0 takes the week's cell 6 and column 6 takes cell 0;
                            // the mirrored index assumes seven cells per week.
                            MonthCellDescriptor cell = week.get(v.isRtl ? (6 -columnIndex) : columnIndex);
                            DatePickerCellView cellView = (DatePickerCellView) row.getChildAt(columnIndex);
                            String cellDate = numberFormatter.format(cell.value);
                            TextView t = cellView.dayOfMonthTextView;
                            if (t == null) {
                                throw new IllegalStateException("You have to setDayOfMonthTextView in your custom DayViewAdapter.");
                            }
                            // The text is set only when it differs from what is shown.
                            if (!t.getText().equals(cellDate)) {
                                TextView text = cellView.dayOfMonthTextView;
                                if (text == null) {
                                    throw new IllegalStateException("You have to setDayOfMonthTextView in your custom DayViewAdapter.");
                                }
                                text.setText(cellDate);
                            }
                            boolean currentMonth = cell.isCurrentMonth;
                            // Days outside the month are disabled, but every cell stays clickable.
                            cellView.setEnabled(currentMonth);
                            cellView.setClickable(true);
                            // Each state flag is copied only when it differs and is then followed
                            // by refreshDrawableState, so cells with unchanged flags skip the
                            // refresh.
                            if (cellView.isSelectable != cell.isSelectable) {
                                cellView.isSelectable = cell.isSelectable;
                                cellView.refreshDrawableState();
                            }
                            cellView.setSelected(cell.isSelected);
                            if (cellView.isCurrentMonth != currentMonth) {
                                cellView.isCurrentMonth = currentMonth;
                                cellView.refreshDrawableState();
                            }
                            if (cellView.isToday != cell.isToday) {
                                cellView.isToday = cell.isToday;
                                cellView.refreshDrawableState();
                            }
                            if (cellView.rangeState != cell.rangeState) {
                                cellView.rangeState = cell.rangeState;
                                cellView.refreshDrawableState();
                            }
                            if (cellView.isHighlighted != cell.isHighlighted) {
                                cellView.isHighlighted = cell.isHighlighted;
                                cellView.refreshDrawableState();
                            }
                            cellView.setTag(cell);
                            if (v.decorators != null) {
                                // Any decorator entry is reported as an error.
                                Iterator iterator = v.decorators.iterator();
                                if (iterator.hasNext()) {
                                    throw IteratorUtils.unsupportedElement(iterator);
                                }
                            }

                        }
                    } else {
                        row.setVisibility(View.GONE);
                    }
                }

                return v;
            }
            case 1: {
                ImageHolder holder = null;
                View view = convertView;
                final Point size;

                // A new row is inflated without a parent and its image view kept in an ImageHolder
                // tag; a recycled row reads that holder back.
                if (convertView == null) {
                    holder = new ImageHolder();

                    view = ((LayoutInflater)inflater).inflate(R.layout.icon_grid_item,
                            null);
                    holder.avatar = (SimpleDraweeView) view
                            .findViewById(R.id.thumbImage);


                    view.setTag(holder);

                } else {
                    holder = (ImageHolder) convertView.getTag();
                }


                Uri uri = Uri.parse("asset:///" + ((String[]) data)[position]);
                holder.avatar.setImageURI(uri);

                // The image size comes from a table keyed on exact General.screenHeight values:
                // 1280 gives 230, 0 gives 120, and any height not listed, such as 1000, gives 200.
                switch (General.screenHeight) {
                    case 0: {
                        size = new Point();
                        size.x = 120;
                        size.y = 120;
                        break;
                    }

                    case 480: {
                        size = new Point();
                        size.x = 100;
                        size.y = 100;
                        break;
                    }
                    case 400: {
                        size = new Point();
                        size.x = 90;
                        size.y = 90;
                        break;
                    }
                    case 320: {
                        size = new Point();
                        size.x = 80;
                        size.y = 80;
                        break;
                    }
                    case 240: {
                        size = new Point();
                        size.x = 60;
                        size.y = 60;
                        break;
                    }
                    case 800: {
                        size = new Point();
                        size.x = 140;
                        size.y = 140;
                        break;
                    }

                    case 960:
                        size = new Point();
                        size.x = 180;
                        size.y = 180;
                        break;

                    case 976:
                        size = new Point();
                        size.x = 180;
                        size.y = 180;
                        break;

                    case 1280:
                        size = new Point();
                        size.x = 230;
                        size.y = 230;
                        break;


                    case 1776:
                        size = new Point();
                        size.x = 320;
                        size.y = 320;
                        break;

                    case 764:
                        size = new Point();
                        size.x = 135;
                        size.y = 135;
                        break;

                    case 752:
                        size = new Point();
                        size.x = 132;
                        size.y = 132;
                        break;
                    case 728:
                        size = new Point();
                        size.x = 128;
                        size.y = 128;
                        break;

                    case 1024: {
                        size = new Point();
                        size.x = 185;
                        size.y = 185;
                        break;
                    }
                    case 854: {
                        size = new Point();
                        size.x = 160;
                        size.y = 160;
                        break;
                    }
                    case 888: {
                        size = new Point();
                        size.x = 165;
                        size.y = 165;
                        break;
                    }
                    case 1184: {
                        size = new Point();
                        size.x = 190;
                        size.y = 190;
                        break;
                    }

                    case 1205: {
                        size = new Point();
                        size.x = 195;
                        size.y = 195;
                        break;
                    }

                    case 1232: {
                        size = new Point();
                        size.x = 198;
                        size.y = 198;
                        break;
                    }

                    case 1920: {
                        size = new Point();
                        size.x = 320;
                        size.y = 320;
                        break;
                    }

                    default: {
                        size = new Point();
                        size.x = 200;
                        size.y = 200;
                        break;
                    }
                }

                // Only the y value is applied, as the image height.
                holder.avatar.getLayoutParams().height = size.y;

                return view;
            }
            case 3:
            default: {
                TextViewHolder holder = null;
                View view = convertView;
                // New rows are inflated without a parent and their three text views kept in a
                // TextViewHolder tag.
                if (convertView == null) {
                    holder = new TextViewHolder();

                    view = ((LayoutInflater)inflater).inflate(R.layout.search_timezone_item,
                            null);

                    holder.labelView = (TextView) view
                            .findViewById(R.id.tvCity);

                    holder.valueView = (TextView) view
                            .findViewById(R.id.tvCountry);

                    holder.detailView = (TextView) view
                            .findViewById(R.id.tvOffset);

                    view.setTag(holder);

                } else {
                    holder = (TextViewHolder) convertView.getTag();
                }

                // Every field read is trimmed, so a null first, second, third or fourth throws. In
                // the offset text a line break follows each "GMT", e.g. "GMT+05:30" shows as "GMT"
                // above "+05:30".
                ArrayList<RecordData> recordDataList = (ArrayList<RecordData>) data;
                String cityName = recordDataList.get(position).first.trim();
                String timezoneName = recordDataList.get(position).fourth.trim();
                String countryName = recordDataList.get(position).third.trim();
                String timezoneInfo = recordDataList.get(position).second.trim().replace("GMT", "GMT\n");

                // The offset label gets the theme color as background and a contrasting color from
                // General for its text.
                int color = General.getThemeColor();
                int textColor = General.getContrastColor(color);

                // The row shows the timezone name, while the zone id (first) is kept as the label's
                // tag for click handling.
                holder.labelView.setTag(cityName);
                holder.labelView.setText(timezoneName);

                holder.valueView.setText(countryName);
                holder.detailView.setText(timezoneInfo);
                holder.detailView.setTextColor(textColor);

                General.applyBackgroundColor(holder.detailView, color);

                return view;
            }
            case 2:
                View result = null;
                // create ViewHolder
                FilterViewHolder viewHolder;
                // A new row takes its inflater from the MainCategory in data, since the inflater
                // field holds the item list for this kind.
                if (convertView == null) {
                    LayoutInflater inflater = ((MainCategory)data).getLayoutInflater();
                    result = inflater.inflate(R.layout.filterlistitem, null);

                    viewHolder = new FilterViewHolder();
                    viewHolder.nameView = (TextView) result.findViewById(R.id.tvName);
                    viewHolder.selectedView = (TextView) result.findViewById(R.id.tvSelected);
                    viewHolder.colorView = (TextView) result.findViewById(R.id.tvBackColor);

                    result.setTag(viewHolder);
                } else {
                    result = convertView;
                    viewHolder = (FilterViewHolder) convertView.getTag();
                }

                // fill data
                CategoryItem item = ((ArrayList<CategoryItem>)inflater).get(position);
                viewHolder.nameView.setText(item.name);
                // An empty backColor keeps -1, which as an ARGB int is opaque white; a non-empty
                // one is parsed by General.parseColor. A null backColor throws.
                String colorCode = item.backColor;
                int colorValue = -1;
                if (!colorCode.isEmpty()) {
                    colorValue = General.parseColor(colorCode);
                    if (colorValue == 0) {
                        colorValue = Color.TRANSPARENT;
                    }

                    General.applyBackgroundColor(viewHolder.colorView, colorValue);
                } else {
                    General.applyBackgroundColor(viewHolder.colorView, colorValue);
                }

                // INVISIBLE rather than GONE keeps the marker's space, so names line up whether or
                // not an item is selected.
                if (item.selected) {
                    viewHolder.selectedView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectedView.setVisibility(View.INVISIBLE);
                }

                // Listeners are created on each call, so a recycled row reports the item and
                // position it now shows; the color swatch and the whole row get separate handlers.
                viewHolder.colorView.setOnClickListener(new FilterItemClickListener(this, viewHolder, item, position));

                result.setOnClickListener(new ThemeClickListener(this, 10, item));

                return result;
        }
    }
}
