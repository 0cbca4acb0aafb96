// The start (run by the README's start command, not a test): plays the hosts' part. Robolectric
// launches MainActivity; as Dart, this calls "flutter_ad" and creates both views through the
// engine, printing each reply and each message Dart receives.
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obsalix.flutter_ad.StartActivity
import com.ralverel.html.MainActivity
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Dart's side of one call: keeps and prints each answer. */
class Reply(private val call: String) : MethodChannel.Result {
    /**
     * Every answer is kept in arrival order. The tests compare this list with one-entry lists, so
     * a call that is answered twice shows up as a failure.
     */
    val answers = mutableListOf<String>()
    private fun answer(text: String) {
        answers.add(text)
        println("$call -> $text")
    }
    override fun success(result: Any?) = answer("success($result)")
    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = answer("error($errorCode, $errorMessage)")
    override fun notImplemented() = answer("notImplemented")
}

/** The first view showing [text] under [view], if any. */
fun find(view: View, text: String): TextView? =
    if (view is TextView && view.text == text) view
    else (0 until ((view as? ViewGroup)?.childCount ?: 0)).firstNotNullOfOrNull { find((view as ViewGroup).getChildAt(it), text) }

/**
 * Throws when no view shows the text, so a missing close control stops the run.
 */
fun tap(view: View, text: String) = find(view, text)!!.performClick()

/**
 * Advances Robolectric's main-looper clock and runs every task that falls due, such as the reward
 * video's 15-second completion.
 */
fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

@RunWith(RobolectricTestRunner::class)
class FlutterAdExample {
    @Test
    fun run() {
        // setup() drives the activity through onCreate, where the engine is built and the plugin
        // is registered.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val engine = activity.flutterEngine
        val dart = engine.dartExecutor
        for (method in listOf("getPlatformVersion", "showDialog", "showReward", "someOtherMethod")) {
            dart.invokeMethod("flutter_ad", method, null, Reply(method))
        }
        println("dialogs showing: " + ShadowDialog.getShownDialogs().count { it.isShowing })
        // Fifteen seconds let the reward's delayed completion run before its dialog, the latest
        // one shown, is closed.
        idle(15)
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "×")
        idle()
        for ((type, id) in listOf("banner_view" to 1, "listad_view" to 2)) {
            // Distinct ids give the two views distinct channels.
            val view = engine.platformViewsController.createView("plugins.flutter.io/$type", id, null)
            idle()
            // Closing the placeholder makes the view send onClose to Dart, after the size it sent
            // on layout.
            tap(view.getView(), "×")
            idle()
        }
        dart.received.forEach { (channel, call) -> println("Dart got on $channel: ${call.method} ${call.arguments}") }
        dart.invokeMethod("flutter_ad", "showSplash", null, Reply("showSplash"))
        // Robolectric records started activities instead of launching them, so the intent that
        // showSplash sent is taken from the shadow and built by hand.
        val splash = Robolectric.buildActivity(StartActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        idle()
        val ad = find(splash.get().window.decorView, "Ad")!!
        println("StartActivity shows \"${ad.text}\", ${ad.width}x${ad.height} px")
        // The tap reaches the listener's onAdClose, which finishes the splash.
        tap(splash.get().window.decorView, "×")
        println("StartActivity finishing after close: ${splash.get().isFinishing}")
    }
}
