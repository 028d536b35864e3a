/*
 * Lets one class serve several callback roles: the constructor stores an integer kind and a target
 * object, and each method reads target as the type it needs. Only onPicked and toString look at
 * kind. Every other method casts target directly, so callers must call only the methods that match
 * the target they supplied. onPicked either hands the picked date and event to the activity's edit
 * dialog or fills an edit form from the event. select deletes a whole event group from storage and
 * from the adapter's list, then refreshes badges, widgets and the toolbar. The remaining methods
 * are thin accessors over a ContentInfo, a ContentProviderClient, a VersionInfo limit or an
 * accessibility collection item.
 */
package calendar.ui

import callback.ColorPickerCallbackData
import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.graphics.BitmapFactory
import android.icu.lang.UCharacter
import android.icu.util.VersionInfo
import android.net.Uri
import android.os.RemoteException
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.lanbenia.calendar.fin.g01.CalendarActivity
import com.lanbenia.calendar.fin.g01.General
import com.lanbenia.calendar.fin.g01.R
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

// One shared callback type; [kind] selects which role an instance plays and how [target] is read.
// Kind 6 only carries the MainCategory for the radial menu and kind 7 a WebView provider.
class IndexedCallback @JvmOverloads constructor(@JvmField val kind: Int, @JvmField var target: Any? = null) :
    PickerCallback, IntSelectListener {

    /**
     * The no-argument form uses kind 17 with an empty concurrent map as target.
     */
    constructor() : this(17, ConcurrentHashMap<Any, Any>()) {
        AtomicInteger(0)
    }

    /**
     * The unstable client may be null. When it is not, close() must be called to release it.
     */
    constructor(context: Context, uri: Uri) : this(13, context.contentResolver.acquireUnstableContentProviderClient(uri))

    /**
     * Kind 18 is the only kind whose toString shows the wrapped ContentInfo.
     */
    constructor(info: ContentInfo) : this(18, info)

    /**
     * Expects target to be the ContentProviderClient from the (Context, Uri) constructor, or null.
     * A null target makes this a no-op.
     */
    fun close() {
        (target as ContentProviderClient?)?.release()
    }

    /**
     * Returns null when target is null. It is valid only for instances built around a ContentInfo.
     */
    fun getContentInfo(): ContentInfo? = target as ContentInfo?

    fun supportsCodepoint(codePoint: Int): Boolean {
        // Range check happens before any cast, so bad input throws even when target is not a
        // VersionInfo.
        if (codePoint < 0 || codePoint > 1114111) {
            throw IllegalArgumentException("Codepoint out of bounds")
        }
        // The age is the Unicode version in which the character was assigned; unassigned code
        // points have age 0.0.0.0.
        val age = UCharacter.getAge(codePoint)
        // Example: a character first assigned in Unicode 6.0 against a limit of 10.0 gives
        // compareTo ≤ 0 and returns true. Against a limit of 5.2 it returns false.
        if (age != VersionInfo.getInstance(0, 0, 0, 0)) {
            val limit = target as VersionInfo
            // True only when the character was assigned no later than the limit version held in
            // target. Code points with no age are always rejected.
            if (age.compareTo(limit) <= 0) {
                return true
            }
        }
        return false
    }

    /**
     * Unlike getContentInfo, this cast is non-null, so a null target throws here.
     */
    fun getClip(): ClipData? = (target as ContentInfo).clip

    /**
     * Yields null in two cases: the client is absent, or the provider call fails remotely.
     */
    fun query(uri: Uri?, projection: Array<String?>?, selectionArgs: Array<String?>?): Cursor? =
        (target as ContentProviderClient?)?.let {
            try {
                // The selection is fixed with a single placeholder, so selectionArgs should supply
                // exactly one value. No sort order or cancellation signal is passed.
                it.query(uri!!, projection, "query = ?", selectionArgs, null, null)
            } catch (e: RemoteException) {
                // A remote failure is logged and turned into a null cursor instead of propagating.
                Log.w("FontsProvider", "Unable to query the content provider", e)
                null
            }
        }

    /**
     * Like getClip, this requires a non-null ContentInfo target.
     */
    fun getFlags(): Int = (target as ContentInfo).flags

    fun getSource(): Int = (target as ContentInfo).source

    /**
     * In every branch, exceptions are caught and discarded. A failure part-way leaves the dialog
     * or form in whatever state it had reached.
     */
    override fun onPicked(callbackData: ColorPickerCallbackData) {
        // Kinds 0 and 1 open the editor from a FilterCheckedListener or a SearchQueryListener. Kind 3
        // fills an EventSaveListener. Every other kind treats target as a FilterCheckedListener.
        when (kind) {
            // Kinds 0 and 1 do the same thing and differ only in the listener type used to reach
            // the activity.
            0 -> try {
                (target as FilterCheckedListener).activity.showEditEventDialog(
                    callbackData.date, callbackData
                        .event
                )
            } catch (e: Exception) {
            }
            1 -> try {
                (target as SearchQueryListener).activity.showEditEventDialog(
                    callbackData.date, callbackData
                        .event
                )
            } catch (e: Exception) {
            }
            // Kind 3 copies the picked event into an edit form instead of opening a dialog.
            3 -> {
                val viewHolder = target as EventSaveListener
                val picker = viewHolder.host
                try {
                    val event = callbackData.event
                    // Events of type "S" are not editable here. The viewHolder is left untouched.
                    if (event.type.compareTo("S", ignoreCase = true) == 0) {
                        return
                    }
                    // The start and end dates both come from the form's date, while the original
                    // event date and flags are kept separately for editing.
                    val activity = picker.activity
                    activity.startDate = viewHolder.date
                    activity.endDate = viewHolder.date
                    activity.editingStartDate = event.date
                    activity.editingFlags = event.flags

                    // Repeat and stop-condition spinners are reset to their first entry, not
                    // restored from the event.
                    viewHolder.titleInput.setText(event.title)
                    picker.activity.resources.getStringArray(R.array.event_interval)
                    viewHolder.repeatSpinner.setSelectedIndex(0)
                    viewHolder.stopConditionSpinner.setSelectedIndex(0)

                    // Spinner positions come from General lookups that map the event's stored type
                    // and status strings to list indices.
                    viewHolder.typeSpinner.setSelectedIndex(General.indexOfEntryType(event.type))
                    viewHolder.statusSpinner.setSelectedIndex(General.indexOfEntryStatus(event.status))

                    val notification = event.notification
                    // An empty notification resets the viewHolder to defaults: amount "1", first
                    // before/after and unit entries, the viewHolder's default time, and a hidden
                    // panel.
                    if (!notification.isEmpty()) {
                        // The parsed spec supplies the amount text, the before/after and unit
                        // spinner indices, and the raw time stored in the tag.
                        val spec = General.parseNotification(notification)
                        viewHolder.notificationSwitch.isChecked = true
                        viewHolder.notificationAmountText.setText(spec.interval)
                        viewHolder.beforeAfterSpinner.setSelectedIndex(
                            General.indexOfBeforeAfter(
                                spec.beforeAfter
                            )
                        )
                        viewHolder.intervalUnitSpinner.setSelectedIndex(
                            General.indexOfIntervalUnit(
                                spec.intervalUnit
                            )
                        )
                        // The tag keeps the raw time string, while the visible text is its
                        // formatted viewHolder.
                        viewHolder.notificationTimeText.tag = spec.time
                        viewHolder.notificationTimeText.setText(General.formatNotificationTime(spec.time))
                        viewHolder.notificationPanel.visibility = View.VISIBLE
                    } else {
                        viewHolder.notificationSwitch.isChecked = false
                        viewHolder.notificationAmountText.setText("1")
                        viewHolder.beforeAfterSpinner.setSelectedIndex(0)
                        viewHolder.intervalUnitSpinner.setSelectedIndex(0)
                        // Tag and text both come from the same default time, so they stay
                        // consistent on reset.
                        viewHolder.notificationTimeText.tag = viewHolder.defaultNotificationTime
                        viewHolder.notificationTimeText.setText(General.formatNotificationTime(viewHolder.defaultNotificationTime))
                        viewHolder.notificationPanel.visibility = View.GONE
                    }
                    // The repeat-related panels are hidden whether or not a notification exists.
                    viewHolder.repeatPanel.visibility = View.GONE
                    viewHolder.fromPanel.visibility = View.GONE
                    viewHolder.intervalPanel.visibility = View.GONE
                    viewHolder.stopConditionRow.visibility = View.GONE

                    // Swaps the list, icon grid and date picker out for the edit panel, and hides
                    // the activity's share, paste and clear buttons.
                    viewHolder.moveToLastCheck.visibility = View.GONE
                    viewHolder.listPanel.visibility = View.INVISIBLE
                    viewHolder.editPanel.visibility = View.VISIBLE
                    viewHolder.iconGridPanel.visibility = View.INVISIBLE
                    viewHolder.datePickerPanel.visibility = View.INVISIBLE
                    picker.activity.shareButton.visibility = View.GONE
                    picker.activity.pasteButton.visibility = View.GONE
                    picker.activity.clearButton.visibility = View.GONE
                    // Status controls appear only for type "T", compared without regard to case.
                    if (event.type.compareTo("T", ignoreCase = true) == 0) {
                        viewHolder.statusLabel.visibility = View.VISIBLE
                        viewHolder.statusSpinner.visibility = View.VISIBLE
                    } else {
                        viewHolder.statusLabel.visibility = View.GONE
                        viewHolder.statusSpinner.visibility = View.GONE
                    }
                    // A non-empty icon path is loaded from assets. An empty path or an IOException
                    // both fall back to the "add" image and clear the selected icon path.
                    if (event.iconPath.length > 0) {
                        try {
                            // The asset stream is closed by use once decoding finishes.
                            viewHolder.iconView.setImageBitmap(General.assetManager!!.open(event.iconPath).use { BitmapFactory.decodeStream(it) })
                            viewHolder.iconClearButton.visibility = View.VISIBLE

                            // Stores the canonical spelling from iconNames on a case-insensitive
                            // match. With no match, selectedIconPath keeps its previous value.
                            for (index in General.iconNames.indices) {
                                if (event.iconPath.compareTo(General.iconNames[index], ignoreCase = true) == 0) {
                                    picker.activity.selectedIconPath = General.iconNames[index]
                                    break
                                }
                            }
                        } catch (e: IOException) {
                            // After a failed load, the state matches an event with no icon.
                            viewHolder.iconView.setImageResource(R.drawable.add)
                            viewHolder.iconView.invalidate()
                            viewHolder.iconClearButton.visibility = View.GONE
                            picker.activity.selectedIconPath = ""
                        }
                    } else {
                        viewHolder.iconView.setImageResource(R.drawable.add)
                        viewHolder.iconView.invalidate()
                        viewHolder.iconClearButton.visibility = View.GONE
                        picker.activity.selectedIconPath = ""
                    }
                    // A result of 0 is treated as no color. A color string that parses to 0 takes
                    // the same path as an empty one.
                    val colorValue = General.parseColorOrZero(event.color)
                    if (colorValue != 0) {
                        try {
                            // The selected color keeps the trimmed source string rather than the
                            // parsed int.
                            val trimmedColor = event.color.trim { it <= ' ' }
                            picker.activity.iconPreview.setBackgroundColor(colorValue)
                            picker.activity.iconPreview.setImageBitmap(null)
                            picker.activity.colorCheckIcon.visibility = View.VISIBLE
                            picker.activity.selectedColor = trimmedColor
                        } catch (e: Exception) {
                            picker.activity.iconPreview.setImageResource(R.drawable.color)
                            val colorActivity = picker.activity
                            colorActivity.iconPreview.background =
                                colorActivity.resources.getDrawable(R.drawable.imageview_border, null)
                            picker.activity.iconPreview.invalidate()
                            picker.activity.colorCheckIcon.visibility = View.GONE
                            picker.activity.selectedColor = ""
                        }
                    } else {
                        // Restores the default color image and border and clears the selection.
                        picker.activity.iconPreview.setImageResource(R.drawable.color)
                        val colorActivity = picker.activity
                        colorActivity.iconPreview.background =
                            colorActivity.resources.getDrawable(R.drawable.imageview_border, null)
                        picker.activity.iconPreview.invalidate()
                        picker.activity.colorCheckIcon.visibility = View.GONE
                        picker.activity.selectedColor = ""
                    }
                } catch (ignored: Exception) {
                }
            }
            else -> try {
                (target as FilterCheckedListener).activity.showEditEventDialog(
                    callbackData.date, callbackData
                        .event
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Deletes the group of the item at position from storage, then removes every item sharing that
     * group id, ignoring case, from the adapter list.
     */
    override fun select(position: Int) {
        val adapter = (target as CircleHost).adapter
        val items = adapter.items
        // All items are assumed to be DayEvent, both at position and during the scan below.
        val dayEvent = items.get(position) as DayEvent
        General.deleteEvents(dayEvent.date, dayEvent.groupId)
        // The scan runs backwards so removals never shift indices still to be visited. Example:
        // groups [g1, g2, G1] picked at 0 removes index 2, then index 0, leaving [g2].
        var index: Int = items.size - 1
        while (index >= 0) {
            if (dayEvent.groupId.compareTo(
                    (items
                        .get(index) as DayEvent).groupId, ignoreCase = true
                ) == 0
            ) {
                items.removeAt(index)
            }
            index += -1
        }
        // Notification happens only after all removals, so the view redraws once.
        adapter.notifyDataSetChanged()
        General.updateBadgeCount(adapter.context)
        General.updateWidgets(adapter.context)
        try {
            val context = adapter.context
            // Toolbar refresh applies only when the adapter's context is a CalendarActivity.
            // Failures there are ignored.
            if (context is CalendarActivity) {
                context.updateToolbarButtons()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Kind 18 prints the wrapped target. All other kinds use the default object string.
     */
    override fun toString(): String =
        if (kind != 18) super.toString() else "ContentInfoCompat{$target}"

    companion object {
        /**
         * Wraps a freshly obtained CollectionItemInfo with the given row and column placement and
         * heading and selected flags in a kind 21 instance.
         */
        @JvmStatic
        fun obtainCollectionItem(
            rowIndex: Int,
            rowSpan: Int,
            columnIndex: Int,
            columnSpan: Int,
            heading: Boolean,
            selected: Boolean
        ):
                IndexedCallback {
            return IndexedCallback(
                21, AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex, rowSpan, columnIndex, columnSpan, heading, selected
                )
            )
        }
    }

}
