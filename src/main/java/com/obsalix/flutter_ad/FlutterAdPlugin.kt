/*
 * Connects Dart to the FuMiAd SDK over the "flutter_ad" channel and registers the banner and list
 * ad platform view types. Engine attachment sets up the channel and both view factories. Activity
 * attachment stores the activity that the splash, dialog and reward calls need, so those calls
 * must come after it. Each incoming call is routed by method name: most are answered at once, but
 * the reward video answers only when the SDK reports a close or an error. registerWith repeats the
 * same setup for the Registrar embedding.
 */
package com.obsalix.flutter_ad

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import pro.dxys.fumiad.FuMiAd
import pro.dxys.fumiad.FumiAdDialogNoTimeListener
import pro.dxys.fumiad.FumiRewardVideoListener

class FlutterAdPlugin: FlutterPlugin, MethodChannel.MethodCallHandler,  ActivityAware {
  private lateinit var channel : MethodChannel
  /**
   * This is set in onAttachedToActivity or on reattach, or from the Registrar. A call that reaches
   * it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var activity: Activity

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The command channel uses the engine's Dart executor, while the view factories get the
    // binding's binary messenger for their per-view channels.
    channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "flutter_ad")
    channel.setMethodCallHandler(this)
    val messenger = flutterPluginBinding.binaryMessenger
    flutterPluginBinding.platformViewRegistry.registerViewFactory("plugins.flutter.io/banner_view",
            BannerViewFactory(messenger)
    )

    flutterPluginBinding.platformViewRegistry.registerViewFactory("plugins.flutter.io/listad_view",
            ListADViewFactory(messenger)
    )
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    if (call.method == "getPlatformVersion") {
      // Answers with a string such as "Android 13", built from the device's release name.
      result.success("Android ${Build.VERSION.RELEASE}")
    } else if(call.method == "showSplash")  {
      // Starts StartActivity in a new task and answers success(null).
      Intent(activity, StartActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(this)
      }
      result.success(null)
    } else if(call.method == "showDialog"){
      // success(null) is sent right after the show request, before the SDK reports show, close or
      // error; those outcomes only reach the log.
      FuMiAd.showAdDialogNoTime( activity,object : FumiAdDialogNoTimeListener {
        override fun onAdShow() {
          Log.e("fumiad", "onAdShow")
        }

        override fun onError(error: String) {        // 其他加载失败, 错误信息
          Log.e("fumiad", "onError:" + error)
        }

        override fun onAdClose() {  }

        override fun onAdClick() {
          Log.e("fumiad", "onAdClick")
        }
      })
      result.success(null)
    }else if(call.method == "showReward"){
      // The reply waits for the listener. onAdClose answers with whether the viewer completed the
      // material, and onError answers with code "101" and the SDK message. If starting the video
      // throws, code "102" is sent instead.
      try {
        FuMiAd.showRewardVideoAutoStart( activity,object : FumiRewardVideoListener {          // 视频关闭时的回调
          override fun onAdClose(isCompleteViewingMaterial: Boolean) {
            Log.e("tag", "onClose:$isCompleteViewingMaterial")
            result.success(isCompleteViewingMaterial)
          }
          override fun onReward() { Log.e("tag", "onReward") }
          override fun onError(error: String) {
            Log.e("tag", "onError:$error")
            result.error("101",error,null)
          }
          override fun onAdClick() {
          }
          override fun onAdLoad(rewardVideoHolder: FuMiAd.RewardVideoHolder) {
          }
          override fun onAdShow() {
          }
          override fun onVideoCached(rewardVideoHolder: FuMiAd.RewardVideoHolder) {
          }
          override fun onVideoComplete() {}
        })
      }catch (e:Exception){
        result.error("102","广告加载失败",null)
      }
    }else {
      // Any other method name is reported back to Dart as not implemented.
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Only the command channel is unhooked here; the registered view factories are not touched.
    channel.setMethodCallHandler(null)
  }
  /**
   * Here and on a reattach after a config change, activity takes the binding's activity.
   */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
  }
  override fun onDetachedFromActivityForConfigChanges() {

  }
  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity
  }
  override fun onDetachedFromActivity() {

  }

  companion object {
    /**
     * Registration path for the Registrar API; it uses the same channel name and view types as
     * onAttachedToEngine; the plugin gets the registrar's activity.
     */
    @JvmStatic
    fun registerWith(registrar: PluginRegistry.Registrar) {
      val channel = MethodChannel(registrar.messenger(), "flutter_ad")
      // When registrar.activity() is null the let block is skipped, so activity stays unset.
      channel.setMethodCallHandler(FlutterAdPlugin().apply { registrar.activity()?.let { activity = it } })
      registrar.platformViewRegistry().registerViewFactory(
              "plugins.flutter.io/banner_view", BannerViewFactory(registrar.messenger()))

      registrar.platformViewRegistry().registerViewFactory(
              "plugins.flutter.io/listad_view", ListADViewFactory(registrar.messenger()))

    }
  }
}
