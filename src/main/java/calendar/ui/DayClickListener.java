/*
 * Handles clicks on a single day: mode 0 shares that day's events, and any other mode copies them
 * to the clipboard. Both paths turn the stored date into a yyyyMMdd key in General's default time
 * zone, so the key names the calendar day in that zone rather than in the device's zone.
 */
package calendar.ui;

import android.content.ClipData;
import android.view.View;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class DayClickListener implements View.OnClickListener 
{
	public final int mode;
	public final ActivityHolder host;
	public final Date date;
	
	public DayClickListener(ActivityHolder parent, Date dat, int select)
	{
		mode = select;
		host = parent;
		date = dat;
	}
	
	@Override
	public final void onClick(View view)
	{
		switch(mode)
		{
			case 0:
			{
				String eventKey = "";
                
                try
                {
                	// A new formatter is made for each click, and the US locale keeps the eight
                	// digits in ASCII. Any failure while formatting or sharing is caught and the
                	// click does nothing more.
                	DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                	dateFormat.setTimeZone(General.defaultTimeZone);
        			eventKey = dateFormat.format(date);
                    CalendarActivity.shareEvents(host.activity, eventKey);
                }
                catch (Exception e) { }
				break;
			}
			default:
			{
				// Copy the day's events to the clipboard...
                String eventKey = "";
                String copyText = "";

                DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                dateFormat.setTimeZone(General.defaultTimeZone);
                eventKey = dateFormat.format(date);

            	// Events are looked up under the fixed calendar id SETB with an empty name.
            	String calId = "SETB";
                String calName = "";
                ArrayList<DayEvent> definedEvents = General.loadEventsForKey(eventKey, calId, calName);
                // The list is walked from the last event to the first, so with events A then B the
                // clipboard holds B's record, the record separator and then A's record.
                for (int i = (definedEvents.size() - 1); i >= 0; --i)
                {
                	String dev_name = definedEvents.get(i).iconPath;
                	String dev_time_begin = definedEvents.get(i).title;
                	String dev_time_end = definedEvents.get(i).color;
                	String dev_loc = definedEvents.get(i).type;
                	String dev_desc = definedEvents.get(i).status;

                    // Each record joins five event fields with thornChar, and records after the
                    // first are prefixed with germanSharpS. An empty list leaves copyText empty,
                    // and that empty text is still copied.
                    if (copyText.length() == 0)
                    {
                        copyText = dev_name + General.thornChar + dev_time_begin + General.thornChar + dev_time_end + General.thornChar + dev_loc + General.thornChar + dev_desc;
                    }
                    else
                    {
                        copyText = copyText + General.germanSharpS + dev_name + General.thornChar + dev_time_begin + General.thornChar + dev_time_end + General.thornChar + dev_loc + General.thornChar + dev_desc;
                    }
            	}
            	
                // The clip is kept on the activity as well as placed on the clipboard, and the
                // toolbar buttons are refreshed after it is set.
                host.activity.clipData = ClipData.newPlainText(General.packageName, copyText);
                host.activity.clipboardManager.setPrimaryClip(host.activity.clipData);
                host.activity.updateToolbarButtons();
                General.showToast(host.activity, host.activity.getResources().getString(R.string.item_copied_to_clipboard), 1);
			}
		}
	}
}
