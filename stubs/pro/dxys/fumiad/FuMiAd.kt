// Stand-in for the FuMi ad SDK (an ad service, not had here): it serves no ads, only a plain placeholder.
package pro.dxys.fumiad

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

interface FumiBannerListener {
    fun onAdShow()
    fun onError(error: String)
    fun onAdClose()
    fun onAdClick()
}
typealias FumiNativeAdListener = FumiBannerListener
typealias FumiAdDialogNoTimeListener = FumiBannerListener
typealias FumiSplashListener = FumiBannerListener

interface FumiRewardVideoListener {
    fun onAdClose(isCompleteViewingMaterial: Boolean)
    fun onReward()
    fun onError(error: String)
    fun onAdClick()
    fun onAdLoad(rewardVideoHolder: FuMiAd.RewardVideoHolder)
    fun onAdShow()
    fun onVideoCached(rewardVideoHolder: FuMiAd.RewardVideoHolder)
    fun onVideoComplete()
}

object FuMiAd {
    private var appId: String? = null

    class RewardVideoHolder

    fun init(context: Context, appId: String) {
        this.appId = appId
    }

    fun addBanner(activity: Activity?, container: ViewGroup, listener: FumiBannerListener) =
        show(activity, container, 150, listener)

    fun addNativeAd(activity: Activity?, container: ViewGroup, option: Boolean, listener: FumiNativeAdListener) =
        show(activity, container, 150, listener)

    fun showSplash(activity: Activity?, container: ViewGroup, listener: FumiSplashListener) =
        show(activity, container, ViewGroup.LayoutParams.MATCH_PARENT, listener)

    fun showAdDialogNoTime(activity: Activity?, listener: FumiAdDialogNoTimeListener) {
        if (!refused(activity, listener::onError)) dialog(activity!!, listener::onAdClick, listener::onAdShow, listener::onAdClose)
    }

    /** Plays for 15 s on the main looper; closing reports whether the video completed. */
    fun showRewardVideoAutoStart(activity: Activity?, listener: FumiRewardVideoListener) {
        if (refused(activity, listener::onError)) return
        val holder = RewardVideoHolder()
        listener.onAdLoad(holder)
        listener.onVideoCached(holder)
        var completed = false
        val handler = Handler(Looper.getMainLooper())
        dialog(activity!!, listener::onAdClick, listener::onAdShow) {
            handler.removeCallbacksAndMessages(null)
            listener.onAdClose(completed)
        }
        handler.postDelayed({
            completed = true
            listener.onVideoComplete()
            listener.onReward()
        }, 15_000)
    }

    private fun dialog(activity: Activity, onClick: () -> Unit, onShow: () -> Unit, onClose: () -> Unit) = Dialog(activity).apply {
        setContentView(place(FrameLayout(activity), 300, onClick, this::dismiss))
        setOnShowListener { onShow() }
        setOnDismissListener { onClose() }
        show()
    }

    private fun refused(activity: Activity?, onError: (String) -> Unit): Boolean {
        val why = if (appId == null) "FuMiAd.init was not called" else if (activity == null || activity.isFinishing) "no running activity" else return false
        onError(why)
        return true
    }

    private fun show(activity: Activity?, container: ViewGroup, height: Int, listener: FumiBannerListener) {
        if (refused(activity, listener::onError)) return
        place(container, height, listener::onAdClick, listener::onAdClose)
        container.post { listener.onAdShow() }
    }

    /** The placeholder: a coloured "Ad" and a close control "×" that removes both. */
    private fun place(container: ViewGroup, height: Int, onClick: () -> Unit, onClose: () -> Unit): ViewGroup {
        val ad = TextView(container.context)
        ad.text = "Ad"
        ad.gravity = Gravity.CENTER
        ad.setTextColor(Color.BLACK)
        ad.setBackgroundColor(Color.rgb(255, 193, 7))
        ad.setOnClickListener { onClick() }
        val close = TextView(container.context)
        close.text = "×"
        close.setTextColor(Color.WHITE)
        close.setBackgroundColor(Color.DKGRAY)
        close.setOnClickListener {
            container.removeView(ad)
            container.removeView(close)
            onClose()
        }
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, height)
        container.addView(close, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return container
    }
}
