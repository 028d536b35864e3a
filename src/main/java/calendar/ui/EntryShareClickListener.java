package calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Share button of a result row: sends the row's date, written out in full, and its title (the
 * headline when it has one) as plain text, the same text the row menu's share item sends.
 */
public final class EntryShareClickListener implements View.OnClickListener {
    public final SearchEventAdapter adapter;
    public final String dateKey;
    public final String year;
    public final String headline;

    public EntryShareClickListener(SearchEventAdapter adapter, String dateKey, String year, String headline) {
        this.adapter = adapter;
        this.dateKey = dateKey;
        this.year = year;
        this.headline = headline;
    }

    @Override
    public final void onClick(View v) {
        // A 4-character key is month and day of the given year; a longer key is cut to yyyyMMdd.
        String dateText = this.dateKey.length() == 4 ? this.year + this.dateKey : this.dateKey;
        // A key "yyyyMMdd_id" keeps only its first 8 characters, the date part. Shorter text is
        // left as it is.
        if (dateText.length() > 8) {
            dateText = dateText.substring(0, 8).trim();
        }
        // Locale.US keeps the digit parsing fixed whatever the device language is. Parsing and
        // formatting use the same time zone, so the shown day is the key's day.
        SimpleDateFormat keyFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        keyFormat.setTimeZone(General.defaultTimeZone);
        // If parsing fails, the raw date text is shared as it is.
        try {
            Date date = keyFormat.parse(dateText);
            // The full date is written in the adapter's locale, not the device default.
            DateFormat fullFormat = DateFormat.getDateInstance(DateFormat.FULL, this.adapter.locale);
            fullFormat.setTimeZone(General.defaultTimeZone);
            dateText = fullFormat.format(date);
        } catch (Exception ignored) {
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, General.appName);
        // The date line comes first, then the headline on its own line.
        intent.putExtra(Intent.EXTRA_TEXT, dateText + "\n" + this.headline);
        Context context = this.adapter.context;
        context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.share)));
    }
}
