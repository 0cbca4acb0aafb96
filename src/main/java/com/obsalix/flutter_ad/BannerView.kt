/*
 * Shows a FuMiAd banner inside a Flutter platform view. The constructor builds a full-width
 * RelativeLayout, opens a method channel named after the view id, and asks FuMiAd to fill the
 * layout through the activity stored in MyAppliction. The ad listener reports back to Dart on that
 * same channel, sending the layout size once the ad shows and an event when it closes. getView
 * hands the layout to Flutter, and dispose unhooks the channel handler.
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
import pro.dxys.fumiad.FumiBannerListener

class BannerView(context: Context, messenger: BinaryMessenger, viewId: Int, args: Map<String, Any>?) : PlatformView, MethodChannel.MethodCallHandler {
    val layout: RelativeLayout = RelativeLayout(context)
    private lateinit var channel: MethodChannel

    init {
        layout.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Appending viewId gives each banner instance its own channel, so the Dart side must
        // listen on the name built from the same id to get this view's events.
        channel = MethodChannel(messenger, "com.flutter.guide.BannerADView_$viewId")
        channel.setMethodCallHandler(this)
        // The ad is attached through the activity MyAppliction last saw start, not through the
        // context passed in; it is null if no activity has started yet or that one was destroyed.
        val activity = MyAppliction.sActivity
        Log.e("aaaaa", context.resources.toString())
        Log.e("aaaaa", MyAppliction.sActivity.toString())
        FuMiAd.addBanner(activity, layout, object : FumiBannerListener { override fun onAdShow() {
            Log.e("fumiad", "onAdShow")
            Log.e("fumiad", "【getHeight】:" + layout.height.toString())
            // Sends "size" as a map with height and width keys, holding the layout's pixel size at
            // the moment this callback runs.
            channel.invokeMethod("size", hashMapOf("height" to layout.height, "width" to layout.width))
        }

            override fun onError(error: String) {
                Log.e("fumiad", "onError:" + error) // 获取广告失败
            }

            override fun onAdClose() { // 广告位关闭时的回调
                Log.e("fumiad", "onAdClose")
                // Dart gets "onClose" with no arguments.
                channel.invokeMethod("onClose", null)
                Log.e("fumiad", "onAdClose")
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
     * Walks a Context back to its Activity. It returns the context itself if it is one, and null
     * for an Application or Service. Otherwise it unwraps ContextWrapper base contexts until an
     * Activity turns up, or returns null when the chain ends at a non-wrapper.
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
