package T

import androidx.core.view.WindowInsetsCompat

/** Window insets builder for API 20; h0_2 and i0_2 are those for API 29 and 30. */
open class g0_2 {
    fun b(): WindowInsetsCompat = WindowInsetsCompat.Builder().build()
}

open class h0_2 : g0_2()

class i0_2 : h0_2()
