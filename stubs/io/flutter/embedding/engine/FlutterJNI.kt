// Stand-in for Flutter's FlutterJNI: keeps the display metrics it is given instead of passing them
// to a native engine.
package io.flutter.embedding.engine

class FlutterJNI {
    var displayId = -1
    var width = 0f
    var height = 0f
    var density = 0f

    fun updateDisplayMetrics(displayId: Int, width: Float, height: Float, density: Float) {
        this.displayId = displayId
        this.width = width
        this.height = height
        this.density = density
    }
}
