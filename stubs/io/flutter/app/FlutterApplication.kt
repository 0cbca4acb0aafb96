// Stand-in for Flutter's FlutterApplication (no Flutter here).
package io.flutter.app

import android.app.Application

/**
 * Empty, unlike Flutter's FlutterApplication, which starts the Flutter loader in onCreate.
 */
open class FlutterApplication : Application()
