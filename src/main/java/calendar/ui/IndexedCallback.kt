package calendar.ui

import adlog.AdLog
import adoverlay.OverlayHost
import adreport.AdReports
import adruntime.AdRuntime
import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.util.Pair
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.webkit.WebView
import androidx.work.impl.WorkDatabase
import apierror.ApiFailure
import appset.AppSetClient
import binderproxy.BinderProxy
import com.lanbenia.calendar.fin.g01.CalendarActivity
import com.lanbenia.calendar.fin.g01.General
import com.lanbenia.calendar.fin.g01.R
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.internal.ads.du
import com.google.android.gms.internal.ads.fr
import com.google.android.gms.internal.ads.lf
import com.google.android.gms.internal.ads.ys0
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import constraintflow.CombinedFlow
import constraintflow.ConstraintLog
import constraintflow.NetworkRequestConstraint
import constraints.ConstraintSource
import constraints.MeteredConstraint
import constraints.RoamingConstraint
import constraints.TrackerConstraint
import contentcompat.ContentInfoView
import fabsize.FabSize
import flow.FlowSource
import flow.TrackedFlow
import fontquery.ProviderQuery
import gmsclient.ServiceClient
import model.ColorPickerCallbackData
import model.ViewSnapshotCallback
import model.WorkItemSpec
import remotecall.ClientCall
import signals.SignalGenerator
import tasks.PendingTask
import tasks.TaskCompletion
import tasks.TaskContinuation
import telemetry.TelemetryClient
import telemetry.TelemetryServiceProxy
import trackers.BatteryStateTracker
import trackers.StateTracker
import tracking.AdFlags
import tracking.Trackers
import unicodeprops.CharProperties
import unicodeprops.DoubleSource
import unicodeprops.NumericSource
import unicodeset.CodePointFilter
import unicodeset.UnicodeSets
import unicodeversion.CharVersion
import worklog.WorkLog
import java.io.IOException
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

