package T

typealias s0 = androidx.core.view.WindowInsetsCompat
