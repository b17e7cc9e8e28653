/*
 * Pairs a nullable key with a nullable value in two public fields.
 */
package pairs

class KeyValue(@JvmField val key: Any?, @JvmField val value: Any?)
