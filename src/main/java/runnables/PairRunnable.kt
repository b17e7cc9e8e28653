/*
 * Runnable for two Firestore calls that answer nothing: type 17 blocks on the app's pending
 * writes, and any other type sets logging. Success replies null; an exception, including a
 * wrong-type cast, replies as an error.
 */
package runnables

import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import plugins.messaging.FirestoreApp
import plugins.messaging.FirestoreInstances
import results.ReplyWriter

/** Type 17 waits for [value]'s pending writes; type 14 sets Firestore logging to [value]. */
class PairRunnable(private val type: Int, private val value: Any, private val result: ReplyWriter) : Runnable {
    override fun run() {
        try {
            if (type == 17) Tasks.await(FirestoreInstances.getFirestore(value as FirestoreApp).waitForPendingWrites())
            else FirebaseFirestore.setLoggingEnabled(value as Boolean)
            result.success(null)
        } catch (e: Exception) {
            result.error(e)
        }
    }
}
