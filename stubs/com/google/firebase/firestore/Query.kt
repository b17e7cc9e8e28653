// Stand-in for Cloud Firestore's queries and aggregations (the SDK isn't served): they run over
// FirebaseFirestore's in-memory documents, each answering with a completed Task.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** Numbers compare by value and strings by text; other values are only equal or not. */
private fun compare(a: Any?, b: Any?): Int? = when {
    a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
    a is String && b is String -> a.compareTo(b)
    a == b -> 0
    else -> null
}

/** The documents of [db] whose path [inScope] takes, then filtered, ordered and limited. */
open class Query internal constructor(
    private val db: FirebaseFirestore,
    private val inScope: (String) -> Boolean,
    private val filters: List<(Map<String, Any?>) -> Boolean> = listOf(),
    private val orders: List<Pair<String, Direction>> = listOf(),
    private val limit: Int = Int.MAX_VALUE
) {
    enum class Direction { ASCENDING, DESCENDING }

    private fun where(field: String, value: Any?, test: (Int) -> Boolean) = Query(
        db, inScope, filters + { data -> field in data && compare(data[field], value)?.let(test) == true }, orders, limit
    )

    fun whereEqualTo(field: String, value: Any?) = where(field, value) { it == 0 }

    fun whereLessThan(field: String, value: Any) = where(field, value) { it < 0 }

    fun whereLessThanOrEqualTo(field: String, value: Any) = where(field, value) { it <= 0 }

    fun whereGreaterThan(field: String, value: Any) = where(field, value) { it > 0 }

    fun whereGreaterThanOrEqualTo(field: String, value: Any) = where(field, value) { it >= 0 }

    fun orderBy(field: String, direction: Direction) = Query(db, inScope, filters, orders + (field to direction), limit)

    fun limit(limit: Long) = Query(db, inScope, filters, orders, limit.toInt())

    fun get(): Task<QuerySnapshot> = Tasks.forResult(QuerySnapshot(documents()))

    fun aggregate(aggregateField: AggregateField, vararg aggregateFields: AggregateField) =
        AggregateQuery(this, listOf(aggregateField, *aggregateFields))

    /** Documents come in path order, then stably sorted by each order, the last first. */
    internal fun documents(): List<DocumentSnapshot> {
        var docs = db.docs.toSortedMap().filter { (path, data) -> inScope(path) && filters.all { it(data) } }.toList()
        for ((field, direction) in orders.asReversed()) {
            val sign = if (direction == Direction.DESCENDING) -1 else 1
            docs = docs.filter { field in it.second }
                .sortedWith { x, y -> sign * (compare(x.second[field], y.second[field]) ?: 0) }
        }
        return docs.take(limit).map { DocumentSnapshot(DocumentReference(db, it.first), it.second) }
    }
}

class CollectionReference internal constructor(db: FirebaseFirestore, path: String) :
    Query(db, { it.substringBeforeLast('/') == path })

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

@ConsistentCopyVisibility
data class AggregateField private constructor(val operator: String, val fieldPath: String?) {
    companion object {
        @JvmStatic
        fun count() = AggregateField("count", null)

        @JvmStatic
        fun sum(field: String?) = AggregateField("sum", field)

        @JvmStatic
        fun average(field: String?) = AggregateField("average", field)
    }
}

enum class AggregateSource { SERVER }

class AggregateQuery internal constructor(private val query: Query, private val fields: List<AggregateField>) {
    /** A sum of whole numbers is a Long, else a Double; the average of no numbers is null. */
    fun get(source: AggregateSource): Task<AggregateQuerySnapshot> {
        val docs = query.documents()
        return Tasks.forResult(AggregateQuerySnapshot(fields.associateWith { f ->
            val n = docs.mapNotNull { it.data!![f.fieldPath.orEmpty()] as? Number }
            when (f.operator) {
                "count" -> docs.size.toLong()
                "sum" -> if (n.all { it is Int || it is Long }) n.sumOf { it.toLong() } else n.sumOf { it.toDouble() }
                else -> if (n.isEmpty()) null else n.sumOf { it.toDouble() } / n.size
            }
        }))
    }
}

class AggregateQuerySnapshot internal constructor(private val values: Map<AggregateField, Any?>) {
    fun get(field: AggregateField) = values[field]
}
