/*
 * Adding FlutterAdPlugin through the engine's plugin registry attaches it to that engine as part
 * of the add.
 */
package io.flutter.plugins

import com.obsalix.flutter_ad.FlutterAdPlugin
import io.flutter.embedding.engine.FlutterEngine

/**
 * Registers the app's plugins with the engine; FlutterActivity calls it by reflection.
 */
object GeneratedPluginRegistrant {
    @JvmStatic
    fun registerWith(flutterEngine: FlutterEngine) {
        flutterEngine.plugins.add(FlutterAdPlugin())
    }
}
