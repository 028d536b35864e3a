package calendar.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The dialog a tap on a day of the month grid opens: the day's entries (a row tap opens the entry,
 * the row buttons copy, share, move, favour and delete it), a button that adds an entry on that
 * day (the add dialog, with the day picked), and one that shares the whole day.
 */
public final class DayEventsDialog {
    /** The list of the dialog that is open, so a save can show the stored entries again. */
    static RecyclerView dayList;

    private DayEventsDialog() {
    }

    public static void show(ViewSelectedListener host, Date date) {
        final CalendarActivity activity = host.activity;
        activity.rangeStartDate = date;
        activity.rangeEndDate = date;
        final Dialog dialog = new Dialog(activity, R.style.AlertDialogTheme);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        DateFormat format = DateFormat.getDateInstance(DateFormat.FULL, General.getLocale());
        format.setTimeZone(General.defaultTimeZone);
        title.setText(format.format(date));
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        RecyclerView list = new RecyclerView(activity);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(activity);
        Button add = new Button(activity);
        add.setText("+");
        Button share = new Button(activity);
        share.setText(R.string.share);
        buttons.addView(add);
        buttons.addView(share);
        root.addView(buttons);
        dialog.setContentView(root);
        dayList = list;
        showEntries(host, date, host);
        final String key = dayKey(date);
        add.setOnClickListener(v -> {
            dialog.dismiss();
            new RangeEventClickListener(activity, 3).onClick(v);
        });
        share.setOnClickListener(v -> CalendarActivity.shareEvents(activity, key));
        dialog.setOnDismissListener(d -> dayList = null);
        dialog.show();
    }

    /**
     * Fills the open day list with the entries of date; rowCallback hears a row tap.
     */
    public static void showEntries(ViewSelectedListener host, Object date, PickerCallback rowCallback) {
        RecyclerView list = dayList;
        if (list == null) {
            return;
        }
        CalendarActivity activity = host.activity;
        ArrayList entries = General.getEventsForDate(activity, activity.searchKeyword, (Date) date);
        activity.eventAdapter = new SearchEventAdapter(activity, entries, true, "d EEEE", rowCallback);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(activity.eventAdapter);
        list.setVisibility(entries.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static String dayKey(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(General.defaultTimeZone);
        return format.format(date);
    }
}
