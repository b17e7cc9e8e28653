// Stand-in for Cloud Firestore (the SDK isn't served and its server can't be had): an in-memory
// database per app whose documents are written and read at once, each call answering with a
// completed Task.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

private val done: Task<Void> get() = Tasks.forResult(null)

class FirebaseFirestore private constructor() {
    /** Each document's data by its path. */
    internal val docs = ConcurrentHashMap<String, Map<String, Any?>>()

    fun waitForPendingWrites(): Task<Void> = done

    fun setIndexConfiguration(json: String): Task<Void> = try {
        JSONObject(json)
        done
    } catch (e: JSONException) {
        Tasks.forException(IllegalArgumentException("Failed to parse index configuration", e))
    }

    fun document(documentPath: String) = DocumentReference(this, documentPath)

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    fun collectionGroup(collectionId: String) =
        Query(this, { it.substringBeforeLast('/').substringAfterLast('/') == collectionId })

    companion object {
        private val instances = ConcurrentHashMap<FirebaseApp, FirebaseFirestore>()

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseFirestore = instances.computeIfAbsent(app) { FirebaseFirestore() }

        /** Nothing here logs, so there is nothing to switch. */
        @JvmStatic
        fun setLoggingEnabled(loggingEnabled: Boolean) {}
    }
}

/** merge() is the only option asked for, so a set given options always merges. */
class SetOptions private constructor() {
    companion object {
        @JvmStatic
        fun merge() = SetOptions()
    }
}

@Suppress("UNCHECKED_CAST")
class DocumentReference internal constructor(private val db: FirebaseFirestore, val path: String) {
    fun set(data: Any): Task<Void> = write { data as Map<String, Any?> }

    fun set(data: Any, options: SetOptions): Task<Void> = write { it.orEmpty() + data as Map<String, Any?> }

    fun update(data: Map<String, Any?>): Task<Void> =
        if (db.docs.containsKey(path)) write { it!! + data }
        else Tasks.forException(IllegalStateException("No document to update: $path"))

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, db.docs[path]))

    fun delete(): Task<Void> {
        db.docs.remove(path)
        return done
    }

    private fun write(change: (Map<String, Any?>?) -> Map<String, Any?>): Task<Void> {
        db.docs[path] = change(db.docs[path])
        return done
    }
}

/** [data] is null when the document doesn't exist. */
class DocumentSnapshot internal constructor(val reference: DocumentReference, val data: Map<String, Any?>?)
