// Stand-in for Flutter's io.flutter.plugin.platform (no Flutter here): the engine's platform view registry.
package io.flutter.plugin.platform

import android.app.Activity
import android.content.Context
import android.view.View
import io.flutter.plugin.common.StandardMessageCodec

interface PlatformView {
    fun getView(): View
    fun dispose()
}

abstract class PlatformViewFactory(createArgsCodec: StandardMessageCodec) {
    abstract fun create(context: Context, viewId: Int, args: Any?): PlatformView
}

interface PlatformViewRegistry {
    fun registerViewFactory(viewType: String, factory: PlatformViewFactory)
}

class PlatformViewsController(private val activity: Activity) : PlatformViewRegistry {
    private val factories = HashMap<String, PlatformViewFactory>()

    override fun registerViewFactory(viewType: String, factory: PlatformViewFactory) {
        // Replaces an earlier factory for the type. Flutter's registry keeps the first and returns
        // false.
        factories[viewType] = factory
    }

    /** What Dart's AndroidView asks for: the registered factory builds the view, added to the activity's content. */
    fun createView(viewType: String, viewId: Int, args: Any?): PlatformView {
        val view = factories.getValue(viewType).create(activity, viewId, args)
        activity.addContentView(view.getView(), view.getView().layoutParams)
        return view
    }
}
