/*
 * Robolectric tests for the wrapper facades over the game SDK: each facade is called and its
 * effect is checked in the SDK objects (AdController's ad map, the current activity, the converter
 * manager), in Android services shadowed by Robolectric, or in lines logged under the
 * GameSDKAnalytics and GameSDKDevice tags. setUp initialises the ad and analytics facades, makes
 * the built activity current, empties the ad map and clears the logs, because these objects keep
 * state from one test to the next. An ad here becomes ready only when a test sets ready, so the
 * tests drive the load, ready and show steps by hand.
 */
package com.valletro.mania.wrapper

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Vibrator
import android.provider.Settings
import android.util.Base64
import com.applovia.mediation.gamemoven.AnalyticsKeysConfig
import com.applovia.mediation.gamemoven.GameSDK
import com.applovia.mediation.gamemoven.SDKConfig
import com.applovia.mediation.gamemoven.ads.AdType
import com.applovia.mediation.gamemoven.analytics.AnalyticsType
import com.applovia.mediation.gamemoven.callback.IAdStatusHandler
import com.applovia.mediation.gamemoven.callback.IAlertManager
import com.applovia.mediation.gamemoven.obf.AdController
import com.applovia.mediation.gamemoven.obf.SdkBridge
import com.applovia.mediation.gamemoven.utils.VibratorType
import com.applovia.mediation.gamemoven.utils.hotupdate.HotUpdateConfig
import com.valletro.mania.ASDKPush
import java.io.File
import java.util.Locale
import java.util.TimeZone
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class WrapperTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * setup() takes the activity through create, start and resume; setUp then passes it to
     * LifecycleDispatcher.onResume so the facades see it as current.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun setUp() {
        // After this, ASDKPush.isInitialized and initBanner are expected to be true, as the first
        // test asserts.
        AdManagerFacade.init(app)
        AnalyticsLogger.init(app)
        // Makes this activity the one that isAdReady loads for and that getCurrentActivity
        // returns.
        LifecycleDispatcher.onResume(activity)
        // The ad map is shared, so without this an ad loaded by one test would count as loading or
        // ready in the next.
        AdController.ads.clear()
        ShadowLog.clear()
    }

    /**
     * Message texts only; the device test reads the GameSDKDevice records directly to reach their
     * throwable.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * For each show call, every type is first loaded and marked ready; afterwards only that call's
     * type may be not ready, because showing uses the ad up. The overloads that take a business
     * type string must hit the same ad type as those without it.
     */
    @Test
    fun adManagerFacadeShowsOnlyTheReadyAdOfItsType() {
        assertTrue(ASDKPush.isInitialized)
        assertTrue(AdManagerFacade.initBanner())
        val shows = listOf<Pair<AdType, () -> Unit>>(
            AdType.banner to { AdManagerFacade.showBanner(true) },
            AdType.interstitial to { AdManagerFacade.showInterstitialAd() },
            AdType.interstitial to { AdManagerFacade.showInterstitialAd("level_end") },
            AdType.item_reward to { AdManagerFacade.showRewardItemAd() },
            AdType.item_reward to { AdManagerFacade.showRewardItemAd("chest") },
            AdType.cash_reward to { AdManagerFacade.showRewardCashAd() },
            AdType.cash_reward to { AdManagerFacade.showRewardCashAd("bonus") },
        )
        for ((type, show) in shows) {
            // Each load replaces the entry with a fresh ad, so the ready flags of the previous
            // round are gone before this round marks every ad ready.
            AdType.values().forEach { AdReadinessChecker.loadAdByType(it, activity) }
            AdController.ads.values.forEach { it.ready = true }
            show()
            // E.g. after showInterstitialAd("level_end") the key set must be {interstitial}; a
            // facade showing another type would leave interstitial ready and fail here.
            assertEquals(setOf(type), AdController.ads.filterValues { !it.isReady() }.keys)
        }
        // No ad earns revenue in this setup, so the revenue is null.
        assertNull(AdManagerFacade.getAdRevenue(AdType.interstitial))
    }

    /**
     * isAdReady loads an ad when none exists, leaves a loading ad in place, replaces an ad that is
     * neither loading nor ready, and keeps a ready one. With no current activity it loads nothing
     * at all.
     */
    @Test
    fun isAdReadyLoadsMissingAndIdleAdsForTheCurrentActivity() {
        for (type in listOf(AdType.interstitial, AdType.item_reward, AdType.cash_reward)) {
            assertFalse(AdReadinessChecker.isAdReady(type))
            val loading = AdController.ads.getValue(type)
            assertTrue(loading.isLoading())
            assertFalse(AdReadinessChecker.isAdReady(type))
            assertSame(loading, AdController.ads[type])

            // An ad neither loading nor ready is treated as idle and must be replaced by a new
            // load.
            loading.loading = false
            assertFalse(AdReadinessChecker.isAdReady(type))
            val reloaded = AdController.ads.getValue(type)
            assertNotSame(loading, reloaded)

            reloaded.ready = true
            assertTrue(AdReadinessChecker.isAdReady(type))
            assertSame(reloaded, AdController.ads[type])
        }
        AdController.ads.clear()
        // Pausing the current activity clears it, leaving no activity to load for.
        LifecycleDispatcher.onPause(activity)
        assertFalse(AdReadinessChecker.isAdReady(AdType.interstitial))
        assertTrue(AdController.ads.isEmpty())
    }

    /**
     * Matching is on the exact enum name: a prefix such as "reward" and null both give null.
     */
    @Test
    fun adTypeHelperFindsTypesByExactName() {
        assertEquals(AdType.cash_reward, AdTypeHelper.fromName("cash_reward"))
        assertNull(AdTypeHelper.fromName("reward"))
        assertNull(AdTypeHelper.fromName(null))
    }

    /**
     * Non-ASCII text and JSON survive encrypt then decrypt; input that is not Base64, or Base64
     * that is not this helper's ciphertext, decrypts to an empty string instead of throwing.
     */
    @Test
    fun aesCipherHelperDecryptsItsOwnCiphertextOnly() {
        val text = "héllo, 世界 {\"coins\":10}"
        assertEquals(text, AesCipherHelper.decrypt(AesCipherHelper.encrypt(text)))
        assertEquals("", AesCipherHelper.decrypt("not base64 !!"))
        assertEquals("", AesCipherHelper.decrypt(Base64.encodeToString("plain".toByteArray(), Base64.DEFAULT)))
    }

    /**
     * The defaults of each create function must fill the fields in declaration order, and a named
     * argument must change only its own field, checked through copy on the expected value.
     */
    @Test
    fun analyticsKeysConfigHelperPutsEachKeyInItsOwnField() {
        val events = AnalyticsKeysConfig.EventNames("ahuojia9ssInit", "ahuojia9ssPlay", "ahuojia9sf", "ahuojia9se")
        assertEquals(events, AnalyticsKeysConfigHelper.createEventNames())
        assertEquals(events.copy(adPlayFinish = "done"), AnalyticsKeysConfigHelper.createEventNames(adPlayFinish = "done"))

        val params = AnalyticsKeysConfig.ParamKeys("adhuojia9ru", "adhuojia9typ", "adError")
        assertEquals(params, AnalyticsKeysConfigHelper.createParamKeys())
        assertEquals(params.copy(adType = "kind"), AnalyticsKeysConfigHelper.createParamKeys(adType = "kind"))

        val aliLog = AnalyticsKeysConfig.AliLogKeys(
            "softwarehuojia9name", "huojia9nation", "machinehuojia9id", "device_type", "network_type",
            "event_timestamp", "zone_offset", "event_id", "session_id", "activityhuojia9title",
            "activityhuojia9time", "activityhuojia9variety", "releasehuojia9pkg", "huojia9framework",
            "playerhuojia9id", "version", "releasehuojia9tag",
        )
        assertEquals(aliLog, AnalyticsKeysConfigHelper.createAliLogKeys())
        assertEquals(aliLog.copy(sessionId = "sid"), AnalyticsKeysConfigHelper.createAliLogKeys(sessionId = "sid"))
    }

    /**
     * Each facade call leaves one line shaped "<method> name=... params=... type=..." in call
     * order. logCocosEvent reports type=all while logCocosProgramEvent reports type=null, and
     * setUserProperty and logAction put their values in the params slot.
     */
    @Test
    fun analyticsLoggerForwardsEachCallWithItsNameParamsAndType() {
        AnalyticsLogger.logEvent("open")
        AnalyticsLogger.logEvent("level", mapOf("n" to 1))
        AnalyticsLogger.logEvent("buy", mapOf("n" to 2), AnalyticsType.adjust)
        AnalyticsLogger.logProgramEvent("boot", mapOf("n" to 3))
        AnalyticsLogger.logCocosEvent("scene", "{}")
        AnalyticsLogger.logCocosProgramEvent("load", null)
        AnalyticsLogger.initAdjust()
        AnalyticsLogger.initFacebook()
        AnalyticsLogger.setUserProperty("tier", "gold")
        AnalyticsLogger.logAction("shop", "sword", 1.5)
        assertEquals(
            listOf(
                "logEvent name=open params=null type=null",
                "logEvent name=level params={n=1} type=null",
                "logEvent name=buy params={n=2} type=adjust",
                "logProgramEvent name=boot params={n=3} type=null",
                "logCocosEvent name=scene params={} type=all",
                "logCocosProgramEvent name=load params=null type=null",
                "initAdjust name=null params=null type=null",
                "initFacebook name=null params=null type=null",
                "setUserProperty name=tier params=gold type=null",
                "logAction name=shop params=item=sword value=1.5 type=all",
            ),
            logs("GameSDKAnalytics"),
        )
    }

    /**
     * Each positional argument must land in the SDKConfig field at the same position, and left at
     * their defaults the device id keys are "zd_device_config" and "zd_device_id".
     * applyRemoteConfigOverrides must return the same instance. applyDefaults replaces a null
     * deviceIdSpFileName but keeps an empty deviceIdSpKey as it is.
     */
    @Test
    fun sdkConfigBuilderMapsEveryArgumentAndFillsOnlyNullDeviceIdKeys() {
        val keys = AnalyticsKeysConfig()
        val config = SdkConfigBuilder.createConfig(
            app, "sdk", "banner", "inter", "item", "cash", "adjust", "endpoint", "project", "store", "programStore",
            "keyId", "secret", "json", "fbApp", "fbToken", "true", "false", "Mania", "com.game", "1.2", 12,
            debugMode = true, sdkLogEnabled = true, analyticsKeys = keys,
        )
        val expected = SDKConfig(
            "sdk", "banner", "inter", "item", "cash", "adjust", "endpoint", "project", "store", "programStore",
            "keyId", "secret", "json", "fbApp", "fbToken", "true", "false", "Mania", "com.game", "1.2", 12,
            true, true, keys, "zd_device_config", "zd_device_id",
        )
        assertEquals(expected, config)
        assertSame(config, SdkConfigBuilder.applyRemoteConfigOverrides(config))

        val withNull = SdkConfigBuilder.createConfig(
            app, "k", "b", "i", "r", "c", "a", "e", "p", "l", "g", "id", "s", "t", "f", "ft", "1", "0", "n", "pkg", "v", 1,
            deviceIdSpFileName = null, deviceIdSpKey = "",
        )
        assertNull(withNull.deviceIdSpFileName)
        val filled = SdkConfigBuilder.applyDefaults(withNull)
        assertEquals("zd_device_config", filled.deviceIdSpFileName)
        assertEquals("", filled.deviceIdSpKey)
    }

    /**
     * Each one-line facade must reach its own member: CrashReporter logs under GameSDKDevice in
     * call order and keeps the exception object, LauncherUtils starts VIEW and app-details
     * intents, VibrationUtils vibrates for the type's durationMs, and the callback factories keep
     * what they were given.
     */
    @Test
    fun oneLineFacadesForwardToTheirOwnMember() {
        val error = IllegalStateException("boom")
        CrashReporter.recordException(error)
        CrashReporter.recordCocosException(null, "bad scene", null)
        CrashReporter.log("checkpoint")
        val crashes = ShadowLog.getLogsForTag("GameSDKDevice")
        assertSame(error, crashes[0].throwable)
        // The two null arguments of recordCocosException show up as the text null, the last one
        // after a newline.
        assertEquals(listOf("recordException", "recordCocosException msg=bad scene reason=null\nnull", "checkpoint"), crashes.map { it.msg })

        LauncherUtils.launcher("https://example.com/offer")
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse("https://example.com/offer"), view.action to view.data)
        LauncherUtils.openSetting()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent targets this app through a package: URI.
        assertEquals("package:${app.packageName}", settings.dataString)

        VibrationUtils.vibrate(VibratorType.heavy)
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        assertTrue(vibrator.isVibrating)
        assertEquals(VibratorType.heavy.durationMs, vibrator.milliseconds)

        val handler = object : IAdStatusHandler {}
        val alerts = object : IAlertManager {}
        assertSame(handler, createDefaultCocosCallback(handler).handler)
        val ui = createDefaultUICallback(alerts, WrapperTest::class.java)
        assertEquals(alerts to WrapperTest::class.java, ui.alertManager to ui.clazz)
    }

    /**
     * Each device facade must agree with what Robolectric's shadows report once the hardware name,
     * the installer and the network are set.
     */
    @Suppress("DEPRECATION")
    @Test
    fun deviceFacadesAnswerWhatAndroidReports() {
        // With this hardware name only isVirtualMachine must read "1", and gpuInfo must echo the
        // name.
        ShadowBuild.setHardware("vbox86")
        app.packageManager.setInstallerPackageName(app.packageName, "com.android.vending")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                // The active network is both Wi-Fi and validated; isActuallyOnline and
                // networkAvailable "wifi" are checked against it.
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            },
        )
        val metrics = app.resources.displayMetrics
        val memory = ActivityManager.MemoryInfo().also { app.getSystemService(ActivityManager::class.java)!!.getMemoryInfo(it) }

        assertEquals("${metrics.widthPixels}x${metrics.heightPixels}", DeviceUtils.sceneSize)
        assertEquals(metrics.densityDpi.toString(), DeviceUtils.dpi)
        assertEquals(memory.totalMem.toString(), DeviceUtils.memoryCapacity)
        assertEquals(Build.SUPPORTED_ABIS.joinToString(","), DeviceUtils.cpuInfo)
        // The API level is written as 35, so this assertion holds only while Robolectric runs this
        // test at that SDK level.
        assertEquals("Android ${Build.VERSION.RELEASE} (API 35)", DeviceUtils.osInfo)
        assertEquals(DeviceUtils.dpi, DeviceInfoCollector.collectAll()["dpi"])
        // Only isVirtualMachine is "1"; the emulator, jailbreak and hook flags must stay "0".
        assertEquals(listOf("1", "0", "0", "0"), with(DeviceRiskInfo) { listOf(isVirtualMachine, emulatorInfo, isJailbroken, hookInfo) })
        assertEquals("com.android.vending", InstallInfo.installSource)
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).firstInstallTime.toString(), InstallInfo.installTime)
        assertEquals("vbox86", RenderInfo.gpuInfo)
        assertTrue(NetworkUtils.isActuallyOnline)
        assertEquals("wifi", NetworkUtils.networkAvailable)

        val locale = Locale.getDefault()
        // The default locale is JVM-wide, so it is restored in finally even when an assertion
        // fails, keeping fr-CA out of later tests.
        try {
            Locale.setDefault(Locale("fr", "CA"))
            assertEquals(listOf("CA", "fr"), listOf(LocaleUtils.countryCode, LocaleUtils.languageCode))
            assertEquals(Locale("fr", "CA"), LocaleUtils.getLocale())
            assertEquals(TimeZone.getDefault().id, LocaleUtils.timezone)
        } finally {
            Locale.setDefault(locale)
        }
    }

    /**
     * With no hotupdate.zip in filesDir, unzip reports false with an empty path and no path
     * exists. After a one-entry zip is written, it must extract into filesDir/hotupdate, report
     * true with that path, and getHotUpdatePath must return it.
     */
    @Test
    fun hotUpdateFacadeUnpacksTheDownloadedZip() {
        var result: Pair<Boolean, String>? = null
        HotUpdateFacade.unzipHotUpdate(app) { ok, path -> result = ok to path }
        assertEquals(false to "", result)
        assertNull(HotUpdateFacade.getHotUpdatePath(app))

        // use closes the stream, which writes the zip's central directory before unzip reads the
        // file.
        ZipOutputStream(File(app.filesDir, "hotupdate.zip").outputStream()).use {
            it.putNextEntry(ZipEntry("assets/main.js"))
            it.write("boot()".toByteArray())
        }
        HotUpdateFacade.unzipHotUpdate(app) { ok, path -> result = ok to path }
        val dir = File(app.filesDir, "hotupdate")
        assertEquals(true to dir.path, result)
        assertEquals("boot()", File(dir, "assets/main.js").readText())
        assertEquals(dir.path, HotUpdateFacade.getHotUpdatePath(app))

        val config = HotUpdateConfig()
        // The manager must keep the very config instance it was given.
        assertSame(config, HotUpdateFacade.createHotUpdateManager(config).config)
    }

    /**
     * onPause clears the current activity only when it is the current one; onDestroy clears it
     * whatever it is. AdController and GameSDK must report the same activity.
     */
    @Test
    fun lifecycleDispatcherTracksTheCurrentActivity() {
        assertSame(activity, AdController.getCurrentActivity())
        // Built but never resumed, so it is a different activity that was never current.
        LifecycleDispatcher.onPause(Robolectric.buildActivity(Activity::class.java).get())
        assertSame(activity, GameSDK.getCurrentActivity())
        LifecycleDispatcher.onPause(activity)
        assertNull(GameSDK.getCurrentActivity())

        LifecycleDispatcher.onResume(activity)
        LifecycleDispatcher.onDestroy()
        assertNull(GameSDK.getCurrentActivity())
    }

    /**
     * getInstance must hand out the SDK bridge's own converter manager, so a converter put into
     * its map is found by getConverters under the same key.
     */
    @Test
    fun converterRegistryReturnsTheConvertersRegisteredWithTheSdk() {
        class ShopConverter : BaseConverterAdapter()
        val converter = ShopConverter()
        assertSame(SdkBridge.getConverterManager(), ConverterRegistry.getInstance())
        ConverterRegistry.getInstance().converters["shop"] = converter
        // The declared type also checks at compile time that getConverters yields
        // BaseConverterAdapter values.
        val found: BaseConverterAdapter? = ConverterRegistry.getConverters()["shop"]
        assertSame(converter, found)
    }
}
