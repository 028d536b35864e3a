/*
 * Binds each cell of a month grid. For one date it picks a background from weekday colours and
 * event colours. On top of that it layers the day number, an optional alternate-calendar label, a
 * week number or zodiac sign, a moon phase drawing, a today marker, event titles or an image, and
 * a favourite star. The constructor reads display settings from General.prefs and the options map,
 * then updateFromOptions builds the list of dates that getCount and getView walk by position, and
 * changeMonth swaps the month and rebuilds that list. Greyed styling throughout getView follows
 * two tests: the date's month differs from currentMonth, or the date is before today while
 * grayPastDate is on.
 */
package calendar.ui;

import effects.CellAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import util.CalendarUtils;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MoonDayView;
import com.lanbenia.calendar.fin.g01.MoonPhaseCalculator;
import com.lanbenia.calendar.fin.g01.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import hirondelle.date4j.DateTime;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/** GridView adapter that renders month cells and calendar extras. */
public final class DateGridAdapter extends BaseAdapter {
    public final int todayBackColor;
    public final int moonFillColor;
    public final int moonBorderColor;
    /**
     * Raw list read from the options map under "disableDates"; disabledSet mirrors it as keys for
     * lookups.
     */
    public ArrayList disabledDates;
    public ArrayList selectedDates;
    /**
     * Keys are the dates from disabledDates, each mapped to 1; the map is rebuilt only when
     * updateFromOptions finds a list in the options map.
     */
    public final HashMap disabledSet = new HashMap<>();
    public final HashMap selectedSet = new HashMap<>();
    /**
     * Row height in pixels applied to each cell in getView; 0 or less keeps the inflated layout
     * height.
     */
    public int cellHeight = 0;
    public final FragmentActivity appContext;
    /**
     * Event filter passed to General.getEventsForDate for every cell; loaded from settings in the
     * constructor.
     */
    public String eventFilter = "";
    public final FragmentActivity context;
    public boolean showMoonPhase = false;
    public boolean showWeekOfYear = false;
    public boolean showZodiac = false;
    /**
     * Stays null when its constructor throws, which getView treats as a request to hide the moon
     * view.
     */
    public MoonPhaseCalculator moonCalculator;
    /**
     * Options map from the caller; updateFromOptions needs "startDayOfWeek" and
     * "sixWeeksInCalendar" entries and reads the two date lists only if they are present.
     */
    public HashMap options;
    /**
     * Dates shown in the grid, one per cell position, built by CalendarUtils.buildMonthDates;
     * getCount reports its size and getView indexes into it.
     */
    public ArrayList dates;
    /**
     * Built from a saturation-0 colour matrix, so images drawn through it come out greyscale for
     * other-month and greyed past cells.
     */
    public final ColorMatrixColorFilter grayFilter;
    public final Calendar calendar;
    public final int otherMonthBackColor;
    public final int otherMonthTextColor;
    public final int showMoreNormalColor;
    public final int showMoreSpecialColor;
    /**
     * Today's date as a Date, computed once from getToday; every "before today" test in getView
     * and styleCellText compares against it.
     */
    public final Date todayDate;
    public final int favoriteTintColor;
    /**
     * Filled on the first getToday call and never refreshed afterwards.
     */
    public DateTime today;
    public boolean grayPastDate = false;
    /**
     * Compared with DateTime.getMonth on every cell, so it must use the same 1-to-12 numbering as
     * date4j to tell in-month cells from spill-over cells.
     */
    public int currentMonth;
    public int currentYear;
    public final int pastDateBackColor;
    public int startDayOfWeek;
    public boolean sixWeeksInCalendar;
    /**
     * Selects one alternate-calendar branch in getView by case-insensitive name; an empty value
     * shows no alternate label.
     */
    public String lunarCalendarType = "";
    public int todayAnimationEffect = 0;
    public int todayAnimationRepeatCount = 0;
    public int dayNumberTextSize = 0;
    public final int otherMonthMoonColor;
    public final int otherMonthMoonFrameColor;
    /**
     * When true, getView hands back a recycled cell untouched if its day number text is already
     * set.
     */
    public boolean reuseCells = false;

