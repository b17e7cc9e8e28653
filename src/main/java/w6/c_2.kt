package w6

typealias c_2 = kotlin.coroutines.Continuation<Any?>
