/*
 * Robolectric tests of the ad plugin on the stubbed engine. Each test gets a fresh MainActivity
 * whose engine has the plugin registered, then plays Dart by invoking "flutter_ad" methods. It
 * compares what Reply collected, or what Dart received, with expected lists. Reply, find, tap and
 * idle come from FlutterAdExample.kt, and idle must run after any call whose answer or message is
 * posted or delayed.
 */
import android.app.Activity
import android.app.Service
import android.content.ContextWrapper
import android.content.Intent
import com.obsalix.flutter_ad.BannerView
import com.obsalix.flutter_ad.FlutterAdPlugin
import com.obsalix.flutter_ad.ListADView
import com.obsalix.flutter_ad.MyAppliction
import com.obsalix.flutter_ad.StartActivity
import com.ralverel.html.MainActivity
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.platform.PlatformViewsController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FlutterAdPluginTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    /**
     * Both are var so the registrar test can swap in a bare messenger and view controller, which
     * call and createView then use.
     */
    private var dart = activity.flutterEngine.dartExecutor
    private var views = activity.flutterEngine.platformViewsController

    /**
     * Returns the live list, so answers that come later, as the reward's do after idling, still
     * land in it.
     */
    private fun call(method: String) = Reply(method).also { dart.invokeMethod("flutter_ad", method, null, it) }.answers

    /**
     * Fifteen seconds let the delayed completion run before the close, giving success(true).
     * Fourteen close it early, giving success(false).
     */
    private fun reward(seconds: Long): List<String> {
        val answers = call("showReward")
        idle(seconds)
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "×")
        idle()
        return answers
    }

    @Test
    fun appStartsWithPluginOnTheEngine() {
        assertTrue(RuntimeEnvironment.getApplication() is MyAppliction)
        assertSame(activity.application, MyAppliction.context)
        assertSame(activity, MyAppliction.sActivity)
        assertEquals(listOf("success(Android 15)"), call("getPlatformVersion"))
        assertEquals(listOf("notImplemented"), call("someOtherMethod"))
    }

    @Test
    fun showSplashStartsStartActivityThatFinishesOnClose() {
        assertEquals(listOf("success(null)"), call("showSplash"))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(StartActivity::class.java.name, intent.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
        val splash = Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
        idle()
        assertTrue(find(splash.window.decorView, "Ad")!!.height > 0)
        tap(splash.window.decorView, "×")
        assertTrue(splash.isFinishing)
    }

    @Test
    fun showDialogShowsAnAd() {
        assertEquals(listOf("success(null)"), call("showDialog"))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun showRewardAnswersOnceFromTheListener() {
        assertEquals(listOf("success(true)"), reward(15))
        assertEquals(listOf("success(false)"), reward(14))
        // Once the activity is finishing, the stub refuses the reward, which this test expects as
        // error 101.
        activity.finish()
        assertEquals(listOf("error(101, no running activity)"), call("showReward"))
        // A second plugin on the same messenger takes over the channel, as the stub keeps one
        // handler per name. It then moves to a fresh activity through a config change.
        val plugin = FlutterAdPlugin()
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(activity.flutterEngine, dart, views))
        plugin.onAttachedToActivity(ActivityPluginBinding(activity))
        plugin.onDetachedFromActivityForConfigChanges()
        plugin.onReattachedToActivityForConfigChanges(ActivityPluginBinding(Robolectric.buildActivity(MainActivity::class.java).setup().get()))
        // Passes only if the plugin now uses the reattached activity instead of the finished one.
        assertEquals(listOf("success(true)"), reward(15))
    }

    @Test
    fun viewsSendSizeAfterLayoutThenOnClose() {
        for ((type, channel) in listOf("banner_view" to "com.flutter.guide.BannerADView_7", "listad_view" to "com.flutter.guide.ListADView_7")) {
            // Cleared so only this view's messages are compared.
            dart.received.clear()
            val view = views.createView("plugins.flutter.io/$type", 7, null).getView()
            idle()
            tap(view, "×")
            val sent = dart.received.map { (name, call) -> "$name ${call.method} ${call.arguments}" }
            // Exactly two messages are expected: size first, with the laid-out width and height,
            // then onClose. The channel name carries the view id 7.
            assertEquals(listOf("$channel size {width=${view.width}, height=${view.height}}", "$channel onClose null"), sent)
            assertTrue(view.height > 0 && view.width > 0)
        }
    }

    @Test
    fun registrarPathServesTheRegistrarsActivity() {
        var registrarActivity: Activity? = null
        val registrar = object : PluginRegistry.Registrar {
            override fun messenger() = dart
            override fun platformViewRegistry() = views
            override fun activity() = registrarActivity
        }
        // A fresh messenger has no handler from the engine's plugin, so only what registerWith
        // sets up answers below.
        dart = DartExecutor()
        views = PlatformViewsController(activity)
        FlutterAdPlugin.registerWith(registrar)
        // With the registrar giving no activity, showReward is expected to fail with code 102.
        assertEquals(listOf("error(102, 广告加载失败)"), call("showReward"))
        registrarActivity = activity
        // Registering again replaces the handler, now with the registrar's activity.
        FlutterAdPlugin.registerWith(registrar)
        assertEquals(listOf("success(null)"), call("showDialog"))
        assertEquals(listOf("success(true)"), reward(15))
        assertEquals(listOf("success(null)"), call("showSplash"))
        views.createView("plugins.flutter.io/listad_view", 1, null)
        idle()
        // single() also checks that nothing but the size was sent, since the list view was never
        // closed.
        assertEquals("size", dart.received.single().second.method)
    }

    @Test
    fun detachLeavesTheChannelNotImplemented() {
        // destroy ends in the stub's onDestroy, which detaches every plugin, so the expected
        // answer is notImplemented.
        controller.destroy()
        assertEquals(listOf("notImplemented"), call("getPlatformVersion"))
    }

    @Test
    fun getActivityFromContextUnwrapsToAnActivityOrNull() {
        val banner = views.createView("plugins.flutter.io/banner_view", 1, null) as BannerView
        val list = views.createView("plugins.flutter.io/listad_view", 2, null) as ListADView
        val app = activity.application
        val service = object : Service() { override fun onBind(intent: Intent?) = null }
        for (find in listOf(banner::getActivityFromContext, list::getActivityFromContext)) {
            assertSame(activity, find(ContextWrapper(ContextWrapper(activity))))
            // None of these is or wraps an activity, so each should give null.
            for (none in listOf(null, app, service, ContextWrapper(app))) assertNull(find(none))
        }
    }
}
