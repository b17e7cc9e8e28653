/*
 * Class whose companion field b holds one shared instance.
 */
package k2

class o_2 {
    companion object {
        @JvmField
        val b = o_2()
    }
}
