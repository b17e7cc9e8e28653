/*
 * Runnable that runs the aggregate query once from the given source, blocking with Tasks.await,
 * then reads every requested item from that one snapshot; any exception replies as an error
 * instead.
 */
package tasks

import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.AggregateField
import com.google.firebase.firestore.AggregateQuery
import com.google.firebase.firestore.AggregateSource
import plugins.messaging.AggregateItem
import plugins.messaging.AggregateType
import results.ReplyWriter

/** Answers [type, field, value] for each item, in order. */
class AggregateQueryTask(
    private val query: AggregateQuery,
    private val source: AggregateSource,
    private val items: List<AggregateItem>,
    private val result: ReplyWriter
) : Runnable {
    override fun run() {
        try {
            val snapshot = Tasks.await(query.get(source))
            result.success(items.map {
                // COUNT ignores field while SUM and AVERAGE aggregate it, so an item (SUM,
                // "price") reads the snapshot's sum of price.
                val field = when (it.type) {
                    AggregateType.COUNT -> AggregateField.count()
                    AggregateType.SUM -> AggregateField.sum(it.field)
                    AggregateType.AVERAGE -> AggregateField.average(it.field)
                }
                listOf(it.type, it.field, snapshot.get(field))
            })
        } catch (e: Exception) {
            result.error(e)
        }
    }
}
