/*
 * Class whose companion field a holds one shared instance.
 */
package k2

class m_2 {
    companion object {
        @JvmField
        val a = m_2()
    }
}
