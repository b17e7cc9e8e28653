/*
 * Class whose companion field a holds one shared instance.
 */
package k2

class n_2 {
    companion object {
        @JvmField
        val a = n_2()
    }
}
