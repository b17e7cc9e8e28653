// Stand-in for Flutter's StandardMessageCodec: the stand-in messenger passes objects as they are,
// so nothing is encoded.
package io.flutter.plugin.common

class StandardMessageCodec private constructor() {
    companion object {
        @JvmField
        val INSTANCE = StandardMessageCodec()
    }
}
