/*
 * Holds one non-null value of any type in a public field.
 */
package media

class EventHolder(@JvmField val value: Any)
