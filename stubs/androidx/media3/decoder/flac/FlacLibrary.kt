// Stand-in for media3's FLAC decoder module (not served): it tells whether the module's native
// library loads, which it doesn't here, as no such library ships.
package androidx.media3.decoder.flac

object FlacLibrary {
    private val loaded = try {
        System.loadLibrary("flacJNI")
        true
    } catch (e: UnsatisfiedLinkError) {
        false
    }

    @JvmStatic
    fun isAvailable(): Boolean = loaded
}