    /**
     * Most display settings are read once here, so later changes show only in a new adapter; the
     * hemisphere is the one setting getView reads again for each cell. The order matters.
     * todayDate calls getToday, which fills today. updateFromOptions runs last because it needs
     * currentMonth, currentYear and options to build dates.
     */
    public DateGridAdapter(FragmentActivity context, int cellHeight, int month, int year, HashMap dateTimeHashMap) {
        this.currentMonth = month;
        this.currentYear = year;
        this.context = context;
        this.options = dateTimeHashMap;
        this.cellHeight = cellHeight;
        this.eventFilter = General.prefs.getString("SETTINGS_FILTER_EVENT", General.getFilterEventKeys());
        this.lunarCalendarType = General.prefs.getString("SETTINGS_SHOW_MORE_ON_CALENDAR", General.showMoreDefault);
        try {
            this.moonCalculator = new MoonPhaseCalculator();
        } catch (Exception e) {
            // without a calculator the moon phase is simply not shown
        }
        this.appContext = context;
        this.showMoonPhase = General.prefs.getBoolean("SETTINGS_SHOW_MOON_PHASE", General.showMoonPhaseDefault);
        this.showWeekOfYear = General.prefs.getBoolean("SETTINGS_SHOW_WEEK_OF_YEAR", General.showWeekOfYearDefault);
        this.showZodiac = General.prefs.getBoolean("SETTINGS_SHOW_ZODIAC", General.showZodiacDefault);
        this.grayPastDate = General.prefs.getBoolean("SETTINGS_GRAYED_PAST_DATE", General.grayPastDateDefault);
        this.todayAnimationEffect = General.prefs.getInt("SETTINGS_TODAY_ANIMATION_EFFECT", General.todayStartEffect);
        this.todayAnimationRepeatCount = General.prefs.getInt("SETTINGS_TODAY_ANIMATION_REPEAT_COUNT", General.todayStartRepeat);
        this.dayNumberTextSize = General.prefs.getInt("SETTINGS_DAY_NUMBER_TEXT_SIZE", General.dayNumberTextSizeDefault);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0f);
        this.grayFilter = new ColorMatrixColorFilter(matrix);
        // One Calendar in General.defaultTimeZone is shared by all cells for weekday and
        // previous-day arithmetic, so getView sets its time before each use.
        this.calendar = Calendar.getInstance(General.defaultTimeZone);
        this.todayDate = CalendarUtils.toDate(getToday());
        this.otherMonthBackColor = General.parseColorOrZero(General.cellOtherMonthBackColor);
        this.todayBackColor = General.parseColorOrZero(General.cellTodayBackColor);
        this.pastDateBackColor = General.parseColorOrZero(General.cellPastDateBackColor);
        this.otherMonthTextColor = ContextCompat.getColor(context, R.color.cal_other_month_textcolor);
        this.showMoreSpecialColor = ContextCompat.getColor(context, R.color.cal_date_cell_indicator_show_more_special);
        this.showMoreNormalColor = ContextCompat.getColor(context, R.color.cal_date_cell_indicator_show_more_normal);
        this.moonFillColor = General.parseColorOrZero(General.moonPhaseFillColor);
        this.moonBorderColor = General.parseColorOrZero(General.moonPhaseBorderColor);
        this.otherMonthMoonColor = ContextCompat.getColor(context, R.color.cal_other_month_moon_color);
        this.otherMonthMoonFrameColor = ContextCompat.getColor(context, R.color.cal_other_month_moon_frame_color);
        this.favoriteTintColor = ContextCompat.getColor(context, R.color.favorite_tint_color);
        General.loadThemeColors(context);
        updateFromOptions();
    }

    /**
     * Returns the weekday background, replaced by a calendar colour taken from the day's events.
     * day_of_week is a Calendar.DAY_OF_WEEK value (1 Sunday to 7 Saturday), so Sunday reads
     * calendarCellColors[0]. With several events, the first one of type "S" (any case) with an
     * empty title wins. With exactly one event, an "S" event wins whatever its title. events must
     * not be null.
     */
    public static int dayBackgroundColor(int day_of_week, ArrayList events) {
        int color = General.parseColorOrZero(General.calendarCellColors[day_of_week - 1]);
        String calendar_color = "";
        if (events.size() > 0) {
            if (events.size() > 1) {
                for (int i = 0; i < events.size(); i++) {
                    if (((DayEvent) events.get(i)).type.compareToIgnoreCase("S") == 0 && ((DayEvent) events.get(i)).title.isEmpty()) {
                        calendar_color = ((DayEvent) events.get(i)).color;
                        break;
                    }
                }
            } else if (((DayEvent) events.get(0)).type.compareToIgnoreCase("S") == 0) {
                calendar_color = ((DayEvent) events.get(0)).color;
            }
        }
        // The event colour is used only if it parses with alpha above zero, so a fully transparent
        // value keeps the weekday colour; an empty string skips parsing altogether.
        if (calendar_color.length() > 0) {
            int eventColor = General.parseColorOrZero(calendar_color);
            if (Color.alpha(eventColor) > 0) {
                return eventColor;
            }
        }
        return color;
    }

    /**
     * Reads four digit images from the assets folder numbers/, one for each of the first four
     * characters of the year's decimal text, and passes them to BitmapGrid.combineBitmaps. For
     * 2025 it opens 2.png, 0.png, 2.png and 5.png. A year under 1000 has fewer characters, so
     * charAt throws; that case, a missing asset and any decode failure all return null, and the
     * caller then falls back to the event title.
     */
    public final Bitmap buildDayNumberBitmap(int year) {
        try {
            String name1 = "numbers/" + String.valueOf(year).charAt(0) + ".png";
            String name2 = "numbers/" + String.valueOf(year).charAt(1) + ".png";
            String name3 = "numbers/" + String.valueOf(year).charAt(2) + ".png";
            String name4 = "numbers/" + String.valueOf(year).charAt(3) + ".png";
            // Try-with-resources closes all four streams even when decoding or combining throws.
            try (InputStream d1 = this.appContext.getAssets().open(name1);
                 InputStream d2 = this.appContext.getAssets().open(name2);
                 InputStream d3 = this.appContext.getAssets().open(name3);
                 InputStream d4 = this.appContext.getAssets().open(name4)) {
                Bitmap bm = BitmapGrid.combineBitmaps(BitmapFactory.decodeStream(d1), BitmapFactory.decodeStream(d2), BitmapFactory.decodeStream(d3), BitmapFactory.decodeStream(d4));
                return bm;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Takes the current clock on the first call and returns the same value afterwards; the
     * constructor calls it, so today is set once construction finishes.
     */
    public final DateTime getToday() {
        if (this.today == null) {
            this.today = CalendarUtils.fromDate(new Date());
        }
        return this.today;
    }

    @Override
    public final int getCount() {
        // dates is assigned by updateFromOptions during construction and by changeMonth, so it is
        // non-null once the constructor has completed.
        return this.dates.size();
    }

    @Override
    public final Object getItem(int position) {
        // Cells are not backed by item objects; getView reads dates directly by position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Binds one cell in a fixed order: background, day number, alternate-calendar label, then week
     * number and zodiac (which may overwrite that label), moon phase, greying, today marker, event
     * content and favourite star. Later steps overwrite text colours set by earlier ones, so
     * moving a step changes the final look. Events are fetched through General.getEventsForDate on
     * every bind.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View cellView = convertView;
        Context context = this.context;
        try {
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            DateCellHolder cellHolder;
            // The holder is created once per inflated view and stored as its tag, so a recycled
            // view gets the same holder back here.
            if (cellView != null) {
                cellHolder = (DateCellHolder) cellView.getTag();
            } else {
                cellView = inflater.inflate(R.layout.calendar_date_cell, parent, false);
                cellHolder = new DateCellHolder(this, cellView);
                cellView.setTag(cellHolder);
            }
            // A cell that already shows its day is kept only while cells are to be reused
            if (reuseCells && cellHolder.dateContainer.getText().length() > 0) {
                return cellView;
            }
            // Padding is saved before any background changes and restored at the end, because
            // setting a background can replace a view's padding.
            int paddingTop = cellView.getPaddingTop();
            int paddingLeft = cellView.getPaddingLeft();
            int paddingBottom = cellView.getPaddingBottom();
            int paddingRight = cellView.getPaddingRight();
            if (cellHeight > 0) {
                // -1 is MATCH_PARENT for the width; the height is pinned to cellHeight.
                cellHolder.cellLayout.setLayoutParams(new AbsListView.LayoutParams(-1, cellHeight));
            }
            DateTime date = (DateTime) dates.get(position);
            Date currentCellDate = CalendarUtils.toDate(date);
            ArrayList day_events = General.getEventsForDate(context, eventFilter, currentCellDate);
            int num_events = day_events.size();
            // Points the shared calendar at this cell's date to read its weekday.
            calendar.setTime(currentCellDate);
            int the_day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
            int color = dayBackgroundColor(the_day_of_week, day_events);
            // With exactly one event, that event's colour replaces the background whatever its
            // type, provided it parses with non-zero alpha. With two or more events, only the "S"
            // rule in dayBackgroundColor applies.
            if (num_events == 1) {
                String calendar_color = ((DayEvent) day_events.get(0)).color;
                if (calendar_color.length() > 0) {
                    int eventColor = General.parseColorOrZero(calendar_color);
                    if (Color.alpha(eventColor) > 0) {
                        color = eventColor;
                    }
                }
            }
            // Cells outside the displayed month take otherMonthBackColor, which is built from the
            // other-month setting; past cells in the month take pastDateBackColor only when
            // greying of past dates is on.
            int backcolor = color;
            if (date.getMonth().intValue() == currentMonth) {
                if (currentCellDate.before(todayDate) && grayPastDate) {
                    backcolor = pastDateBackColor;
                }
            } else {
                backcolor = otherMonthBackColor;
            }
            // The text colour is derived from the final background, so the day number stays
            // readable on event colours.
            int textColor = General.contrastTextColor(backcolor);
            cellView.setBackgroundColor(backcolor);
            TextView dateContainer = cellHolder.dateContainer;
            TextView countContainer = cellHolder.countContainer;
            TextView lunarContainer = cellHolder.lunarContainer;
            dateContainer.setTextColor(textColor);
            // Removes any today badge left from an earlier bind of a recycled view.
            dateContainer.setBackgroundResource(0);
            int date_value = date.getDay();
            int month_value = date.getMonth();
            int year_value = date.getYear();
            dateContainer.setText(String.valueOf(date_value));
            // Count and label are emptied so a recycled cell drops its old values when no step
            // below writes new ones.
            countContainer.setText("");
            lunarContainer.setText("");
            countContainer.setVisibility(View.GONE);
            // indicatorColor marks the first day of a month in the alternate calendar and any
            // change of week or zodiac sign; other days use showMoreNormalColor.
            int indicatorColor = showMoreSpecialColor;
            if (!lunarCalendarType.isEmpty()) {
                if (lunarCalendarType.compareToIgnoreCase("CHINESE_LUNISOLAR_CALENDAR") == 0) {
                    // The Chinese and Vietnamese branches both read General.chineseCalendar, so the
                    // two types share one calendar instance.
                    General.chineseCalendar.setTime(currentCellDate);
                    // Fields 5 and 2 are day of month and zero-based month in Calendar numbering.
                    // Month names therefore index their arrays directly, while day names use
                    // the_day - 1. On day 1 the month name is shown instead of the day.
                    int the_day = General.chineseCalendar.get(5);
                    int the_month = General.chineseCalendar.get(2);
                    if (the_day == 1) {
                        lunarContainer.setText(General.chineseLunisolarMonths[the_month]);
                        lunarContainer.setTextColor(indicatorColor);
                    } else {
                        lunarContainer.setText(General.chineseLunisolarDays[the_day - 1]);
                        lunarContainer.setTextColor(showMoreNormalColor);
                    }
                    lunarContainer.setVisibility(View.VISIBLE);
                } else if (lunarCalendarType.compareToIgnoreCase("ISLAMIC_LUNAR_CALENDAR") == 0) {
                    General.islamicCalendar.setTime(currentCellDate);
                    int the_day = General.islamicCalendar.get(5);
                    int the_month = General.islamicCalendar.get(2);
                    if (the_day == 1) {
                        lunarContainer.setText(General.islamicMonths[the_month]);
                        lunarContainer.setTextColor(indicatorColor);
                    } else {
                        lunarContainer.setText(String.valueOf(the_day));
                        lunarContainer.setTextColor(showMoreNormalColor);
                    }
                    lunarContainer.setVisibility(View.VISIBLE);
                } else if (lunarCalendarType.compareToIgnoreCase("INDIAN_CALENDAR") == 0) {
                    General.indianCalendar.setTime(currentCellDate);
                    int the_day = General.indianCalendar.get(5);
                    int the_month = General.indianCalendar.get(2);
                    if (the_day == 1) {
                        lunarContainer.setText(General.indianMonths[the_month]);
                        lunarContainer.setTextColor(indicatorColor);
                    } else {
                        lunarContainer.setText(String.valueOf(the_day));
                        lunarContainer.setTextColor(showMoreNormalColor);
                    }
                    lunarContainer.setVisibility(View.VISIBLE);
                } else if (lunarCalendarType.compareToIgnoreCase("JAPANESE_CALENDAR") == 0) {
                    General.japaneseCalendar.setTime(currentCellDate);
                    int the_day = General.japaneseCalendar.get(5);
                    int the_month = General.japaneseCalendar.get(2);
                    if (the_day == 1) {
                        lunarContainer.setText(General.japaneseMonths[the_month]);
                        lunarContainer.setTextColor(indicatorColor);
                    } else {
                        lunarContainer.setText(General.japaneseDays[the_day - 1]);
                        lunarContainer.setTextColor(showMoreNormalColor);
                    }
                    lunarContainer.setVisibility(View.VISIBLE);
                } else if (lunarCalendarType.compareToIgnoreCase("BUDDHIST_CALENDAR") == 0) {
                    General.buddhistCalendar.setTime(currentCellDate);
                    int the_day = General.buddhistCalendar.get(5);
                    int the_month = General.buddhistCalendar.get(2);
                    if (the_day == 1) {
                        lunarContainer.setText(General.buddhistMonths[the_month]);
                        lunarContainer.setTextColor(indicatorColor);
                    } else {
                        lunarContainer.setText(String.valueOf(the_day));
                        lunarContainer.setTextColor(showMoreNormalColor);
                    }
                    lunarContainer.setVisibility(View.VISIBLE);
                } else if (lunarCalendarType.compareToIgnoreCase("HEBREW_CALENDAR") == 0) {
                    General.hebrewCalendar.setTime(currentCellDate);
                    int the_day = General.hebrewCalendar.get(5);
                    int the_month = General.hebrewCalendar.get(2);
                    if (the_day == 1) {
                        lunarContainer.setText(General.hebrewMonths[the_month]);
                        lunarContainer.setTextColor(indicatorColor);
                    } else {
                        lunarContainer.setText(String.valueOf(the_day));
                        lunarContainer.setTextColor(showMoreNormalColor);
                    }
                    lunarContainer.setVisibility(View.VISIBLE);
                } else if (lunarCalendarType.compareToIgnoreCase("COPTIC_CALENDAR") == 0) {
                    General.copticCalendar.setTime(currentCellDate);
                    int the_day = General.copticCalendar.get(5);
                    int the_month = General.copticCalendar.get(2);
                    if (the_day == 1) {
                        lunarContainer.setText(General.copticMonths[the_month]);
                        lunarContainer.setTextColor(indicatorColor);
                    } else {
                        lunarContainer.setText(String.valueOf(the_day));
                        lunarContainer.setTextColor(showMoreNormalColor);
                    }
                    lunarContainer.setVisibility(View.VISIBLE);
                } else if (lunarCalendarType.compareToIgnoreCase("ETHIOPIC_CALENDAR") == 0) {
                    General.ethiopicCalendar.setTime(currentCellDate);
                    int the_day = General.ethiopicCalendar.get(5);
                    int the_month = General.ethiopicCalendar.get(2);
                    if (the_day == 1) {
                        lunarContainer.setText(General.ethiopicMonths[the_month]);
                        lunarContainer.setTextColor(indicatorColor);
                    } else {
                        lunarContainer.setText(String.valueOf(the_day));
                        lunarContainer.setTextColor(showMoreNormalColor);
                    }
                    lunarContainer.setVisibility(View.VISIBLE);
                } else if (lunarCalendarType.compareToIgnoreCase("TAIWANESE_CALENDAR") == 0) {
                    General.taiwanCalendar.setTime(currentCellDate);
                    int the_day = General.taiwanCalendar.get(5);
                    int the_month = General.taiwanCalendar.get(2);
                    if (the_day == 1) {
                        lunarContainer.setText(General.taiwaneseMonths[the_month]);
                        lunarContainer.setTextColor(indicatorColor);
                    } else {
                        lunarContainer.setText(String.valueOf(the_day));
                        lunarContainer.setTextColor(showMoreNormalColor);
                    }
                    lunarContainer.setVisibility(View.VISIBLE);
                } else if (lunarCalendarType.compareToIgnoreCase("VIETNAMESE_CALENDAR") == 0) {
                    General.chineseCalendar.setTime(currentCellDate);
                    int the_day = General.chineseCalendar.get(5);
                    int the_month = General.chineseCalendar.get(2);
                    if (the_day == 1) {
                        // On day 1 the Vietnamese label reads "1/" followed by the month entry;
                        // other days show only the number.
                        lunarContainer.setText(the_day + "/" + General.vietnameseMonths[the_month]);
                        lunarContainer.setTextColor(indicatorColor);
                    } else {
                        lunarContainer.setText(String.valueOf(the_day));
                        lunarContainer.setTextColor(showMoreNormalColor);
                    }
                    lunarContainer.setVisibility(View.VISIBLE);
                }
            }
            // The week number appears only on the first day of each week. "w" formats the locale's
            // week of year, and the label is set only when it differs from the previous day's. A
            // cell in week 12 whose previous day was in week 11 gets "12", replacing any
            // alternate-calendar text.
            if (showWeekOfYear) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("w", General.getLocale());
                simpleDateFormat.setTimeZone(General.defaultTimeZone);
                String weekOfYear = simpleDateFormat.format(currentCellDate);
                calendar.setTime(currentCellDate);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                if (weekOfYear.compareToIgnoreCase(simpleDateFormat.format(calendar.getTime())) != 0) {
                    lunarContainer.setText(weekOfYear);
                    lunarContainer.setTextColor(indicatorColor);
                }
            }
            // Month and day are packed as month*100+day, so March 21 is 321 and floorEntry picks
            // the sign whose start key is the largest at or below it. The current month is used
            // unchanged while the previous day uses Calendar.MONTH+1, so both keys match only if
            // DateTime months are 1-based; floorEntry returns null for a key below the lowest
            // entry, which would throw here.
            if (showZodiac) {
                int dateValue = (month_value * 100) + date_value;
                String zodiac = (String) General.zodiacSigns.floorEntry(dateValue).getValue();
                calendar.setTime(currentCellDate);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                int previousDateValue = ((calendar.get(Calendar.MONTH) + 1) * 100) + calendar.get(Calendar.DAY_OF_MONTH);
                String zodiacP = (String) General.zodiacSigns.floorEntry(Integer.valueOf(previousDateValue)).getValue();
                // On the day the sign changes, the sign replaces any week or calendar text. On
                // other days it fills the label only when nothing else was written there.
                if (zodiac.compareToIgnoreCase(zodiacP) != 0) {
                    lunarContainer.setText(zodiac);
                    lunarContainer.setTextColor(indicatorColor);
                } else if (lunarContainer.getText().length() == 0) {
                    lunarContainer.setText(zodiac);
                    lunarContainer.setTextColor(indicatorColor);
                }
            }
            // From here all three texts take the contrast colour, replacing the indicator colours
            // set above; the greying and today rules below can still override them.
            dateContainer.setTextColor(textColor);
            countContainer.setTextColor(textColor);
            lunarContainer.setTextColor(textColor);
            try {
                MoonDayView moonView = cellHolder.moonView;
                if (showMoonPhase) {
                    if (moonCalculator == null) {
                        moonView.setVisibility(View.GONE);
                    } else {
                        // calculate runs on every bind for the cell's year and month; its result
                        // arrays are indexed by day - 1, so day 1 reads slot 0.
                        moonCalculator.calculate(year_value, month_value);
                        double phase = moonCalculator.doubleResults[date_value - 1];
                        int phaseIndex = moonCalculator.intResults[date_value - 1];
                        // Other-month cells and greyed past cells get the muted moon pair; all
                        // other cells get the configured fill and border colours.
                        if (date.getMonth().intValue() != currentMonth) {
                            moonView.fillColor = otherMonthMoonColor;
                            moonView.strokeColor = otherMonthMoonFrameColor;
                        } else {
                            moonView.fillColor = moonFillColor;
                            moonView.strokeColor = moonBorderColor;
                            if (currentCellDate.before(todayDate) && grayPastDate) {
                                moonView.fillColor = otherMonthMoonColor;
                                moonView.strokeColor = otherMonthMoonFrameColor;
                            }
                        }
                        // The hemisphere is read from preferences on every bind, unlike the
                        // settings loaded in the constructor.
                        String hemisphere = General.prefs.getString("SETTINGS_HEMISPHERE", General.hemisphereDefault);
                        moonView.configure(hemisphere, phaseIndex, phase);
                        moonView.setVisibility(View.VISIBLE);
                    }
                } else {
                    moonView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // the moon phase is optional; the cell is drawn without it
            }
            // Other-month cells grey only the day number, while greyed past cells in the month
            // grey all three texts.
            if (date.getMonth().intValue() != currentMonth) {
                dateContainer.setTextColor(otherMonthTextColor);
            } else if (currentCellDate.before(todayDate) && grayPastDate) {
                countContainer.setTextColor(otherMonthTextColor);
                lunarContainer.setTextColor(otherMonthTextColor);
                dateContainer.setTextColor(otherMonthTextColor);
            }
            // Today is compared by DateTime equality with a value cached at first use, so after
            // midnight the adapter keeps marking the old day until a new adapter is built.
            if (date.equals(getToday())) {
                // Today outside the displayed month gets a 1-pixel grey oval outline (shape 1 is
                // OVAL) filled with the cell background. Inside the month it gets
                // General.styleBadge with todayBackColor.
                GradientDrawable gd = new GradientDrawable();
                dateContainer.setGravity(Gravity.CENTER);
                if (date.getMonth().intValue() != currentMonth) {
                    dateContainer.setTextColor(otherMonthTextColor);
                    gd.setStroke(1, otherMonthTextColor);
                    gd.setShape(1);
                    gd.setColor(backcolor);
                    dateContainer.setBackground(gd);
                } else {
                    countContainer.setTextColor(textColor);
                    lunarContainer.setTextColor(textColor);
                    General.styleBadge(dateContainer, todayBackColor, textColor);
                    // The animation is scheduled only for today inside the displayed month, and
                    // only when the repeat count is positive; CellAnimator receives the adapter
                    // and this cell's holder.
                    if (todayAnimationRepeatCount > 0) {
                        try {
                            // The animation runs 500 ms after binding, once the cell is laid out;
                            // only the repeat count gates it here.
                            cellView.postDelayed(new CellAnimator(this, cellHolder, todayAnimationEffect, false), 500L);
                        } catch (Exception e) {
                            // the today animation is optional
                        }
                    }
                }
            }
            // Event views are rebuilt on every bind; removing the old ones first keeps a recycled
            // cell from stacking rows.
            cellHolder.eventContainer.removeAllViews();
            boolean hasFavorite = false;
            if (num_events > 0) {
                // With several events, up to four titled events become one-line rows; an event
                // with an empty title adds no row and does not count toward the four. Past the
                // fourth row, the loop keeps scanning only until it finds a favourite. With six
                // titled events and the only favourite at index 5, rows 0 to 3 are added, then 4
                // and 5 are checked and the loop ends. With a favourite at index 1, the loop stops
                // at index 4.
                if (num_events > 1) {
                    int countEvents = 0;
                    int eventsAdded = 0;
                    while (countEvents < num_events) {
                        if (!hasFavorite) {
                            String favorite = ((DayEvent) day_events.get(countEvents)).flags;
                            if (favorite.contains("F")) {
                                hasFavorite = true;
                            }
                        }
                        if (eventsAdded < 4) {
                            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                            rowParams.setMargins(0, 0, 0, 3);
                            // Gravity 49 is TOP | CENTER_HORIZONTAL; -1 and -2 are MATCH_PARENT
                            // and WRAP_CONTENT.
                            rowParams.gravity = 49;
                            TextView eventRow = new TextView(context);
                            eventRow.setMaxLines(1);
                            eventRow.setGravity(Gravity.CENTER);
                            eventRow.setEllipsize(TextUtils.TruncateAt.END);
                            eventRow.setTextSize(8.0f);
                            eventRow.setLayoutParams(rowParams);
                            String title = ((DayEvent) day_events.get(countEvents)).title;
                            if (!title.isEmpty()) {
                                int eventTextColor;
                                boolean isColorText;
                                // Greyed cells draw rows in the grey text colour with no contrast
                                // rule; in-month cells that are not greyed let styleCellText pick
                                // a contrast colour against each row's colour.
                                if (date.getMonth().intValue() != currentMonth) {
                                    General.colorToHex(otherMonthBackColor);
                                    eventTextColor = otherMonthTextColor;
                                    isColorText = false;
                                } else if (currentCellDate.before(todayDate) && grayPastDate) {
                                    General.colorToHex(pastDateBackColor);
                                    eventTextColor = otherMonthTextColor;
                                    isColorText = false;
                                } else {
                                    eventTextColor = textColor;
                                    isColorText = true;
                                }
                                String ds;
                                // A "T" event with status "CP" (completed) is drawn with the other-month
                                // colours and no contrast text, whatever the date.
                                if (((DayEvent) day_events.get(countEvents)).type.compareToIgnoreCase("T") == 0 && ((DayEvent) day_events.get(countEvents)).status.compareToIgnoreCase("CP") == 0) {
                                    ds = General.colorToHex(otherMonthBackColor);
                                    eventTextColor = otherMonthTextColor;
                                    isColorText = false;
                                } else {
                                    ds = ((DayEvent) day_events.get(countEvents)).color;
                                }
                                styleCellText(eventRow, title, eventTextColor, ds, currentCellDate, isColorText);
                                // Each row is inserted at index eventsAdded, so rows keep the
                                // order of the events list.
                                cellHolder.eventContainer.addView(eventRow, eventsAdded);
                                eventsAdded++;
                            }
                        } else if (hasFavorite) {
                            break;
                        }
                        countEvents++;
                    }
                    // The event count is shown only while the moon phase display is off.
                    if (!showMoonPhase) {
                        countContainer.setText(String.valueOf(num_events));
                        countContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With one event, the cell shows an asset icon if the event has an icon path.
                    // Otherwise it shows the title, except on 1 January, where the year image
                    // takes its place and the title is the fallback if the image cannot be built.
                    hasFavorite = ((DayEvent) day_events.get(0)).flags.contains("F");
                    String photoName = ((DayEvent) day_events.get(0)).iconPath;
                    String title = ((DayEvent) day_events.get(0)).title;
                    if (!photoName.isEmpty()) {
                        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(-1, -1);
                        iconParams.setMargins(0, 0, 0, 0);
                        iconParams.gravity = Gravity.CENTER;
                        SimpleDraweeView iconImage = new SimpleDraweeView(context);
                        iconImage.setPadding(6, 0, 6, 0);
                        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        iconImage.setLayoutParams(iconParams);
                        iconImage.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(context.getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_START).build());
                        iconImage.getHierarchy().setFadeDuration(0);
                        iconImage.setBackgroundColor(backcolor);
                        iconImage.setImageURI(Uri.parse("asset:///".concat(photoName)));
                        if (date.getMonth().intValue() != currentMonth) {
                            iconImage.setColorFilter(grayFilter);
                            iconImage.setAlpha(0.55f);
                        } else if (currentCellDate.before(todayDate) && grayPastDate) {
                            iconImage.setColorFilter(grayFilter);
                            iconImage.setAlpha(0.55f);
                        }
                        cellHolder.eventContainer.addView(iconImage);
                    } else if (month_value != 1 || date_value != 1) {
                        if (!title.isEmpty()) {
                            LinearLayout.LayoutParams eventsParams = new LinearLayout.LayoutParams(-1, -1);
                            eventsParams.setMargins(0, 0, 0, 0);
                            eventsParams.gravity = 49;
                            TextView tv = new TextView(context);
                            tv.setMaxLines(4);
                            tv.setGravity(49);
                            tv.setEllipsize(TextUtils.TruncateAt.END);
                            tv.setTextSize(10.0f);
                            tv.setLineSpacing(0.0f, 0.9f);
                            tv.setLayoutParams(eventsParams);
                            tv.setText(title);
                            tv.setTextColor(textColor);
                            tv.setBackgroundColor(backcolor);
                            if (date.getMonth().intValue() != currentMonth) {
                                tv.setTextColor(otherMonthTextColor);
                            } else if (currentCellDate.before(todayDate) && grayPastDate) {
                                tv.setTextColor(otherMonthTextColor);
                            }
                            // Today inside the displayed month is set back to the contrast colour
                            // after the greying rules above.
                            if (date.equals(getToday()) && date.getMonth().intValue() == currentMonth) {
                                tv.setTextColor(textColor);
                            }
                            cellHolder.eventContainer.addView(tv);
                        }
                    } else {
                        // January 1st shows the year as an image
                        LinearLayout.LayoutParams yearParams = new LinearLayout.LayoutParams(-1, -1);
                        yearParams.setMargins(0, 0, 0, 0);
                        Bitmap bm = buildDayNumberBitmap(year_value);
                        if (bm != null) {
                            yearParams.gravity = Gravity.CENTER;
                            SimpleDraweeView image = new SimpleDraweeView(context);
                            image.setPadding(35, 20, 35, 0);
                            image.setScaleType(ImageView.ScaleType.FIT_XY);
                            image.setLayoutParams(yearParams);
                            image.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(context.getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_START).build());
                            image.getHierarchy().setFadeDuration(0);
                            image.setBackgroundColor(backcolor);
                            // The bitmap is compressed to PNG at quality 100 and embedded as a
                            // base64 data URI (flag 0 is Base64.DEFAULT), so the drawee view loads
                            // it by URI like the asset icons.
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            Uri u = Uri.parse("data:image/png;base64," + Base64.encodeToString(stream.toByteArray(), 0));
                            image.setImageURI(u);
                            if (date.getMonth().intValue() != currentMonth) {
                                image.setColorFilter(grayFilter);
                                image.setAlpha(0.55f);
                            } else if (currentCellDate.before(todayDate) && grayPastDate) {
                                image.setColorFilter(grayFilter);
                                image.setAlpha(0.55f);
                            }
                            cellHolder.eventContainer.addView(image);
                        } else if (!title.isEmpty()) {
                            yearParams.gravity = 49;
                            TextView titleView = new TextView(context);
                            titleView.setMaxLines(4);
                            titleView.setGravity(49);
                            titleView.setEllipsize(TextUtils.TruncateAt.END);
                            titleView.setTextSize(10.0f);
                            titleView.setLineSpacing(0.0f, 0.9f);
                            titleView.setLayoutParams(yearParams);
                            titleView.setText(title);
                            titleView.setTextColor(textColor);
                            titleView.setBackgroundColor(backcolor);
                            if (date.getMonth().intValue() != currentMonth) {
                                titleView.setTextColor(otherMonthTextColor);
                            } else if (currentCellDate.before(todayDate) && grayPastDate) {
                                titleView.setTextColor(otherMonthTextColor);
                            }
                            if (date.equals(getToday()) && date.getMonth().intValue() == currentMonth) {
                                titleView.setTextColor(textColor);
                            }
                            cellHolder.eventContainer.addView(titleView);
                        }
                    }
                }
            }
            // The star uses the favorite_on drawable tinted favoriteTintColor in the displayed
            // month, and grey for other-month or greyed past cells. It is cleared when no scanned
            // event carries "F" in its flags.
            ImageView favoritesIndicator = cellHolder.favoritesIndicator;
            if (hasFavorite) {
                favoritesIndicator.setImageResource(R.drawable.favorite_on);
                if (date.getMonth().intValue() != currentMonth) {
                    favoritesIndicator.setColorFilter(otherMonthTextColor);
                } else {
                    favoritesIndicator.setColorFilter(favoriteTintColor);
                    if (currentCellDate.before(todayDate) && grayPastDate) {
                        favoritesIndicator.setColorFilter(otherMonthTextColor);
                    }
                }
            } else {
                favoritesIndicator.setImageDrawable(null);
            }
            // Puts back the padding captured before the backgrounds were changed.
            cellView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            return cellView;
        } catch (Exception e) {
            // any failure while drawing a cell ends the app
            android.os.Process.killProcess(android.os.Process.myPid());
            return cellView;
        }
    }

    /**
     * Switches the displayed month and rebuilds dates using the start day and six-week setting
     * last read by updateFromOptions. today is left as it was. The grid is not notified here, so
     * the caller must call notifyDataSetChanged for the cells to redraw.
     */
    public final void changeMonth(DateTime month) {
        this.currentMonth = month.getMonth();
        this.currentYear = month.getYear();
        this.dates = CalendarUtils.buildMonthDates(this.currentMonth, this.currentYear, this.startDayOfWeek, this.sixWeeksInCalendar);
    }

    /**
     * Rereads the options map. Each date list replaces its lookup set only when present; a missing
     * list leaves the previous set unchanged. startDayOfWeek and sixWeeksInCalendar are unboxed
     * directly, so a missing entry throws NullPointerException. The method ends by rebuilding
     * dates for currentMonth and currentYear.
     */
    public final void updateFromOptions() {
        this.disabledDates = (ArrayList) this.options.get("disableDates");
        if (this.disabledDates != null) {
            this.disabledSet.clear();
            Iterator<DateTime> i = this.disabledDates.iterator();
            while (i.hasNext()) {
                this.disabledSet.put(i.next(), 1);
            }
        }
        this.selectedDates = (ArrayList) this.options.get("selectedDates");
        if (this.selectedDates != null) {
            this.selectedSet.clear();
            Iterator<DateTime> selected = this.selectedDates.iterator();
            while (selected.hasNext()) {
                this.selectedSet.put(selected.next(), 1);
            }
        }
        this.startDayOfWeek = ((Integer) this.options.get("startDayOfWeek")).intValue();
        this.sixWeeksInCalendar = ((Boolean) this.options.get("sixWeeksInCalendar")).booleanValue();
        this.dates = CalendarUtils.buildMonthDates(this.currentMonth, this.currentYear, this.startDayOfWeek, this.sixWeeksInCalendar);
    }

    /**
     * Styles one event row as a rounded pill (shape 0 is RECTANGLE, corner radius 12) filled with
     * cellColor. An empty title only clears the background and returns. Past dates with greying on
     * get grey text and no pill. Otherwise a non-empty colour gives a pill with contrast text when
     * isColorText is set, or with defaultTextColor when it is not. An empty colour gives plain
     * text in defaultTextColor.
     */
    public final void styleCellText(TextView cellTV, String title, int defaultTextColor, String cellColor, Date du, boolean isColorText) {
        if (title.length() == 0) {
            cellTV.setText(title);
            cellTV.setBackground(null);
            return;
        }
        cellTV.setText(title);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(0);
        gd.setCornerRadius(12.0f);
        // du and todayDate come from the same CalendarUtils.toDate conversion, so a cell for today
        // is not before todayDate and takes the non-past branch.
        if (du.before(this.todayDate)) {
            if (this.grayPastDate) {
                cellTV.setTextColor(this.otherMonthTextColor);
            } else if (cellColor.length() > 0) {
                int backcolor = General.parseColorOrZero(cellColor);
                gd.setColor(backcolor);
                cellTV.setTextColor(isColorText ? General.contrastTextColor(backcolor) : defaultTextColor);
                cellTV.setBackground(gd);
            } else {
                cellTV.setTextColor(defaultTextColor);
            }
        } else if (cellColor.length() > 0) {
            int backcolor = General.parseColorOrZero(cellColor);
            gd.setColor(backcolor);
            cellTV.setTextColor(isColorText ? General.contrastTextColor(backcolor) : defaultTextColor);
            cellTV.setBackground(gd);
        } else {
            cellTV.setTextColor(defaultTextColor);
        }
    }
}
