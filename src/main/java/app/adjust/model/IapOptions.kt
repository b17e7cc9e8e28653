/*
 * Revenue tokens for each product, plus one optional total token.
 */
package app.adjust.model

data class IapOptions(
    val productRevenueTokens: Map<*, *>,
    val totalRevenueToken: String?,
)