// One shared callback type; [kind] selects which role an instance plays and how [target] is read.
class IndexedCallback @JvmOverloads constructor(@JvmField val kind: Int, @JvmField var target: Any? = null) :
    EventActionListener, IntSelectListener, ClientCall, ProviderQuery, DoubleSource, du, ContentInfoView,
    CodePointFilter, FabSize, TaskContinuation, ys0 {

    constructor() : this(17, ConcurrentHashMap<Any, Any>()) {
        AtomicInteger(0)
    }

    constructor(webView: WebView) : this(28, webView) {
        fr.a
        lf.a(webView.context)
        AdFlags.INSTANCE.values.get(lf.h9) as Int
        AdFlags.INSTANCE.values.get(lf.i9) as Boolean
    }

    /**
     * Kind 22 holds the WorkDatabase as target.
     */
    constructor(workDatabase: WorkDatabase) : this(22, workDatabase)

    /**
     * Kind 12 starts with a null target, which is replaced below by the constraint list.
     */
    constructor(trackers: Trackers) : this(12) {
        val chargingConstraint = TrackerConstraint(trackers.chargingTracker as StateTracker, 0)
        val batteryConstraint = TrackerConstraint(trackers.batteryTracker as BatteryStateTracker)
        val storageConstraint = TrackerConstraint(trackers.storageTracker as StateTracker, 4)
        val networkTracker = trackers.networkTracker as StateTracker
        val connectedConstraint = TrackerConstraint(networkTracker, 2)
        val unmeteredConstraint = TrackerConstraint(networkTracker, 3)
        val roamingConstraint = RoamingConstraint(networkTracker)
        val meteredConstraint = MeteredConstraint(networkTracker)
        // NetworkRequestConstraint needs the connectivity service and is only built from API 28.
        val requestConstraint = if (Build.VERSION.SDK_INT >= 28) {
            val context = trackers.context as Context
            val manager = context.getSystemService("connectivity") as ConnectivityManager
            NetworkRequestConstraint(manager)
        } else {
            null
        }
        // Order matters only for the debug log. listOfNotNull drops requestConstraint below API
        // 28, leaving seven entries there and eight from API 28.
        target = listOfNotNull<ConstraintSource>(
            chargingConstraint, batteryConstraint, storageConstraint, connectedConstraint,
            unmeteredConstraint, roamingConstraint, meteredConstraint, requestConstraint
        )
    }

    /**
     * Kind 13 keeps an unstable provider client, which may be null. close() must be called to
     * release it.
     */
    constructor(context: Context, uri: Uri) : this(13, context.contentResolver.acquireUnstableContentProviderClient(uri))

    /**
     * Kind 18 wraps a ContentInfo. toString and the ContentInfo getters depend on it.
     */
    constructor(info: ContentInfo) : this(18, info)

    override fun getLeftInset(): Int = (target as ExtendedFloatingActionButton).Q

    /**
     * Releases the client acquired by the (context, uri) constructor. Nothing happens if none was
     * acquired.
     */
    override fun close() {
        (target as ContentProviderClient?)?.release()
    }

    override fun getHeight(): Int = (target as ExtendedFloatingActionButton).measuredHeight

    override fun getWidth(): Int {
        val button = target as ExtendedFloatingActionButton
        // Integer division rounds the difference down to an even number before subtracting. For
        // example, measuredWidth 200, m() 60 and A 25 give (35) / 2 * 2 = 34, so the width is 166
        // + P + Q.
        return button.measuredWidth - (button.m() - button.A) / 2 * 2 + button.P + button.Q
    }

    override fun getContentInfo(): ContentInfo? = target as ContentInfo?

    override fun handleAppSetIdResult(p0: PendingTask): Any? {
        var result = p0
        val executorService = target as ViewSnapshotCallback
        // Successful and canceled tasks pass through unchanged. So does any failure that is not an
        // ApiFailure or has a status code not listed below.
        if (!result.isSuccessful() && !result.canceled) {
            val exception = result.exception
            if (exception is ApiFailure) {
                when (exception.status.code) {
                    // For these codes the call is retried once through the client's
                    // requestAppSetInfo. The new task is returned without checking its result.
                    43001, 43002, 43003, 17 -> result =
                        (executorService.client as AppSetClient).requestAppSetInfo()
                    // Codes 43000 and 15 become a fresh failed task with a readable message,
                    // replacing the original exception.
                    43000 -> return PendingTask().apply {
                        setException(Exception("Failed to get app set ID due to an internal error. Please try again later."))
                    }
                    15 -> return PendingTask().apply {
                        setException(Exception("The operation to get app set ID timed out. Please try again later."))
                    }
                }
            }
        }
        return result
    }

    override fun supportsCodepoint(codePoint: Int): Boolean {
        // 1114111 is 0x10FFFF, the highest Unicode code point. Anything outside 0..0x10FFFF throws
        // rather than returning false.
        if (codePoint < 0 || codePoint > 1114111) {
            throw IllegalArgumentException("Codepoint out of bounds")
        }
        val properties = CharProperties.INSTANCE.getAdditional(codePoint, 0)
        // Bits 28–31 of the additional properties hold the major part of the character's age and
        // bits 24–27 the minor part. The lower two parts are always 0.
        val age = CharVersion.of(properties shr 28 and 0xF, properties shr 24 and 0xF, 0, 0)
        if (age !== UnicodeSets.NO_VERSION) {
            val limit = target as CharVersion
            // True only when the character was assigned no later than the limit version held in
            // target. Code points with no age (NO_VERSION) are always rejected.
            if (age.packed - limit.packed <= 0) {
                return true
            }
        }
        return false
    }

    override fun getRightInset(): Int =
        (target as ExtendedFloatingActionButton).P

    override fun getClip2(): ClipData? = (target as ContentInfo).clip

    /**
     * A null client, as when no provider matched the uri, yields null without querying.
     */
    override fun query(uri: Uri?, projection: Array<String?>?, selectionArgs: Array<String?>?): Cursor? =
        (target as ContentProviderClient?)?.let {
            try {
                // The provider is queried with selection "query = ?" and the given args. A null
                // uri throws, and a RemoteException is logged and yields null.
                it.query(uri!!, projection, "query = ?", selectionArgs, null, null)
            } catch (e: RemoteException) {
                Log.w("FontsProvider", "Unable to query the content provider", e)
                null
            }
        }

    override fun getFlags2(): Int = (target as ContentInfo).flags

    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams =
        ViewGroup.LayoutParams(-2, -2)

    override fun getValueAsDouble(): Double = (target as NumericSource).value()

    override fun getSource2(): Int = (target as ContentInfo).source

    override fun writeTelemetryData(call: Any?, completionSource: Any?) {
        val client: ServiceClient = call as TelemetryClient
        val completion = completionSource as TaskCompletion
        val service: BinderProxy = client.getService() as TelemetryServiceProxy
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.descriptor)
        val telemetryData = target as TelemetryData?
        if (telemetryData == null) {
            // A 0/1 presence flag comes before the parcelable, so the remote side can tell a null
            // payload from an empty one.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            telemetryData.writeToParcel(parcel, 0)
        }
        try {
            // Transaction code 1 is sent with flag 1 (IBinder.FLAG_ONEWAY), so no reply parcel is
            // passed.
            service.remote.transact(1, parcel, null, 1)
        } finally {
            // The parcel is recycled even if transact throws.
            parcel.recycle()
        }
        // The completion is set only when transact returned normally. A thrown exception leaves
        // the task unresolved for the caller to handle.
        completion.task.setResult(null)
    }

    fun areConstraintsMet(spec: WorkItemSpec): Boolean {
        // target must be the constraint list built by the Trackers constructor (kind 12). An empty
        // list, or no blocking entry, means the work may run.
        val unmetConstraints = (target as List<ConstraintSource>).filter { constraint -> constraint.isBlocking(spec) }
        if (unmetConstraints.isNotEmpty()) {
            WorkLog.get().debug(
                ConstraintLog.TAG,
                "Work ${spec.id} constrained by ${unmetConstraints.joinToString { it.javaClass.simpleName }}"
            )
        }
        return unmetConstraints.isEmpty()
    }

    override fun l(name: String?, code: Int, detail: String?, flag: Boolean) {
        (target as OverlayHost).webView?.T()
    }

    override fun onPicked(callbackData: ColorPickerCallbackData) {
        // Kinds 0 and 1 open the editor from a DayEventsPanel or an EventListPanel. Kind 3 fills
        // an EventEditorHolder. Every other kind treats target as a DayEventsPanel.
        when (kind) {
            0 -> try {
                (target as DayEventsPanel).editor.showEventEditor(
                    callbackData.date as Date, callbackData
                        .event as DayEvent
                )
            } catch (e: Exception) {
            }
            1 -> try {
                (target as EventListPanel).editor.showEventEditor(
                    callbackData.date as Date, callbackData
                        .event as DayEvent
                )
            } catch (e: Exception) {
            }
            3 -> {
                val viewHolder = target as EventEditorHolder
                val viewHelper = viewHolder.host
                try {
                    val event = callbackData.event as DayEvent
                    // Events of type "S" are not editable here. The form is left untouched.
                    if (event.type.compareTo("S", ignoreCase = true) == 0) {
                        return
                    }
                    val activity = viewHelper.activity
                    activity.startDate = viewHolder.date
                    activity.endDate = viewHolder.date
                    activity.editingStartDate = event.date

                    viewHolder.titleText.setText(event.title)
                    viewHelper.activity.resources.getStringArray(R.array.event_interval)
                    viewHolder.repeatSpinner.f(0)
                    viewHolder.repeatEndSpinner.f(0)

                    viewHolder.typeSpinner.f(General.indexOfEntryType(event.type))
                    viewHolder.statusSpinner.f(General.indexOfEntryStatus(event.status))

                    val notification = event.notification
                    // An empty notification resets the form to defaults: amount "1", first
                    // before/after and unit entries, the holder's default time, and a hidden
                    // panel.
                    if (!notification.isEmpty()) {
                        val notificationVersionInfo = General.parseVersionString(notification)
                        viewHolder.notificationSwitch.isChecked = true
                        viewHolder.notificationAmountText.setText(notificationVersionInfo.recyclerView as String)
                        viewHolder.beforeAfterSpinner.f(
                            General.indexOfBeforeAfter(
                                notificationVersionInfo.verticalHelper as String
                            )
                        )
                        viewHolder.intervalUnitSpinner.f(
                            General.indexOfIntervalUnit(
                                notificationVersionInfo.scrollListener as String
                            )
                        )
                        // The tag keeps the raw time string, while the visible text is its
                        // formatted form.
                        viewHolder.notificationTimeText.tag = notificationVersionInfo.horizontalHelper as String
                        viewHolder.notificationTimeText.setText(General.formatNotificationTime(notificationVersionInfo.horizontalHelper as String))
                        viewHolder.notificationPanel.visibility = View.VISIBLE
                    } else {
                        viewHolder.notificationSwitch.isChecked = false
                        viewHolder.notificationAmountText.setText("1")
                        viewHolder.beforeAfterSpinner.f(0)
                        viewHolder.intervalUnitSpinner.f(0)
                        viewHolder.notificationTimeText.tag = viewHolder.defaultNotificationTime
                        viewHolder.notificationTimeText.setText(General.formatNotificationTime(viewHolder.defaultNotificationTime))
                        viewHolder.notificationPanel.visibility = View.GONE
                    }
                    viewHolder.dateRangeRow.visibility = View.GONE
                    viewHolder.startTimeRow.visibility = View.GONE
                    viewHolder.endTimeRow.visibility = View.GONE
                    viewHolder.weekdayRow.visibility = View.GONE

                    viewHolder.copyRow.visibility = View.GONE
                    viewHolder.previousButton.visibility = View.INVISIBLE
                    viewHolder.saveButton.visibility = View.VISIBLE
                    viewHolder.nextButton.visibility = View.INVISIBLE
                    viewHolder.deleteButton.visibility = View.INVISIBLE
                    viewHelper.activity.shareButton.visibility = View.GONE
                    viewHelper.activity.pasteButton.visibility = View.GONE
                    viewHelper.activity.clearButton.visibility = View.GONE
                    // The status row is shown only for type "T" events.
                    if (event.type.compareTo("T", ignoreCase = true) == 0) {
                        viewHolder.statusLabel.visibility = View.VISIBLE
                        viewHolder.statusSpinner.visibility = View.VISIBLE
                    } else {
                        viewHolder.statusLabel.visibility = View.GONE
                        viewHolder.statusSpinner.visibility = View.GONE
                    }
                    if (event.iconPath.length > 0) {
                        try {
                            viewHolder.iconImage.setImageBitmap(BitmapFactory.decodeStream(General.assetManager!!.open(event.iconPath)))
                            viewHolder.iconClearButton.visibility = View.VISIBLE

                            // Matching ignores case, but the stored path is taken from iconNames.
                            // If no name matches, selectedIconPath keeps its previous value.
                            for (index in General.iconNames.indices) {
                                if (event.iconPath.compareTo(General.iconNames[index], ignoreCase = true) == 0) {
                                    viewHelper.activity.selectedIconPath = General.iconNames[index]
                                    break
                                }
                            }
                        } catch (e: IOException) {
                            viewHolder.iconImage.setImageResource(R.drawable.add)
                            viewHolder.iconImage.invalidate()
                            viewHolder.iconClearButton.visibility = View.GONE
                            viewHelper.activity.selectedIconPath = ""
                        }
                    } else {
                        viewHolder.iconImage.setImageResource(R.drawable.add)
                        viewHolder.iconImage.invalidate()
                        viewHolder.iconClearButton.visibility = View.GONE
                        viewHelper.activity.selectedIconPath = ""
                    }
                    val colorValue = General.parseColorOrZero(event.color)
                    // A parsed value of 0 is handled as "no color", giving the same reset as the
                    // catch branch.
                    if (colorValue != 0) {
                        try {
                            val trimmedColor = event.color.trim { it <= ' ' }
                            viewHelper.activity.iconPreview.setBackgroundColor(colorValue)
                            viewHelper.activity.iconPreview.setImageBitmap(null)
                            viewHelper.activity.colorCheckIcon.visibility = View.VISIBLE
                            // The trimmed text is stored, not the parsed int.
                            viewHelper.activity.selectedColor = trimmedColor
                        } catch (e: Exception) {
                            viewHelper.activity.iconPreview.setImageResource(R.drawable.color)
                            val colorActivity = viewHelper.activity
                            colorActivity.iconPreview.background =
                                colorActivity.resources.getDrawable(R.drawable.imageview_border, null)
                            viewHelper.activity.iconPreview.invalidate()
                            viewHelper.activity.colorCheckIcon.visibility = View.GONE
                            viewHelper.activity.selectedColor = ""
                        }
                    } else {
                        viewHelper.activity.iconPreview.setImageResource(R.drawable.color)
                        val colorActivity = viewHelper.activity
                        colorActivity.iconPreview.background =
                            colorActivity.resources.getDrawable(R.drawable.imageview_border, null)
                        viewHelper.activity.iconPreview.invalidate()
                        viewHelper.activity.colorCheckIcon.visibility = View.GONE
                        viewHelper.activity.selectedColor = ""
                    }
                } catch (ignored: Exception) {
                }
            }
            else -> try {
                (target as DayEventsPanel).editor.showEventEditor(
                    callbackData.date as Date, callbackData
                        .event as DayEvent
                )
            } catch (e: Exception) {
            }
        }
    }

    override fun o(result: Any?) {
        AdLog.debug("Initialized webview successfully for SDKCore.")
        if (AdFlags.INSTANCE.values.get(lf.l9) as Boolean) {
            val v = target as SignalGenerator
            AdReports.report(
                v.context, "sgs", Pair("se", "query_g"), Pair<String, String>("ad_format", "BANNER"),
                Pair<String, String>("rtype", 6.toString()),
                Pair<String, String>("scar", "true"),
                Pair<String, String>("sgi_rn", v.attempts.get().toString())
            )
            // initialized is set only when the flag is on. With the flag off, x() also never
            // retries, so the flag state needs no tracking.
            v.initialized.set(true)
        }
    }

    override fun x(exception: Throwable) {
        AdRuntime.INSTANCE.errorReporter.report(
            "SignalGeneratorImpl.initializeWebViewForSignalCollection", exception
        )
        val signalGeneratorImpl = target as SignalGenerator
        u4Report(signalGeneratorImpl, exception)
        AdLog.warn("Failed to initialize webview for loading SDKCore. ", exception)
        val v = signalGeneratorImpl
        // Retries only while the flag is on and initialization has not yet succeeded.
        // getAndIncrement runs only when both earlier checks pass. With a limit of 3, attempts 0,
        // 1 and 2 each trigger a retry, so there are at most 3 retries after the first failure.
        if ((AdFlags.INSTANCE.values.get(lf.l9) as Boolean) && !v.initialized.get() && v.attempts.getAndIncrement() < (AdFlags.INSTANCE.values.get(
                lf.m9
            ) as Int)
        ) {
            v.initializeWebView()
        }
    }

    private fun u4Report(signalGeneratorImpl: SignalGenerator, exception: Throwable) {
        AdReports.report(
            signalGeneratorImpl.context, "sgf", Pair("sgf_reason", exception.message),
            Pair<String, String>("se", "query_g"),
            Pair<String, String>("ad_format", "BANNER"),
            Pair<String, String>("rtype", 6.toString()),
            Pair<String, String>("scar", "true"),
            Pair<String, String>("sgi_rn", signalGeneratorImpl.attempts.get().toString())
        )
    }

    override fun select(position: Int) {
        val adapterTranslationHash = (target as CircleHost).adapter
        val items = adapterTranslationHash.items
        val dayEvent = items.get(position) as DayEvent
        // Storage is deleted before the in-memory list is pruned and the adapter refreshed.
        General.deleteEvents(dayEvent.date, dayEvent.groupId)
        // Walks backwards so that removing an item does not shift the indices still to be visited.
        // Every item whose groupId matches case-insensitively is dropped, including the one at
        // position.
        var size: Int = items.size - 1
        while (size >= 0) {
            if (dayEvent.groupId.compareTo(
                    (items
                        .get(size) as DayEvent).groupId, ignoreCase = true
                ) == 0
            ) {
                items.removeAt(size)
            }
            size += -1
        }
        adapterTranslationHash.refresh()
        try {
            val context = adapterTranslationHash.context
            if (context is CalendarActivity) {
                context.updateToolbarButtons()
            }
        } catch (e: Exception) {
        }
    }

    fun createConstraintFlow(spec: WorkItemSpec): TrackedFlow {
        // Only constraints that apply to the spec are observed, so unrelated trackers add no flows
        // to the combined result.
        val flows = (target as List<ConstraintSource>).filter { constraint -> constraint.appliesTo(spec) }
            .map { constrainer -> constrainer.observe(spec.constraints) }
        val sources = flows.toList().toTypedArray<FlowSource>()
        return android.support.v4.media.session.h.w(CombinedFlow(0, sources))
    }

    /**
     * Only kind 18 gets the ContentInfoCompat-style text.
     */
    override fun toString(): String =
        if (kind != 18) super.toString() else "ContentInfoCompat{$target}"

    companion object {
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
            // Kind 21 holds an accessibility CollectionItemInfo built from the given row and
            // column data.
            return IndexedCallback(
                21, AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex, rowSpan, columnIndex, columnSpan, heading, selected
                )
            )
        }
    }

}
