// Stand-in for Flutter's io.flutter.plugin.common (no Flutter here): calls pass as objects, with no codec and no bytes.
package io.flutter.plugin.common

import android.app.Activity
import io.flutter.plugin.platform.PlatformViewRegistry

interface BinaryMessenger {
    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?)
    /** A call from the platform to Dart. */
    fun send(channel: String, call: MethodCall)
}

class MethodCall(val method: String, val arguments: Any?)

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) = messenger.setMethodCallHandler(name, handler)

    /**
     * Only hands the call object over. Flutter's channel encodes it with its codec first.
     */
    fun invokeMethod(method: String, arguments: Any?) = messenger.send(name, MethodCall(method, arguments))
}

class StandardMessageCodec private constructor() {
    companion object {
        val INSTANCE = StandardMessageCodec()
    }
}

interface PluginRegistry {
    interface Registrar {
        fun messenger(): BinaryMessenger
        fun platformViewRegistry(): PlatformViewRegistry
        fun activity(): Activity?
    }
}
