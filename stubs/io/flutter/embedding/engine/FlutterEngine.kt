// Stand-in for Flutter's FlutterEngine (no Flutter here): it runs no Dart; it holds the messenger, the views and the plugins.
package io.flutter.embedding.engine

import android.app.Activity
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.platform.PlatformViewsController

class FlutterEngine(val activity: Activity) {
    val dartExecutor = DartExecutor()
    val platformViewsController = PlatformViewsController(activity)
    val plugins = Plugins()

    inner class Plugins {
        private val added = mutableListOf<FlutterPlugin>()
        private val binding = FlutterPlugin.FlutterPluginBinding(this@FlutterEngine, dartExecutor, platformViewsController)

        fun add(plugin: FlutterPlugin) {
            added.add(plugin)
            plugin.onAttachedToEngine(binding)
            if (plugin is ActivityAware) plugin.onAttachedToActivity(ActivityPluginBinding(activity))
        }

        fun removeAll() {
            // Never calls onDetachedFromActivity, which Flutter's engine calls first on an
            // attached ActivityAware plugin.
            added.forEach { it.onDetachedFromEngine(binding) }
            added.clear()
        }
    }

    fun destroy() = plugins.removeAll()
}
