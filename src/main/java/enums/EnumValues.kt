package enums

import com.google.firebase.firestore.AggregateSource

object EnumValues {
    /** Kind 1, the only one asked for, is AggregateSource. */
    @JvmStatic
    fun values(kind: Int): Array<AggregateSource> = AggregateSource.values()

    @JvmStatic
    fun ordinal(e: Enum<*>): Int = e.ordinal
}
