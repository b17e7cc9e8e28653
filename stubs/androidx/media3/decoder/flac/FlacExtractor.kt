// Stand-in for media3's FLAC decoder module (not served): the extractor it provides.
package androidx.media3.decoder.flac

import extractors.MediaExtractor

class FlacExtractor(flags: Int) : MediaExtractor
