/*
 * Resolves the named FirebaseApp's Firestore; FirebaseApp.getInstance throws if no app has that
 * name.
 */
package plugins.messaging

import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore

object FirestoreInstances {
    @JvmStatic
    fun getFirestore(app: FirestoreApp): FirebaseFirestore =
        FirebaseFirestore.getInstance(FirebaseApp.getInstance(app.appName))
}
