package extractors

interface MediaExtractor {
    /**
     * The extractor doing the work; a wrapper gives the one it wraps.
     */
    fun getUnderlyingExtractor(): MediaExtractor = this
}
