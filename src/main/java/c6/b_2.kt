package c6

import android.view.View

fun interface b_2 {
    fun a(view: View): Boolean
}
