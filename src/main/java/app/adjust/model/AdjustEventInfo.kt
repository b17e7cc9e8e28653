/*
 * Event name and time as strings, both nullable.
 */
package app.adjust.model

data class AdjustEventInfo(
    val name: String?,
    val time: String?
)
