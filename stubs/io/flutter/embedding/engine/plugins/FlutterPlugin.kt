// Stand-in for Flutter's FlutterPlugin (no Flutter here).
package io.flutter.embedding.engine.plugins

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformViewRegistry

interface FlutterPlugin {
    /**
     * Lacks Flutter's application context, texture registry and assets.
     */
    class FlutterPluginBinding(val flutterEngine: FlutterEngine, val binaryMessenger: BinaryMessenger, val platformViewRegistry: PlatformViewRegistry)

    fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPluginBinding)
}
