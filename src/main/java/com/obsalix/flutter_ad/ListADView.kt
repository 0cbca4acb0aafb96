/*
 * Places a FuMiAd native ad in a Flutter platform view used for list ads. Construction creates a
 * full-width RelativeLayout, registers a method channel keyed by the view id, and requests the
 * native ad into that layout through MyAppliction's stored activity. The listener forwards the
 * shown ad's size and a close event to Dart over that channel, and dispose removes the handler.
 */
package com.obsalix.flutter_ad

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import pro.dxys.fumiad.FuMiAd
import pro.dxys.fumiad.FumiNativeAdListener

class ListADView(context: Context, messenger: BinaryMessenger, viewId: Int, args: Map<String, Any>?) : PlatformView, MethodChannel.MethodCallHandler {
    val layout: RelativeLayout = RelativeLayout(context)
    private lateinit var channel: MethodChannel

    init {
        layout.setLayoutParams(RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
        // The view id suffix keeps each list ad's channel apart from other instances, and the
        // prefix keeps it apart from banner channels.
        channel = MethodChannel(messenger, "com.flutter.guide.ListADView_$viewId")
        channel.setMethodCallHandler(this)
        // The ad is attached through MyAppliction's last-started activity, not the given context;
        // it is null if none has started yet or that one was destroyed.
        val activity = MyAppliction.sActivity
        Log.e("aaaaa", context.resources.toString())
        Log.e("aaaaa", MyAppliction.sActivity.toString())

        FuMiAd.addNativeAd( activity, layout,false,object : FumiNativeAdListener {
            override fun onAdShow() {
                Log.e("fumiad", "onAdShow")
                Log.e("fumiad", "【getHeight】:" + layout.height.toString())
                // Reports the layout's pixel height and width under "size" as soon as the ad
                // shows, using whatever layout pass has happened by then.
                channel.invokeMethod("size", hashMapOf("height" to layout.height, "width" to layout.width))
            }

            override fun onError(error: String) {          // 获取广告失败
                Log.e("fumiad", "onError:" + error)
            }

            override fun onAdClose() {    // 广告位关闭时的回调
                Log.e("fumiad", "onAdClose")
                // Dart receives "onClose" with no arguments; the layout itself is not removed or
                // cleared here.
                channel.invokeMethod("onClose", null)
            }

            override fun onAdClick() {
                Log.e("fumiad", "onAdClick")
            }
        })
    }

    override fun getView(): View {
        return layout
    }

    /**
     * Returns the Activity behind a Context. That is the context itself if it is one, or null for
     * an Application or Service. Otherwise it is the first Activity found by following
     * getBaseContext through nested ContextWrappers, or null when the chain ends.
     */
    fun getActivityFromContext(context: Context?): Activity? {
        var ctx = context ?: return null
        if (ctx is Activity) {
            return ctx
        }
        if (ctx is Application || ctx is Service) {
            return null
        }
        while (ctx is ContextWrapper) {
            ctx = ctx.getBaseContext()
            if (ctx is Activity) {
                return ctx
            }
        }
        return null
    }


    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

    }

    override fun dispose() {
        channel.setMethodCallHandler(null)
    }
}
