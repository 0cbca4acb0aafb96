// Stand-in for Flutter's ActivityAware and ActivityPluginBinding (no Flutter here).
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity

/**
 * Flutter's binding also takes activity-result and permission listeners.
 */
class ActivityPluginBinding(val activity: Activity)

interface ActivityAware {
    fun onAttachedToActivity(binding: ActivityPluginBinding)
    fun onDetachedFromActivityForConfigChanges()
    fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding)
    fun onDetachedFromActivity()
}
