/*
 * Feeds a home-screen collection widget with rows for events from now through seven days ahead.
 * refreshEvents runs from onCreate and onDataSetChanged. It reloads settings, fetches events
 * through loadUpcomingEvents, sorts them and inserts a today marker. getCount and getViewAt then
 * read that same list by position, and consecutive rows for one day show the date header only on
 * the first.
 */
package calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import format.DateFormatter;
import sorting.EventComparator;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public final class WeeklyWidgetFactory implements RemoteViewsService.RemoteViewsFactory {
	/**
	 * Holds DayEvent rows. refreshEvents refills this list in place, and getCount and getViewAt
	 * read it.
	 */
	public ArrayList events;
	public int favoriteTint;
	public Context context;

	/**
	 * Takes a window from now to seven days later in the default time zone and fetches events in
	 * it with the saved event filter. It then keeps entries whose first eight date characters,
	 * read as a yyyyMMdd integer, fall in the window. Integer order matches date order because
	 * every key has the same width.
	 */
	public static ArrayList loadUpcomingEvents() {
		Date startDate = Calendar.getInstance(General.defaultTimeZone).getTime();
		Calendar cal = Calendar.getInstance(General.defaultTimeZone);
		cal.setTime(startDate);
		cal.add(Calendar.DAY_OF_MONTH, 7);
		Date endDate = cal.getTime();
		ArrayList entries = General.getEventsInRange(General.appContext, startDate, endDate, General.prefs.getString("SETTINGS_FILTER_EVENT", General.getFilterEventKeys()), "SETB", "");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd", Locale.US);
		sdf1.setTimeZone(General.defaultTimeZone);
		String sdate = sdf1.format(startDate);
		String edate = sdf1.format(endDate);
		ArrayList upcoming = new ArrayList();

		int startKey = 0;
		int endKey;
		// If either bound fails to parse, endKey becomes 0 and no eight-digit date key can pass
		// the check below.
		try {
			startKey = Integer.parseInt(sdate);
			endKey = Integer.parseInt(edate);
		} catch (Exception e) {
			endKey = 0;
		}

		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			DayEvent e = (DayEvent) iterator.next();
			try {
				int dayKey = Integer.parseInt(e.date.substring(0, 8));
				// Both bounds are inclusive, so eight calendar days qualify. Dates shorter than
				// eight characters or not numeric throw and are skipped.
				if ((dayKey >= startKey) && (dayKey <= endKey)) {
					upcoming.add(e);
				}
			} catch (Exception ignored) {
			}
		}
		return upcoming;
	}

	@Override
	public final int getCount() {
		return this.events.size();
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Returning null lets the widget host show its default loading view.
	 */
	@Override
	public final RemoteViews getLoadingView() {
		return null;
	}

	@Override
	public final RemoteViews getViewAt(int position) {
		Context context = this.context;
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_weekly_event_item);
		if (this.events != null) {
			try {
				if (this.events.size() > 0) {
					String date = ((DayEvent) this.events.get(position)).date.trim();
					String type = ((DayEvent) this.events.get(position)).type;
					String title = ((DayEvent) this.events.get(position)).title.trim();
					String iconPath = ((DayEvent) this.events.get(position)).iconPath.trim();
					String colorHex = ((DayEvent) this.events.get(position)).color.trim();
					String status = ((DayEvent) this.events.get(position)).status;
					String note = ((DayEvent) this.events.get(position)).description.trim();
					String flags = ((DayEvent) this.events.get(position)).flags.trim();
					Bundle b = new Bundle();
					// The row position travels in this extra, which the framework merges into the
					// collection's click template when layoutWidget is tapped.
					b.putInt("com.lanbenia.calendar.fin.g01.EXTRA_ITEM", position);
					Intent fillInIntent = new Intent();
					fillInIntent.putExtras(b);
					rv.setOnClickFillInIntent(R.id.layoutWidget, fillInIntent);
					if (!note.isEmpty()) {
						title = note;
					}

					boolean isTask = 0 == type.compareToIgnoreCase("T");
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
					sdf.setTimeZone(General.defaultTimeZone);
					Calendar cal = Calendar.getInstance(General.defaultTimeZone);
					String today = sdf.format(cal.getTime());
					String yearPart = today.substring(0, 4);
					// Dates are normalized to yyyyMMdd. Longer values keep their first eight
					// characters, and four-character values get the current year prepended.
					if (date.length() > 8) {
						date = date.substring(0, 8).trim();
					}

					if (date.length() == 4) {
						date = yearPart + date;
					}

					try {
						java.util.Date dateObj = sdf.parse(date);
						cal.setTime(dateObj);
						String dayLabel = date.equalsIgnoreCase(today) ?
								this.context.getString(R.string.today).toUpperCase(General.getLocale())
										+ " " + DateFormatter.formatDate(this.context, dateObj, General.getLocale())
								: DateFormatter.formatDate(this.context, dateObj, General.getLocale());
						if (iconPath.length() == 0) {
							rv.setViewVisibility(R.id.ivIcon, View.GONE);
						} else {
							rv.setViewVisibility(R.id.ivIcon, View.VISIBLE);
							Bitmap bitmap = null;
							AssetManager mngr = context.getAssets();
							try (InputStream is = mngr.open(iconPath)) {
								bitmap = BitmapFactory.decodeStream(is);
							} catch (final IOException e) {

							}
							rv.setImageViewBitmap(R.id.ivIcon, bitmap);
						}

						if (colorHex.length() > 0) {
							int circleColor = General.parseColorOrZero(colorHex);
							// A parse result of 0 is treated as no color and falls back to the
							// grey border, as an empty color string does.
							if (circleColor == 0) {
								rv.setInt(R.id.tvIcon, "setBackgroundResource", R.drawable.border_grey);
							} else {
								rv.setInt(R.id.tvIcon, "setBackgroundColor", circleColor);
							}
						} else {
							rv.setInt(R.id.tvIcon, "setBackgroundResource", R.drawable.border_grey);
						}

						if (isTask) {
							rv.setViewVisibility(R.id.tvStatus, View.VISIBLE);
							rv.setInt(R.id.tvStatus, "setBackgroundResource", General.getStatusBackgroundResId(context, status));
						} else {
							rv.setViewVisibility(R.id.tvStatus, View.GONE);
						}

						rv.setTextViewText(R.id.tvDesc, title);
						rv.setViewVisibility(R.id.relHeader, View.VISIBLE);
						String prevDate;
						// The previous row's date is normalized the same way before comparing. A
						// date equal to it hides the header, and row 0 always shows it.
						if (position > 0) {
							prevDate = ((DayEvent) this.events.get(position - 1)).date.trim();
							if (prevDate.length() > 8) {
								prevDate = prevDate.substring(0, 8).trim();
							} else if (prevDate.length() == 4) {
								prevDate = yearPart + prevDate;
							}

							if (date.compareToIgnoreCase(prevDate) == 0) {
								rv.setViewVisibility(R.id.tvDate, View.GONE);
							} else {
								rv.setViewVisibility(R.id.tvDate, View.VISIBLE);
							}
						} else {
							rv.setViewVisibility(R.id.tvDate, View.VISIBLE);
						}

						rv.setTextViewText(R.id.tvDate, dayLabel);
						rv.setTextViewText(R.id.tvStatus, General.entryStatusDisplays[General.indexOfEntryStatus(status)]);
						boolean isFavorite = flags.contains("F");
						if (isFavorite) {
							rv.setInt(R.id.ivFavorite, "setColorFilter", this.favoriteTint);
							rv.setViewVisibility(R.id.ivFavorite, View.VISIBLE);
						} else {
							rv.setViewVisibility(R.id.ivFavorite, View.GONE);
						}

						// The status strip is hidden only when the row has no icon, no task badge
						// and no favorite mark.
						if ((iconPath.length() == 0) && (!isTask) && (!isFavorite)) {
							rv.setViewVisibility(R.id.llStatus, View.GONE);
						} else {
							rv.setViewVisibility(R.id.llStatus, View.VISIBLE);
						}
					} catch (ParseException e) {

						// An unparsable date returns the row with only its click intent set.
						return rv;
					}
				}
			} catch (Exception e) {

				return rv;
			}

		}
		return rv;
	}

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final void onCreate() {
		this.refreshEvents();
	}

	@Override
	public final void onDataSetChanged() {
		this.refreshEvents();
	}

	@Override
	public final void onDestroy() {
		this.events.clear();
	}

	/**
	 * If loading settings, resources or the tint throws, the method returns early and leaves the
	 * current list unchanged.
	 */
	public final void refreshEvents() {
		String todayStr = null;
		try {
			General.loadResourceSettings(this.context, true);
			General.filterEventKeys = this.context.getResources().getStringArray(R.array.Filter_Event_Key_Value);
			General.activeCalendarType = General.getCalendarType();
			favoriteTint = ContextCompat.getColor(this.context, R.color.favorite_tint_color);
			java.util.Date today = Calendar.getInstance(General.defaultTimeZone).getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
			sdf.setTimeZone(General.defaultTimeZone);
			todayStr = sdf.format(today);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// table is the events list itself, so clearing and refilling it changes what the widget
		// reads.
		ArrayList table = this.events;
		try {
			table.clear();
			table.addAll(loadUpcomingEvents());
			Collections.sort(table, new EventComparator(3));
			// Add a marker entry for today unless the list already starts with today
			DayEvent todayMarker = new DayEvent();
			todayMarker.date = todayStr;
			todayMarker.title = General.emptyEventText;
			// Only the first sorted entry is checked. If it is not dated today, a marker with
			// today's date and the empty-event text is added, and the list is re-sorted to place
			// it.
			if (table.size() > 0) {
				String firstDate = ((DayEvent) table.get(0)).date;
				if (firstDate.length() > 8) {
					firstDate = firstDate.substring(0, 8).trim();
				}

				if (firstDate.compareToIgnoreCase(todayStr) != 0) {
					table.add(todayMarker);
					Collections.sort(table, new EventComparator(3));
				}
				return;
			}

			// With no upcoming events, the list holds just the today marker, so the widget still
			// shows one row.
			table.add(todayMarker);
			Collections.sort(table, new EventComparator(3));
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
