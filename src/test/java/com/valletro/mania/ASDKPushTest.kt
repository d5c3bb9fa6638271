/*
 * Robolectric tests for the push layer: each case drives ASDKPush, its Firebase messaging service
 * or PushParamsBuilder, then checks the effects through a RecordingCallback, the shadowed
 * NotificationManager, started activities, PushMessageIdHolder and the lines logged under one
 * analytics tag. The callback registration, the notification manager's configuration, the message
 * id holder and AdController.initialized all outlive a test instance, so setUp resets them before
 * every test. Each test then calls configure() or setPushCallback itself when it needs them. Work
 * posted to the main thread only lands after idleMainLooper, so assertions on the callback come
 * after it.
 */
package com.valletro.mania

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.applovia.mediation.gamemoven.obf.AdController
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.valletro.mania.push.ASDKFirebaseMessagingService
import com.valletro.mania.push.framework.ASDKPushFrameworkConfig
import com.valletro.mania.push.framework.PushMessageIdHolder
import com.valletro.mania.push.framework.PushNotificationManager
import com.valletro.mania.push.framework.PushParamsBuilder
import com.valletro.mania.wrapper.AdManagerFacade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * An empty activity whose class the config names as home, so started intents and notification
 * content intents can be matched against its class name.
 */
class HomeActivity : Activity()

/** Records every PushCallback event in order. */
class RecordingCallback : PushCallback {
    /**
     * Checked only after the first initializeOnSdkInit call, where exactly one setup with the test
     * application is expected.
     */
    val setups = mutableListOf<Application>()
    /**
     * Each pair is token to reason, e.g. "fresh" to "fcm_new_token" from the Firebase service, or
     * any token to "cold_start" from reportColdStartToken and initializeOnSdkInit.
     */
    val tokens = mutableListOf<Pair<String, String>>()
    /**
     * Received, clicked and game-entry events share one list, tagged "received", "clicked" or
     * "enter", so a test can check their relative order, as in onNotificationOpened's
     * click-then-enter sequence.
     */
    val events = mutableListOf<Pair<String, PushMessage>>()

    override fun onPushSetup(app: Application) {
        setups += app
    }

    override fun onPushTokenUpdated(token: String, reason: String) {
        tokens += token to reason
    }

    override fun onPushMessageReceived(message: PushMessage) {
        events += "received" to message
    }

    override fun onPushClicked(message: PushMessage) {
        events += "clicked" to message
    }

    override fun onEnterGameRequested(message: PushMessage) {
        events += "enter" to message
    }
}

/**
 * Robolectric shadows the Android framework, so intents, notifications, the main looper and
 * android.util.Log output can be inspected without a device.
 */
