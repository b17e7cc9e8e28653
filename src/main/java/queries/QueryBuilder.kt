/*
 * Builds a Firestore Query from QueryParameters by chaining each where filter in order, then each
 * sort order, then the limit when one is set; every call returns a new, narrower query that
 * replaces the last.
 */
package queries

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import plugins.messaging.QueryParameters

object QueryBuilder {
    /** The collection at [path], or every collection with that id, narrowed by [parameters]. */
    @JvmStatic
    fun build(firestore: FirebaseFirestore, path: String, isCollectionGroup: Boolean, parameters: QueryParameters): Query {
        var query = if (isCollectionGroup) firestore.collectionGroup(path) else firestore.collection(path)
        for ((field, op, value) in parameters.where) {
            field as String
            // Any op besides ==, <, <= and > falls to >=; only == accepts a null value.
            query = when (op) {
                "==" -> query.whereEqualTo(field, value)
                "<" -> query.whereLessThan(field, value!!)
                "<=" -> query.whereLessThanOrEqualTo(field, value!!)
                ">" -> query.whereGreaterThan(field, value!!)
                else -> query.whereGreaterThanOrEqualTo(field, value!!)
            }
        }
        for ((field, descending) in parameters.orderBy) {
            // Only true sorts descending; false or null sorts ascending.
            query = query.orderBy(field as String, if (descending == true) Query.Direction.DESCENDING else Query.Direction.ASCENDING)
        }
        return parameters.limit?.let { query.limit(it) } ?: query
    }
}
