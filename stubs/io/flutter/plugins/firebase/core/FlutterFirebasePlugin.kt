// Stand-in for FlutterFire core's FlutterFirebasePlugin (not served): only its shared cached pool.
package io.flutter.plugins.firebase.core

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

interface FlutterFirebasePlugin {
    companion object {
        @JvmField
        val cachedThreadPool: ExecutorService = Executors.newCachedThreadPool()
    }
}
