/*
 * Flags that AdjustHelper.isBlockedAttribution reads to decide which tracker names are blocked.
 */
package app.adjust.model

data class AttributionRules(
    val onlyOrganic: Boolean,
    val blockNull: Boolean,
    val blockEmpty: Boolean,
    val blockNA: Boolean
)
