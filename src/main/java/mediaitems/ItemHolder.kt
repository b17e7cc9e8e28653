/*
 * Holds one nullable value of any type in a public field.
 */
package mediaitems

class ItemHolder(@JvmField val item: Any?)
