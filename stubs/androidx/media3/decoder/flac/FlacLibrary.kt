// Stand-in for media3's FLAC decoder module (not served): its native library is not here, so it
// never loads.
package androidx.media3.decoder.flac

object FlacLibrary {
    @JvmStatic
    fun isAvailable(): Boolean = false
}
