package app.util

/** The capacity of a hash map meant for [expectedSize] entries at load factor 0.75. */
fun mapCapacity(expectedSize: Int) =
    if (expectedSize < 3) expectedSize + 1
    else if (expectedSize < 1 shl 30) (expectedSize / 0.75f + 1f).toInt()
    else Int.MAX_VALUE
