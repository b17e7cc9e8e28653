package t5

import io.flutter.embedding.engine.FlutterJNI

/**
 * The engine's FlutterJNI that display metrics are reported to.
 */
class c_2(@JvmField val a: FlutterJNI)
