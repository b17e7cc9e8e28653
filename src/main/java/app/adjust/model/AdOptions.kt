/*
 * Impression token and callback for full ads, both nullable.
 */
package app.adjust.model

import app.adjust.AdCallback

data class AdOptions(
    val impressionToken: String?,
    val fullAdCallback: AdCallback?
)
