/*
 * Handles clicks for the controls on the category settings screen. There is one listener per
 * control, and the integer code given at construction chooses what a click does. The codes cover
 * rebuilding the category list from saved settings, opening the system alarm and notification
 * settings, opening the calendar screen, opening the colour and animation pickers, a tap counter,
 * export, import, a clear confirmation and a consent reset. Most branches read or write public
 * fields on the owning MainCategory activity, so its views and colour data must be set up before
 * any click arrives. Codes outside 0 to 17 dismiss the activity's search dialog.
 */
package calendar.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbenia.calendar.fin.g01.CalendarActivity;
import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.R;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import androidx.core.app.NotificationManagerCompat;

import java.util.HashMap;

public final class CategoryClickListener implements View.OnClickListener 
{
	/**
	 * Fixed at construction, this code selects the switch branch that every click runs; any value
	 * without its own case falls to the default branch.
	 */
	public final int action;
	/**
	 * The activity whose fields and views the branches read or change; it is also the Context used
	 * for dialogs, intents and toasts.
	 */
	public final MainCategory category;
	
	public CategoryClickListener(MainCategory owner, int code)
	{
		action = code;
		category = owner;
	}
	
	@Override
	public final void onClick(View view)
	{
		switch(action)
		{
			case 0: 
			{
				General.loadSettings(category);
				// Settings are reloaded before the rebuild. The list is cleared first so that
				// repeated clicks do not append a second copy of every item.
				category.categories.clear();
				// The saved selection is a comma-separated list of keys, and each entry is trimmed
				// before comparing, so "work, Home" splits into "work" and " Home" and still
				// matches the keys work and home.
				String[] selected = General.getSelectedCategories().split(",");
				// One item is built for each entry of categoryNames, reading categoryIds at the
				// same index, so categoryIds must be at least as long.
				for (int i = 0; i < General.categoryNames.length; i++)
				{
					CategoryItem item = new CategoryItem();
					item.key = General.categoryIds[i].trim();
					item.name = General.categoryNames[i].trim();
					String id = item.key;
					HashMap map = General.categoryDetails;
					// With no detail map, or an empty one, the colour is an empty string; with a
					// map, a key missing from it gives null from the HashMap lookup.
					item.backColor = map != null && !map.isEmpty() ? (String) General.categoryDetails.get(id) : "";
					item.selected = false;
					// Mark the category if it is in the saved selection
					for (int j = 0; j < selected.length; j++)
					{
						// Matching ignores case, and the first hit stops the scan.
						if (item.key.equalsIgnoreCase(selected[j].trim()))
						{
							item.selected = true;
							break;
						}
					}
					category.categories.add(item);
				}
				// A new adapter is built over the refreshed list, stored on the activity and
				// attached, and then the list is invalidated so it redraws.
				MixedViewAdapter adapter = category.categoryAdapter = new MixedViewAdapter(category, category.categories);
				category.categoryList.setAdapter(adapter);
				category.categoryList.invalidate();
				break;
			}
			case 1: 
			{
				// On Android 12 and later, when exact alarms are not allowed, the system screen
				// for granting them is opened for this package.
				if (!app.alarm.AlarmScheduler.canScheduleExactAlarms() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
				{
					Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
					intent.setData(Uri.parse("package:" + category.getPackageName()));
					category.startActivity(intent);
				}
				
				// This check runs independently of the alarm check above, so one click can launch
				// both settings screens.
				if (!NotificationManagerCompat.from(category).areNotificationsEnabled())
				{
					Intent intent = new Intent();
					// From Android 8 the package is passed through the standard extra; older
					// releases get the package name and uid under plain string keys.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 
					{
						intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
						intent.putExtra(Settings.EXTRA_APP_PACKAGE, category.getPackageName());
					}
					else
					{
						intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
						intent.putExtra("app_package", category.getPackageName());
						intent.putExtra("app_uid", category.getApplicationInfo().uid);
					}
					category.startActivity(intent);
				}
				
				break;
			}
			case 2: 
			{
				// The button spins once, 360 degrees over 500 ms at constant speed, while the
				// launch below proceeds.
				category.calendarButton.animate().rotationBy(360.0F).setDuration(500L).setInterpolator(new LinearInterpolator()).start();

				// Both General calls run before the launch, so whatever they update is in place
				// when CalendarActivity starts.
				General.loadDeviceInfo(category);                                                       
                General.updateCalendarCellSize(category);
				
				Intent intent = (new Intent().setClass(category, CalendarActivity.class));
				category.startActivity(intent);
				// Called right after startActivity so the enter and exit animations apply to this
				// transition.
				category.overridePendingTransition(R.anim.enter, R.anim.exit);
				break;
			}
			case 3: 
			{
				// The target view's id, the view itself, its name string and its current colour
				// are stored on the activity before the picker opens, so they describe the view
				// being edited while the dialog is up.
				category.colorDialogId = category.todayColorText.getId();
				category.currentView = category.todayColorText;
				category.currentViewId = "tvTodayBackColor";
				category.selectedColorHex = category.todayBackColor;
				MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex,
						R.string.fill_color);
				break;
			}
			case 4: 
			{
				// Builds the animation picker from its layout. The preview text and the count
				// field are shared by the show, text-change, grid-click and OK listeners, so all
				// of them work on the same widgets.
				Dialog dialog = new Dialog(category, R.style.AlertDialogTheme);
				dialog.setContentView(((LayoutInflater) category.getSystemService("layout_inflater"))
						.inflate(R.layout.animationpicker, null, false));
				TextView tvPreview = (TextView) dialog.findViewById(R.id.tvPreview);
				EditText etTimes = (EditText) dialog.findViewById(R.id.etTimes);
				GridView gridAnimEffect = (GridView) dialog.findViewById(R.id.gridAnimEffect);
				Button btnOK = (Button) dialog.findViewById(R.id.btnOK);
				Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
				etTimes.setText(String.valueOf(category.todayAnimRepeatCount));
				int effect = category.todayAnimEffect;
				// The stored effect is a zero-based index shown one-based, so effect 0 previews as
				// "1".
				tvPreview.setText(String.valueOf(effect + 1));
				int color = General.colorFromString(category.todayBackColor);
				// A colour value of 0 from colorFromString leaves the preview's colours as they
				// are.
				if (color != 0)
				{
					General.applyColor(tvPreview, color, -1);
				}
				// Removing the transformation method shows the typed count as plain text.
				etTimes.setTransformationMethod(null);
				AnimationListAdapter adapter = new AnimationListAdapter();
				adapter.inflater = (LayoutInflater) category.getSystemService("layout_inflater");
				gridAnimEffect.setAdapter(adapter);
				dialog.setOnShowListener(new CategoryDialogShowListener(category, tvPreview));
				etTimes.addTextChangedListener(new CountTextWatcher(etTimes, tvPreview, category));
				gridAnimEffect.setOnItemClickListener(new ItemClickListener(etTimes, tvPreview, category));
				btnOK.setOnClickListener(new AnimationPickOkListener(category, etTimes, tvPreview, dialog));
				btnCancel.setOnClickListener(new DismissDialogListener(dialog, 7));
				// This listener runs whenever the dialog closes, including through Cancel.
				dialog.setOnDismissListener(new DismissListener());
				dialog.show();
				break;
			}
			case 5: 
			{
				category.colorDialogId = category.dow1Text.getId();
				category.currentView = category.dow1Text;
				
				// The tag is unboxed, so it must be a non-null Integer from 1 up to the length of
				// dowColors; tag 1 selects dowColors[0].
				int dow = (Integer)category.currentView.getTag();
				category.selectedColorHex = category.dowColors[dow - 1];

				category.currentViewId = "tvDOW1";
				MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex,
						R.string.fill_color);
				break;
			}
			case 6: 
			{
				category.colorDialogId = category.dow2Text.getId();
				category.currentView = category.dow2Text;
				
				int dow = (Integer)category.currentView.getTag();
				category.selectedColorHex = category.dowColors[dow - 1];

				category.currentViewId = "tvDOW2";
				MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex,
						R.string.fill_color);
				break;
			}
			case 7:
			{
				category.colorDialogId = category.dow3Text.getId();
				category.currentView = category.dow3Text;
				
				int dow = (Integer)category.currentView.getTag();
				category.selectedColorHex = category.dowColors[dow - 1];

				category.currentViewId = "tvDOW3";
				MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex,
						R.string.fill_color);
				break;
			}
			case 8: 
			{
				category.colorDialogId = category.dow4Text.getId();
				category.currentView = category.dow4Text;
				
				int dow = (Integer)category.currentView.getTag();
				category.selectedColorHex = category.dowColors[dow - 1];

				category.currentViewId = "tvDOW4";
				MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex,
						R.string.fill_color);
				break;
			}
			case 9: 
			{
				category.colorDialogId = category.dow5Text.getId();
				category.currentView = category.dow5Text;
				
				int dow = (Integer)category.currentView.getTag();
				category.selectedColorHex = category.dowColors[dow - 1];

				category.currentViewId = "tvDOW5";
				MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex,
						R.string.fill_color);
				break;
			}
			case 10:
			{
				category.colorDialogId = category.dow6Text.getId();
				category.currentView = category.dow6Text;
				
				int dow = (Integer)category.currentView.getTag();
				category.selectedColorHex = category.dowColors[dow - 1];

				category.currentViewId = "tvDOW6";
				MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex,
						R.string.fill_color);
				break;
			}
			case 11: 
			{
				// As in every weekday case, the colour slot comes from the view's tag and not from
				// which view it is, so a tag of 7 reads dowColors[6].
				category.colorDialogId = category.dow7Text.getId();
				category.currentView = category.dow7Text;
				
				int dow = (Integer)category.currentView.getTag();
				category.selectedColorHex = category.dowColors[dow - 1];

				category.currentViewId = "tvDOW7";
				MainCategory.showColorPicker(category, category.colorDialogId, category.selectedColorHex,
						R.string.fill_color);
				break;
			}
			case 12:
			{
				// The counter lives on the activity and is not reset here, so every click from the
				// nineteenth onward repeats the flag, ad hiding, cell resize and toast.
				category.unusedCount++;
						
				if (category.unusedCount > 18)
				{
					General.noStatusBarFlag = true;
					
					General.adView.setVisibility(View.GONE);
					
					General.updateCalendarCellSize(category);
					
					Toast.makeText(category, "Developer mode enabled.", Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
			case 13: 
			{
				try
				{
					// Unlike code 1, this branch opens the screens without checking the current
					// permission state: the exact-alarm screen on Android 12 and later, then
					// notification settings on every version. An exception from either start is
					// caught and the click ends quietly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
					{
						Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
						Uri uri = Uri.parse("package:" + category.getPackageName());
						intent.setData(uri);
						category.startActivity(intent);
					}

					Intent intent = new Intent();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 
					{
						intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
						intent.putExtra(Settings.EXTRA_APP_PACKAGE, category.getPackageName());
					}
					else
					{
						intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
						intent.putExtra("app_package", category.getPackageName());
						intent.putExtra("app_uid", category.getApplicationInfo().uid);
					}
					category.startActivity(intent);
				}
				catch (Exception e) { }
				
				break;
			}
			case 14: 
			{
				// pendingAction is set before the call, so the value 1 is already in place while
				// exportEvents runs; import uses 2 the same way.
				category.pendingAction = 1;
				category.exportEvents();
                break;
			}
			case 15: 
			{
				category.pendingAction = 2;
				category.importEvents();
                break;
			}
			case 16: 
			{
				try
		        {
					//Find layout view...
					View v = View.inflate(category, R.layout.dialog_ok_cancel, null);
					//Set to dialog...
					final Dialog clearDialog = new Dialog(category);
					//Remove the title...
					clearDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// The dialog cannot be closed by the back key or an outside touch, so only its
					// two buttons end it.
					clearDialog.setCancelable(false);
					clearDialog.setContentView(v);
					
					//Set layout...
					clearDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
					// Center the dialog...
					clearDialog.getWindow().setGravity(Gravity.CENTER);
					// Dim the background...
					clearDialog.getWindow().getAttributes().dimAmount = 0.7f;  

		        	//Create pointers...
				    TextView tvContent = (TextView)clearDialog.findViewById(R.id.tvContent); 
				    Button btnOK = (Button)clearDialog.findViewById(R.id.btnOK);
				    Button btnCancel = (Button)clearDialog.findViewById(R.id.btnCancel);
				    
			        tvContent.setText(R.string.clear_custom_events);
					
					// OK passes code 1 to CategoryDialogClickListener, and Cancel passes code 3 to
					// DismissDialogListener.
					btnOK.setOnClickListener(new CategoryDialogClickListener(category, clearDialog, 1));
					btnCancel.setOnClickListener(new DismissDialogListener(clearDialog, 3));
			        clearDialog.show();
		    	}
		        catch (Exception e)
		        {
		        }
				
				break;
			}
			case 17: 
			{
				ConsentInformation newManager = null;
				newManager = ConsentUtil.consentManager;
				try 
				{
					// A fresh consent object replaces the shared one, its stored consent state is
					// reset, and consent is requested again on this activity.
					ConsentUtil.consentManager = UserMessagingPlatform.getConsentInformation(category);
					ConsentUtil.consentManager.reset();
					ConsentUtil.requestConsent(category);
				}
				catch (Exception e) { }
				
				break;
			}
			default: 
			{
				// Every code without its own case closes the activity's search dialog, so that
				// dialog must exist when such a listener fires.
				category.searchDialog.dismiss();
			}
		}
	}
}
