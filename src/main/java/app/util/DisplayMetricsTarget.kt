package app.util

import io.flutter.embedding.engine.FlutterJNI

/**
 * The engine's FlutterJNI that display metrics are reported to.
 */
class DisplayMetricsTarget(@JvmField val flutterJNI: FlutterJNI)
