/*
 * Singleton over ViewUtilsBase whose transformList returns the ad unit ids unchanged.
 */
package app.util

object ViewUtils : ViewUtilsBase() {
    override fun transformList(screenName: String, adUnitIds: List<Any>) = adUnitIds
}
