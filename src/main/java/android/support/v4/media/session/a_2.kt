package android.support.v4.media.session

object a_2 {
    /**
     * The failed result of a call.
     */
    @JvmStatic
    fun e(exception: Throwable): Result<Nothing> = Result.failure(exception)
}
