/*
 * Builds a BannerView for each banner platform view Flutter creates, sharing one messenger;
 * StandardMessageCodec-decoded arguments are cast to a map, and null stays null.
 */
package com.obsalix.flutter_ad

import android.content.Context
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class BannerViewFactory(val messenger: BinaryMessenger) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        return BannerView(context, messenger, viewId, args as Map<String, Any>?)
    }
}
