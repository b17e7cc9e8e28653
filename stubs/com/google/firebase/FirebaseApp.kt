// Stand-in for Firebase's FirebaseApp (not served): one app per name, made on first use, as there
// are no options to start one from. Cloud Firestore's stand-in keys its instances by it.
package com.google.firebase

import java.util.concurrent.ConcurrentHashMap

class FirebaseApp private constructor() {
    companion object {
        private val apps = ConcurrentHashMap<String, FirebaseApp>()

        @JvmStatic
        fun getInstance(name: String): FirebaseApp = apps.computeIfAbsent(name) { FirebaseApp() }
    }
}
