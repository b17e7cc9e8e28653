package plugins.messaging

/** The Firebase app by its name. */
class FirestoreApp(val appName: String)

/** [data] is what set and update write; [merge] makes a set merge into what is there. */
class DocumentRequest(val path: String, val data: Map<String, Any?>?, val merge: Boolean?)

class QueryOptions

/**
 * Each [where] entry is [field, op, value], op one of ==, <, <=, >, >=; each [orderBy] entry is
 * [field, descending].
 */
class QueryParameters(val where: List<List<Any?>>, val orderBy: List<List<Any?>>, val limit: Long?)

/** [field] is null for a count. */
class AggregateItem(val type: AggregateType, val field: String?)

enum class AggregateType { COUNT, SUM, AVERAGE }
