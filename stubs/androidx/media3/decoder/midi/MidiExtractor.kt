// Stand-in for media3's MIDI decoder module (not served): the extractor it provides.
package androidx.media3.decoder.midi

import extractors.MediaExtractor

class MidiExtractor : MediaExtractor