@RunWith(RobolectricTestRunner::class)
class ASDKPushTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a fresh test instance per test, so this recorder starts empty each time; only
     * the registration held by ASDKPush needs clearing in setUp.
     */
    private val callback = RecordingCallback()

    /**
     * Read by the isHomeActivityActive lambda in configure(), so a test can flip it to make
     * openHomeFromPush treat the home screen as already showing.
     */
    private var homeActive = false

    @Before
    fun setUp() {
        // Drops any callback an earlier test registered, since that registration is not tied to
        // this test instance.
        ASDKPush.setPushCallback(null)
        // The tests that assert ASDKPush.isInitialized is false rely on this reset;
        // AdManagerFacade.init makes it true again.
        AdController.initialized = false
        // Puts the current message id back to "0", the value the tests expect when no push has
        // opened the app.
        PushMessageIdHolder.reset()
        // The manager is a process-wide object: start each test unconfigured.
        for (field in listOf("app", "config")) {
            // A null receiver works because these are static fields; if either field is renamed,
            // getDeclaredField throws and every test fails in setUp.
            PushNotificationManager::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    /**
     * Robolectric queues main-looper tasks instead of running them at once; idle() runs those that
     * are due, which is how results posted by initializeOnSdkInit reach the recorder.
     */
    private fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Short custom keys ("nid", "t", "b", "img") let assertions tell configured keys from fixed
     * ones such as "notification_id"; the channelName parameter lets the channel test configure a
     * second time under another name.
     */
    private fun configure(channelName: String = "Game alerts") = ASDKPush.configureFramework(
        app,
        ASDKPushFrameworkConfig(
            homeActivityClass = HomeActivity::class.java,
            channelId = "game",
            channelName = channelName,
            notificationIconRes = android.R.drawable.ic_dialog_info,
            notificationColorRes = android.R.color.black,
            appName = "Mania",
            pushFromKey = "push_from",
            pushFromValue = "asdk",
            pushOpenEvent = "push_open",
            pushSourceNotificationClick = "notification_click",
            pushSourceDeeplink = "deeplink",
            pushSourceIntentExtra = "intent_extra",
            entryLinkKey = "entry_link",
            entryStatusKey = "entry_status",
            notificationIdKey = "nid",
            titleKey = "t",
            bodyKey = "b",
            imageKey = "img",
            isHomeActivityActive = { homeActive },
        ),
    )

    /**
     * Every message has id "m1" and source "fcm" and only rawData varies, so a notification
     * without a usable numeric id is expected under "m1".hashCode().
     */
    private fun message(vararg data: Pair<String, String>) =
        PushMessage("m1", "promo", null, null, null, null, "fcm", rawData = mapOf(*data))

    /**
     * A getter, so each use shadows the NotificationManager the application currently returns.
     */
    private val notificationManager get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    /**
     * Expected format per line: "logEvent name=push_open params={...} type=null".
     */
    private fun analyticsLines() = ShadowLog.getLogsForTag("GameSDKAnalytics").map { it.msg }

    /**
     * Before AdManagerFacade.init the call still reports setup but no token; after it, the token
     * FirebaseMessaging yields is reported with reason "cold_start" once the main looper has run.
     */
    @Test
    fun initializeOnSdkInitReportsTheTokenOnlyWhenTheSdkIsInitialized() {
        ASDKPush.initializeOnSdkInit(app, callback)
        idleMainLooper()
        assertEquals(listOf(app), callback.setups)
        assertTrue(callback.tokens.isEmpty())

        AdManagerFacade.init(app)
        ASDKPush.initializeOnSdkInit(app, callback)
        idleMainLooper()
        val token = FirebaseMessaging.getInstance().token.result
        assertEquals(listOf(token to "cold_start"), callback.tokens)

        // A null callback does nothing, and the earlier one stays registered.
        ASDKPush.initializeOnSdkInit(app, null)
        idleMainLooper()
        ASDKPush.reportColdStartToken("later")
        assertEquals(listOf(token to "cold_start", "later" to "cold_start"), callback.tokens)
    }

    /**
     * Setting a callback replaces the previous one rather than adding to it: the earlier recorder
     * sees no token, and after null the token "lost" reaches nobody, leaving one token.
     * isInitialized must follow AdManagerFacade.init.
     */
    @Test
    fun setPushCallbackKeepsOnlyTheLatestCallback() {
        val earlier = RecordingCallback()
        ASDKPush.setPushCallback(earlier)
        ASDKPush.setPushCallback(callback)
        ASDKPush.reportColdStartToken("tok")
        assertTrue(earlier.tokens.isEmpty())
        assertEquals(listOf("tok" to "cold_start"), callback.tokens)

        ASDKPush.setPushCallback(null)
        ASDKPush.reportColdStartToken("lost")
        assertEquals(1, callback.tokens.size)

        assertFalse(ASDKPush.isInitialized)
        AdManagerFacade.init(app)
        assertTrue(ASDKPush.isInitialized)
    }

    /**
     * One PushMessage is built from the data map with the given source and a click time, and that
     * same content goes first to onPushClicked and then to onEnterGameRequested.
     */
    @Test
    fun onNotificationOpenedReportsTheClickThenTheGameEntry() {
        ASDKPush.setPushCallback(callback)
        val data = mapOf("messageId" to "m7", "type" to "promo", "title" to "T", "body" to "B", "action" to "open", "route" to "shop")
        ASDKPush.onNotificationOpened(data, "notification_click")

        assertEquals(listOf("clicked", "enter"), callback.events.map { it.first })
        for ((_, msg) in callback.events) {
            // clickTimestampMs is taken from the received message because it is a clock reading;
            // every other field must match, with rawData equal to the whole input map.
            assertEquals(PushMessage("m7", "promo", "T", "B", "open", "shop", "notification_click", msg.clickTimestampMs, data), msg)
            assertNotNull(msg.clickTimestampMs)
        }
    }

    /**
     * Before configure() each entry point does nothing: no channel, no started activity, and the
     * id stays "0" even for an intent carrying google.message_id. Configuring twice still leaves
     * only the first channel, with its first name.
     */
    @Test
    fun notificationChannelIsCreatedOnceAndNothingRunsBeforeConfigure() {
        ASDKPush.ensureNotificationChannel()
        ASDKPush.showDefaultNotificationIfNeeded(message("t" to "Hi"))
        ASDKPush.openHomeFromPush(message())
        ASDKPush.handlePushIntent(Intent().putExtra("google.message_id", "g1"), true)
        assertTrue(notificationManager.notificationChannels.isEmpty())
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("0", PushMessageIdHolder.current())

        configure()
        ASDKPush.ensureNotificationChannel()
        configure(channelName = "Renamed")
        ASDKPush.ensureNotificationChannel()
        // single() throws on zero or several channels, so this also checks that exactly one was
        // created.
        val channel = notificationManager.notificationChannels.single() as android.app.NotificationChannel
        assertEquals("game", channel.id)
        assertEquals("Game alerts", channel.name)
    }

    /**
     * Nothing is posted until POST_NOTIFICATIONS is granted. Then the configured keys drive the
     * post: "nid" 42 becomes the id, an empty "t" falls back to appName "Mania", "b" is the text,
     * and the content intent opens HomeActivity with push_from=asdk plus raw extras such as route.
     */
    @Test
    fun showDefaultNotificationPostsOnTheChannelWithTheConfiguredKeys() {
        configure()
        ASDKPush.showDefaultNotificationIfNeeded(message("t" to "Hi", "b" to "Body"))
        assertTrue(notificationManager.allNotifications.isEmpty())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ASDKPush.showDefaultNotificationIfNeeded(message("t" to "", "b" to "Body", "nid" to "42", "route" to "shop"))
        val posted = notificationManager.getNotification(42)
        assertEquals("game", posted.channelId)
        assertEquals("Mania", posted.title())
        assertEquals("Body", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val opened = shadowOf(posted.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, opened.component?.className)
        assertEquals("asdk", opened.getStringExtra("push_from"))
        assertEquals("shop", opened.getStringExtra("route"))

        // notification_id stands in for a missing id key; an id that is not numeric gives the hash.
        ASDKPush.showDefaultNotificationIfNeeded(message("t" to "Second", "notification_id" to "7"))
        assertEquals("Second", notificationManager.getNotification(7).title())
        // "x" is not numeric, so the id is "m1".hashCode(); the image file does not exist, and the
        // notification is still posted, without a large icon.
        ASDKPush.showDefaultNotificationIfNeeded(message("b" to "Third", "nid" to "x", "img" to "file:///missing/pic.png"))
        val third = notificationManager.getNotification("m1".hashCode())
        assertNull(third.getLargeIcon())

        // A blank title with an empty body posts nothing: the count stays at the 3 posted above
        // (42, 7 and the hash).
        ASDKPush.showDefaultNotificationIfNeeded(message("t" to " ", "b" to "", "nid" to "9"))
        assertEquals(3, notificationManager.allNotifications.size)
    }

    /**
     * Expects HomeActivity started with FLAG_ACTIVITY_NEW_TASK, which Android requires outside an
     * Activity context, carrying push_from and the raw extras; once isHomeActivityActive returns
     * true nothing is started.
     */
    @Test
    fun openHomeFromPushStartsTheHomeActivityUnlessItIsActive() {
        configure()
        ASDKPush.openHomeFromPush(message("route" to "shop"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started.component?.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals("asdk", started.getStringExtra("push_from"))
        assertEquals("shop", started.getStringExtra("route"))

        homeActive = true
        ASDKPush.openHomeFromPush(message())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    /**
     * Three sources are told apart: an intent with google.message_id passed with true is
     * "notification_click", one with push_from=asdk is "intent_extra", and an ACTION_VIEW intent
     * is "deeplink". Only the first two log push_open, and every call resets or sets the id
     * holder.
     */
    @Test
    fun handlePushIntentTellsTheSourceAndLogsPushOpens() {
        configure()
        ASDKPush.setPushCallback(callback)
        // Drops earlier log lines so analyticsLines counts only the push_open events of this test.
        ShadowLog.clear()

        ASDKPush.handlePushIntent(Intent().putExtra("google.message_id", "g1").putExtra("nid", "42").putExtra("type", "promo"), true)
        // The configured "nid" extra, not the google message id, becomes the current message id.
        assertEquals("42", PushMessageIdHolder.current())
        // entry_status is "0" for this call with true and "1" for the call with false below, and
        // the same value is added to rawData.
        assertEquals(listOf("logEvent name=push_open params={nid=42, entry_status=0, push_type=promo} type=null"), analyticsLines())
        val fromFcm = callback.events.first().second
        assertEquals("notification_click", fromFcm.source)
        assertEquals(mapOf("google.message_id" to "g1", "nid" to "42", "type" to "promo", "entry_status" to "0"), fromFcm.rawData)

        callback.events.clear()
        ASDKPush.handlePushIntent(Intent().putExtra("push_from", "asdk").putExtra("messageId", "m3"), false)
        // A non-FCM intent resets the id to "0" yet still logs a push_open, raising the count to
        // 2.
        assertEquals("0", PushMessageIdHolder.current())
        assertEquals("intent_extra", callback.events.first().second.source)
        assertEquals("1", callback.events.first().second.rawData["entry_status"])
        assertEquals(2, analyticsLines().size)

        // Seeds a non-zero id so the reset is visible; the deep-link intent logs no push_open, so
        // the count stays 2, and its URI is kept under entry_link.
        PushMessageIdHolder.setMessageId("42")
        callback.events.clear()
        ASDKPush.handlePushIntent(Intent(Intent.ACTION_VIEW, Uri.parse("mania://shop")), false)
        assertEquals("0", PushMessageIdHolder.current())
        assertEquals(2, analyticsLines().size)
        val deepLink = callback.events.first().second
        assertEquals("deeplink", deepLink.source)
        assertEquals("mania://shop", deepLink.rawData["entry_link"])

        PushMessageIdHolder.setMessageId("42")
        callback.events.clear()
        // An intent with no push markers only resets the id and calls back nothing.
        ASDKPush.handlePushIntent(Intent(), true)
        assertEquals("0", PushMessageIdHolder.current())
        assertTrue(callback.events.isEmpty())
    }

    /**
     * push_converted is "0" whatever the event while no push has opened the app; after an opening
     * intent that carries only google.message_id "g1", it is "g1".
     */
    @Test
    fun pushParamsBuilderReportsThePushThatOpenedTheApp() {
        configure()
        assertEquals(mapOf("push_converted" to "0"), PushParamsBuilder.buildExtraParams("any", emptyMap()))
        ASDKPush.handlePushIntent(Intent().putExtra("google.message_id", "g1"), true)
        assertEquals(mapOf("push_converted" to "g1"), PushParamsBuilder.buildExtraParams("level_up", mapOf("x" to 1)))
    }

    /**
     * onNewToken reports reason "fcm_new_token". onMessageReceived must merge into rawData with
     * data entries kept (body stays "From data"), the message id added as messageId and the
     * notification image as image; the blank notification title adds no key, and the source is
     * "fcm".
     */
    @Test
    fun firebaseServiceForwardsTokensAndMergedMessages() {
        ASDKPush.setPushCallback(callback)
        val service = Robolectric.buildService(ASDKFirebaseMessagingService::class.java).create().get()
        service.onNewToken("fresh")
        assertEquals(listOf("fresh" to "fcm_new_token"), callback.tokens)

        val image = "https://example.com/pic.png"
        service.onMessageReceived(
            RemoteMessage(
                data = mapOf("type" to "promo", "body" to "From data"),
                messageId = "m9",
                notification = RemoteMessage.Notification(title = " ", body = "From notification", imageUrl = Uri.parse(image)),
            ),
        )
        val (kind, received) = callback.events.single()
        assertEquals("received", kind)
        assertEquals("fcm", received.source)
        assertEquals(mapOf("type" to "promo", "body" to "From data", "messageId" to "m9", "image" to image), received.rawData)
    }
}
