/*
 * Holds one nullable payload of any type in a public field.
 */
package tracks

class TrackEntry(@JvmField val payload: Any?)
