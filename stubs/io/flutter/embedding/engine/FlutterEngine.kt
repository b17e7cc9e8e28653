// Stand-in for Flutter's FlutterEngine: holds the messenger to the Dart side and the JNI bridge.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngine(context: Context) {
    val dartExecutor = DartExecutor()
    val flutterJNI = FlutterJNI()
}
