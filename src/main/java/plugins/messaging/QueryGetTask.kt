/*
 * Runnable that builds the query with QueryBuilder, blocks on its results with Tasks.await and
 * replies through the ReplyWriter, or replies with the exception from either step. Tasks.await
 * rejects the main thread, so run belongs on a background one.
 */
package plugins.messaging

import com.google.android.gms.tasks.Tasks
import queries.QueryBuilder
import results.ReplyWriter

/** Answers the query's documents, in order, each as [path, data]. */
class QueryGetTask(
    options: QueryOptions,
    private val app: FirestoreApp,
    private val path: String,
    private val isCollectionGroup: Boolean,
    private val parameters: QueryParameters,
    private val result: ReplyWriter
) : Runnable {
    override fun run() {
        try {
            val query = QueryBuilder.build(FirestoreInstances.getFirestore(app), path, isCollectionGroup, parameters)
            result.success(Tasks.await(query.get()).documents.map { listOf(it.reference.path, it.data) })
        } catch (e: Exception) {
            result.error(e)
        }
    }
}
