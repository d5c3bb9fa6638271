package com.valletro.mania

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.applovia.mediation.gamemoven.obf.AdController
import com.google.firebase.messaging.FirebaseMessaging
import com.valletro.mania.wrapper.AdManagerFacade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class HomeActivity : Activity()

/** Records every PushCallback event in order. */
class RecordingCallback : PushCallback {
    val setups = mutableListOf<Application>()
    val tokens = mutableListOf<Pair<String, String>>()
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

@RunWith(RobolectricTestRunner::class)
class ASDKPushTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val callback = RecordingCallback()

    @Before
    fun setUp() {
        ASDKPush.setPushCallback(null)
        AdController.initialized = false
    }

    private fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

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
}
