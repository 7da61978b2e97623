/*
 * Tests, under Robolectric, how MesseFrankfurtApp and its PushManager use OneSignal, plus the
 * Event and Exhibition models. The application Robolectric makes for each test has already handed
 * its settings and handlers to OneSignal. Tests therefore invoke those handlers as the SDK would,
 * or call PushManager and read posted notifications from the shadow NotificationManager. The
 * device record lives in default shared preferences, and its tags come from the favorite manager's
 * watch list.
 */
package com.misalia.messefrankfurt

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.misalia.messefrankfurt.app.MesseFrankfurtApp
import com.misalia.messefrankfurt.manager.PushManager
import com.misalia.messefrankfurt.model.BeaconListItemModel
import com.misalia.messefrankfurt.model.Event
import com.misalia.messefrankfurt.model.EventViewHolder
import com.misalia.messefrankfurt.model.Exhibition
import com.misalia.messefrankfurt.net.push.Device
import com.misalia.messefrankfurt.ui.activity.MainActivity
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication() as MesseFrankfurtApp
    private val push = app.pushManager
    /**
     * What the test handler received, in arrival order.
     */
    private val received = mutableListOf<PushManager.AppNotification>()
    /**
     * The answer shouldShowNotification gives; one test turns it to false.
     */
    private var showInForeground = true
    private val handler = object : PushManager.AppNotificationHandler {
        override fun didReceiveNotification(notification: PushManager.AppNotification) {
            received += notification
        }

        override fun shouldShowNotification(notification: PushManager.AppNotification) = showInForeground
    }
    private val manager = app.getSystemService(NotificationManager::class.java)!!
    private val notifications get() = shadowOf(manager)

    /**
     * Invokes the opened handler OneSignal holds, with the given JSON as additional data; if none
     * is set, Kotlin throws NullPointerException.
     */
    private fun opened(data: String) = OneSignal.notificationOpenedHandler
        .notificationOpened(OSNotificationOpenedResult(OSNotification(JSONObject(data))))

    /**
     * Expects verbose logging without visual alerts, the application as context, the app id from
     * resources and the push manager as both handlers.
     */
    @Test
    fun startInitializesThePushSdk() {
        assertEquals(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.logLevel)
        assertEquals(OneSignal.LOG_LEVEL.NONE, OneSignal.visualLogLevel)
        assertSame(app, OneSignal.context)
        assertEquals(app.getString(R.string.store_one_signal_app_id), OneSignal.appId)
        assertSame(push, OneSignal.notificationOpenedHandler)
        assertSame(push, OneSignal.notificationWillShowInForegroundHandler)
    }

    @Test
    fun openedPushReachesTheHandlerOrWaitsForIt() {
        // With no handler, the last payload that has a messageType or chatId is kept: chat 2
        // replaces chat 1, and a payload with neither key leaves it in place. The string "2" comes
        // back as the number 2.
        opened("""{"messageType":"NEW_MESSAGE","chatId":"1"}""")
        opened("""{"messageType":"CHAT_BLOCKED","chatId":"2"}""")
        opened("""{"other":"x"}""")
        assertEquals(2, push.appNotification.chatId)
        // Registering delivers the kept notification once and clears it.
        push.setAppNotificationHandler(handler)
        assertEquals(listOf(2), received.map { it.chatId })
        assertNull(push.appNotification)
        // CHAT_BLOCKED marks a blocking message; isSameId compares the chat id and is false for
        // null.
        assertTrue(received[0].isBlockingMessage && received[0].isSameId(2) && !received[0].isSameId(null))

        // Without a chatId the message still arrives and matches no id, not even null.
        opened("""{"messageType":"NEW_MESSAGE"}""")
        assertFalse(received[1].isBlockingMessage || received[1].isSameId(null))
        // The delegate acts like handler but is another object, so removing it leaves handler
        // registered and chat 3 still arrives.
        push.removeAppNotificationHandler(object : PushManager.AppNotificationHandler by handler {})
        opened("""{"chatId":"3"}""")
        assertEquals(3, received.size)
        // Once handler is removed, opens are kept again instead of delivered.
        push.removeAppNotificationHandler(handler)
        opened("""{"chatId":"4"}""")
        assertEquals(3, received.size)
        assertEquals(4, push.appNotification.chatId)
    }

    @Test
    fun foregroundPushIsShownUnlessDeclined() {
        // OSNotificationReceivedEvent records what complete received.
        fun arrive() = OSNotificationReceivedEvent(OSNotification(JSONObject("""{"chatId":"1"}""")))
            .also { push.notificationWillShowInForeground(it) }
        val unhandled = arrive()
        // With no handler, the event is completed with its own notification, so it is shown.
        assertSame(unhandled.notification, unhandled.completedWith)
        push.setAppNotificationHandler(handler)
        val shown = arrive()
        assertSame(shown.notification, shown.completedWith)
        // Declining completes the event with null, which suppresses display.
        showInForeground = false
        val declined = arrive()
        assertTrue(declined.completed)
        assertNull(declined.completedWith)
    }

    @Test
    fun externalUserIdIsSetOrRemoved() {
        PushManager.setExternalUserId("42")
        assertEquals("42", OneSignal.externalUserId)
        // An empty id is expected to remove the external user id, not store an empty one.
        PushManager.setExternalUserId("")
        assertNull(OneSignal.externalUserId)
    }

    @Test
    fun deviceIsStoredAndLoaded() {
        // Before anything is stored, the device is a placeholder with an empty uuid and no tags;
        // storing it still leaves loadDevice returning null.
        val placeholder = push.device
        assertEquals("", placeholder.uuid)
        assertEquals(emptyList<String>(), placeholder.tags)
        push.storeDevice(placeholder)
        assertNull(push.loadDevice())

        // The Event_7 watch-list entry becomes the device's tag, and the device is stored as JSON
        // under push_device.
        app.favoriteManager.addToWatchList("Event_7")
        push.storeDevice(Device(app, "uuid-1"))
        val json = PreferenceManager.getDefaultSharedPreferences(app).getString("push_device", "")
        assertEquals("uuid-1", JSONObject(json).getString("uuid"))
        assertEquals("uuid-1", push.loadDevice().uuid)
        assertEquals(listOf("Event_7"), push.device.tags)
    }

    @Test
    fun watchedEventsBecomeTags() {
        // Of the two watch-list entries, only Event_12 becomes a tag.
        assertEquals(emptyList<String>(), push.tags)
        app.favoriteManager.addToWatchList("Event_12")
        app.favoriteManager.addToWatchList("Exhibitor_3")
        assertEquals(listOf("Event_12"), push.tags)
        push.storeDevice(Device(app, "uuid-1"))
        // updateTags writes the current tags into the stored device.
        push.updateTags()
        assertEquals(listOf("Event_12"), push.loadDevice().tags)
    }

    @Test
    fun pushNotificationIsPostedAfterItsGroupSummary() {
        PushManager.showPushNotification(app, "Hall 3 opens", 5)
        // Expects the group summary first in the shadow's list and the message, posted under id 5,
        // second.
        val (summary, notification) = notifications.allNotifications
        assertTrue(summary.flags and Notification.FLAG_GROUP_SUMMARY != 0)
        assertSame(notification, notifications.getNotification(5))
        assertEquals("Messe Frankfurt", notification.channelId)
        assertEquals("Messe Frankfurt", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Hall 3 opens", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun beaconNotificationOpensItsDetails() {
        PushManager.showBeaconNotification(app, BeaconListItemModel("b1", "Hall 3", "Welcome"), true)
        // The beacon id's hashCode is the notification id, so a later notification for the same
        // beacon replaces this one.
        val notification = notifications.getNotification("b1".hashCode())
        assertEquals("Nearby", notification.channelId)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("Nearby").importance)
        assertEquals("Hall 3", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Welcome", notification.extras.getString(Notification.EXTRA_TEXT))
        // The last saved intent is the one that opens MainActivity with the beacon id and the
        // fragment to show.
        val intent = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("b1", intent.getStringExtra("id"))
        assertEquals("NearDetailsFragment", intent.getStringExtra("fragment"))
        assertTrue(shadowOf(notification.contentIntent).isImmutable)
    }

    @Test
    fun eventRowShowsTimesAndTopTitle() {
        val event = Gson().fromJson("""{"title":"Opening","subTitle":"Foyer","program":"Main",
            "startDate":"2026-03-10 09:30","endDate":"2026-03-10 11:00"}""", Event::class.java)
        // Inflates a fresh row for each call and binds the event as item 0.
        fun bind(showDay: Boolean, showProgram: Boolean): View {
            val view = LayoutInflater.from(app).inflate(R.layout.list_item_event, null)
            EventViewHolder(view, EventViewHolder.VIEW_TYPE_EVENT, showDay, showProgram).bindToItem(event, 0, null, false)
            return view
        }

        val row = bind(showDay = true, showProgram = true)
        fun text(id: Int) = row.findViewById<TextView>(id)!!.text.toString()
        assertEquals("09:30", text(R.id.startTime))
        assertEquals("11:00", text(R.id.endTime))
        assertEquals("Foyer", text(R.id.subtitle))
        assertEquals("Opening", text(R.id.title))
        // 2026-03-10 is a Tuesday; the pattern leaves the date between the weekday and the program
        // open.
        assertTrue(text(R.id.toptitle).matches(Regex("Tue, \\S+ \\| Main")))
        assertEquals(View.GONE, bind(showDay = false, showProgram = false).findViewById<View>(R.id.toptitle)!!.visibility)
    }

    @Test
    fun exhibitionDatesAreParsed() {
        val exhibition = Gson().fromJson("""{"startDate":"2020-03-10","endDate":"2020-03-13"}""", Exhibition::class.java)
        assertEquals("2020-03-10", SimpleDateFormat("yyyy-MM-dd").format(exhibition.parsedStartDate))
        // Day and month carry no leading zeros; with no end date there is no period.
        assertEquals("10.3.2020 - 13.3.2020", exhibition.datePeriod)
        assertEquals(2020, exhibition.year)
        assertFalse(exhibition.isFairToday)
        assertNotNull(exhibition.lastUpdate)
        assertNull(Gson().fromJson("""{"startDate":"2020-03-10"}""", Exhibition::class.java).datePeriod)

        // One day in milliseconds: 86,400,000.
        val day = 24 * 3600 * 1000L
        val format = SimpleDateFormat("yyyy-MM-dd")
        // The fair started yesterday and ends today, so the end day itself counts as a fair day,
        // while the 2020 fair above is over.
        val lastDay = Gson().fromJson("""{"startDate":"${format.format(Date(System.currentTimeMillis() - day))}",
            "endDate":"${format.format(Date())}"}""", Exhibition::class.java)
        assertTrue(lastDay.isFairToday)
    }
}
