/*
 * Android activity hosting the Flutter UI, keeping FlutterActivity's default behaviour unchanged.
 */
package com.ralverel.html

import io.flutter.embedding.android.FlutterActivity

class MainActivity: FlutterActivity()
