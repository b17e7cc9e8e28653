/*
 * Runnable that makes one Firestore call chosen by type, blocks on it with Tasks.await and replies
 * once. Only a get yields a value, since only a DocumentSnapshot becomes a reply; index, set,
 * update and delete all answer null. A wrong argument type fails its cast inside try and replies
 * as an error.
 */
package runnables

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import plugins.messaging.DocumentRequest
import plugins.messaging.FirestoreApp
import plugins.messaging.FirestoreInstances
import results.ReplyWriter

/**
 * [first] is the app and [second] the index JSON (type 5) or the document request (7 set, 10 update,
 * 6 delete); type 8, a get, takes them the other way round and answers [path, data].
 */
class TripleRunnable(private val first: Any, private val second: Any, private val result: ReplyWriter, private val type: Int) :
    Runnable {
    override fun run() {
        try {
            val firestore = FirestoreInstances.getFirestore((if (type == 8) second else first) as FirestoreApp)
            val value = Tasks.await(
                if (type == 5) firestore.setIndexConfiguration(second as String)
                else document(firestore, (if (type == 8) first else second) as DocumentRequest)
            )
            result.success((value as? DocumentSnapshot)?.let { listOf(it.reference.path, it.data) })
        } catch (e: Exception) {
            result.error(e)
        }
    }

    private fun document(firestore: FirebaseFirestore, request: DocumentRequest): Task<*> {
        val doc = firestore.document(request.path)
        // Types other than 7, 10 and 8 all delete.
        return when (type) {
            // Merge happens only when merge is true; false or null overwrites the document, and
            // data must be non-null for set and update.
            7 -> if (request.merge == true) doc.set(request.data!!, SetOptions.merge()) else doc.set(request.data!!)
            10 -> doc.update(request.data!!)
            8 -> doc.get()
            else -> doc.delete()
        }
    }
}
