package com.facebook.internal

/**
 * A feature-check callback: b is told whether the feature is enabled.
 */
interface o_2 {
    fun b(enabled: Boolean)
}
