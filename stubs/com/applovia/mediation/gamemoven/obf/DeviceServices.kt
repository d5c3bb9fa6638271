// Stand-in for the game SDK's device, install, crash reporting and hot update services, which no
// registry serves. Each value comes straight from Android's own API; crash reports go to Logcat,
// as there is no crash reporting service here.
package com.applovia.mediation.gamemoven.obf

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.Display
import com.applovia.mediation.gamemoven.GameSDK
import com.applovia.mediation.gamemoven.utils.VibratorType
import com.applovia.mediation.gamemoven.utils.hotupdate.HotUpdateConfig
import com.applovia.mediation.gamemoven.utils.hotupdate.HotUpdateManager
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import java.util.TimeZone
import java.util.zip.ZipFile

object DeviceServices {
    private const val TAG = "GameSDKDevice"
    private const val HOT_UPDATE_DIR = "hotupdate"

    private val app: Context
        get() = checkNotNull(GameSDK.app) { "GameSDK is not initialized" }

    private inline fun <reified T : Any> service(): T = checkNotNull(app.getSystemService(T::class.java))

    private val displayMetrics get() = app.resources.displayMetrics

    private val activityManager get() = service<ActivityManager>()

    private val networkCapabilities: NetworkCapabilities?
        get() = service<ConnectivityManager>().let { it.getNetworkCapabilities(it.activeNetwork) }

    private fun flag(value: Boolean) = if (value) "1" else "0"

    private fun systemDimen(name: String): Int {
        val id = app.resources.getIdentifier(name, "dimen", "android")
        return if (id == 0) 0 else app.resources.getDimensionPixelSize(id)
    }

    val deviceId: String
        get() = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    val statusBarHeight: Int get() = systemDimen("status_bar_height")
    val navigationBarHeight: Int get() = systemDimen("navigation_bar_height")
    val sceneSize: String get() = "${displayMetrics.widthPixels}x${displayMetrics.heightPixels}"
    val dpi: String get() = displayMetrics.densityDpi.toString()
    val updateRate: String
        get() = service<DisplayManager>().getDisplay(Display.DEFAULT_DISPLAY).refreshRate.toString()
    val osInfo: String get() = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
    val cpuInfo: String get() = Build.SUPPORTED_ABIS.joinToString(",")
    val memoryCapacity: String
        get() = ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }.totalMem.toString()

    val jailbrokenInfo: String
        get() = flag(listOf("/system/bin/su", "/system/xbin/su", "/sbin/su").any { File(it).exists() })
    val virtualMachineInfo: String
        get() = flag(Build.FINGERPRINT.contains("vbox") || Build.HARDWARE.contains("vbox"))
    val hookInfo: String
        get() = flag(runCatching { Class.forName("de.robv.android.xposed.XposedBridge") }.isSuccess)
    val emulatorInfo: String
        get() = flag(Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE in setOf("goldfish", "ranchu"))

    fun getInstallTime(): String = app.packageManager.getPackageInfo(app.packageName, 0).firstInstallTime.toString()

    fun getSignHash(): String {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        val cert = info.signingInfo?.apkContentsSigners?.firstOrNull() ?: return ""
        return MessageDigest.getInstance("SHA-256").digest(cert.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    @Suppress("DEPRECATION")
    fun getInstallSource(): String = app.packageManager.getInstallerPackageName(app.packageName).orEmpty()

    fun launcher(url: String) = start(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    fun openSetting() =
        start(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.packageName, null)))

    private fun start(intent: Intent) = app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    fun getLocale(): Locale = Locale.getDefault()
    val timezone: String get() = TimeZone.getDefault().id
    val countryCode: String get() = Locale.getDefault().country
    val languageCode: String get() = Locale.getDefault().language

    fun isActuallyOnline(): Boolean =
        networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true

    val networkAvailable: String
        get() {
            val caps = networkCapabilities ?: return "none"
            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                else -> "other"
            }
        }

    fun getOpenGlInfo(): String = activityManager.deviceConfigurationInfo.glEsVersion

    /** Naming the GPU needs a GL context, which this stand-in does not make. */
    fun getGpuInfo(): String = Build.HARDWARE

    fun vibrate(type: VibratorType) = service<Vibrator>()
        .vibrate(VibrationEffect.createOneShot(type.durationMs, VibrationEffect.DEFAULT_AMPLITUDE))

    fun collectAllDeviceInfo(): Map<String, Any> = mapOf(
        "deviceId" to deviceId,
        "statusBarHeight" to statusBarHeight,
        "navigationBarHeight" to navigationBarHeight,
        "sceneSize" to sceneSize,
        "dpi" to dpi,
        "updateRate" to updateRate,
        "osInfo" to osInfo,
        "cpuInfo" to cpuInfo,
        "memoryCapacity" to memoryCapacity,
        "jailbrokenInfo" to jailbrokenInfo,
        "virtualMachineInfo" to virtualMachineInfo,
        "hookInfo" to hookInfo,
        "emulatorInfo" to emulatorInfo,
        "networkAvailable" to networkAvailable,
    )

    fun recordException(err: Throwable) = Log.e(TAG, "recordException", err)

    fun recordCocosException(stackTrace: String?, msg: String?, reason: String?) =
        Log.e(TAG, "recordCocosException msg=$msg reason=$reason\n$stackTrace")

    fun log(msg: String) = Log.i(TAG, msg)

    /** Unpacks filesDir/hotupdate.zip into filesDir/hotupdate. */
    fun unzipHotUpdate(context: Context, onComplete: ((success: Boolean, path: String) -> Unit)?) {
        val zip = File(context.filesDir, "$HOT_UPDATE_DIR.zip")
        val dir = File(context.filesDir, HOT_UPDATE_DIR)
        val unpacked = zip.exists() && runCatching {
            ZipFile(zip).use { archive ->
                for (entry in archive.entries()) {
                    val out = File(dir, entry.name)
                    check(out.canonicalPath.startsWith(dir.canonicalPath + File.separator))
                    if (entry.isDirectory) {
                        out.mkdirs()
                        continue
                    }
                    out.parentFile?.mkdirs()
                    archive.getInputStream(entry).use { input -> out.outputStream().use { input.copyTo(it) } }
                }
            }
        }.isSuccess
        onComplete?.invoke(unpacked, if (unpacked) dir.path else "")
    }

    fun getHotUpdatePath(context: Context): String? =
        File(context.filesDir, HOT_UPDATE_DIR).takeIf { it.exists() }?.path

    fun createHotUpdateManager(config: HotUpdateConfig): HotUpdateManager = HotUpdateManager(config)
}
