/*
 * Drives the Firestore pigeon host API that MainActivity registers, sending argument lists as Dart
 * would and checking the reply lists. A success is a one-item list holding the result. An error is
 * a three-item list whose first item carries the message. Each test passes its own FirestoreApp.
 */
package plugins.messaging

import com.vtn.global.base.flutter.MainActivity
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FirestoreHostApiTest {
    /**
     * Built on first use; JUnit makes a new instance per test, so each test gets its own activity
     * and engine.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /** Sends [args] as the Dart side would and waits for the reply, which comes from a pool thread. */
    private fun call(method: String, vararg args: Any?): List<*> {
        val replies = LinkedBlockingQueue<List<*>>()
        BasicMessageChannel<Any?>(
            activity.flutterEngine!!.dartExecutor,
            "dev.flutter.pigeon.cloud_firestore_platform_interface.FirebaseFirestoreHostApi.$method",
            StandardMessageCodec.INSTANCE
        ).send(arrayListOf(*args)) { replies.add(it as List<*>) }
        // !! turns a five-second timeout into a NullPointerException.
        return replies.poll(5, TimeUnit.SECONDS)!!
    }

    private fun doc(app: FirestoreApp, method: String, path: String, data: Map<String, Any?>? = null, merge: Boolean? = null) =
        call("documentReference$method", app, DocumentRequest(path, data, merge))

    /**
     * The message is matched with contains, so text around it doesn't matter; the first item is
     * also shown if the check fails.
     */
    private fun assertError(reply: List<*>, message: String) {
        assertEquals(3, reply.size)
        assertTrue(reply[0] as String, (reply[0] as String).contains(message))
    }

    @Test
    fun documentsAreWrittenReadAndDeleted() {
        val app = FirestoreApp("documents")
        // A write answers [null]; a read answers [[path, data]].
        assertEquals(listOf(null), doc(app, "Set", "users/ann", mapOf("name" to "Ann", "age" to 30)))
        assertEquals(listOf(listOf("users/ann", mapOf("name" to "Ann", "age" to 30))), doc(app, "Get", "users/ann"))
        // Merging keeps name and age and adds city; the update then replaces only age, leaving all
        // three fields.
        doc(app, "Set", "users/ann", mapOf("city" to "Oslo"), true)
        assertEquals(listOf(null), doc(app, "Update", "users/ann", mapOf("age" to 31)))
        assertEquals(
            listOf(listOf("users/ann", mapOf("name" to "Ann", "age" to 31, "city" to "Oslo"))),
            doc(app, "Get", "users/ann")
        )
        assertEquals(listOf(null), doc(app, "Delete", "users/ann"))
        // A missing document reads as its path with null data, and updating it gives an error.
        assertEquals(listOf(listOf("users/ann", null)), doc(app, "Get", "users/ann"))
        assertError(doc(app, "Update", "users/ann", mapOf("age" to 32)), "No document to update: users/ann")
    }

    @Test
    fun queryGetFiltersOrdersAndLimits() {
        val app = FirestoreApp("query")
        mapOf("a" to 3, "b" to 1, "c" to 2, "e" to 4, "f" to 6).forEach { (id, price) ->
            doc(app, "Set", "fruit/$id", mapOf("kind" to "x", "price" to price))
        }
        doc(app, "Set", "fruit/d", mapOf("kind" to "y", "price" to 3))
        doc(app, "Set", "veg/g", mapOf("kind" to "x", "price" to 4))
        // Filters keep kind x with price at most 4 in fruit: a 3, b 1, c 2, e 4 (f costs too much,
        // d is kind y, g is in veg). Ordering price with true yields e, a, c, b, so true means
        // descending, and the limit of 3 drops b.
        val parameters = QueryParameters(
            listOf(listOf("kind", "==", "x"), listOf("price", "<=", 4)), listOf(listOf("price", true)), 3L
        )
        val reply = call("queryGet", app, "fruit", false, parameters, QueryOptions())
        assertEquals(listOf("fruit/e", "fruit/a", "fruit/c"), (reply[0] as List<*>).map { (it as List<*>)[0] })
    }

    @Test
    fun aggregateQueryAnswersEachItemInOrder() {
        val app = FirestoreApp("aggregate")
        listOf(1, 2, 6).forEach { doc(app, "Set", "fruit/$it", mapOf("kind" to "x", "price" to it)) }
        doc(app, "Set", "fruit/y", mapOf("kind" to "y", "price" to 100))
        val parameters = QueryParameters(listOf(listOf("kind", "==", "x")), listOf(), null)
        val items = listOf(
            AggregateItem(AggregateType.SUM, "price"),
            AggregateItem(AggregateType.COUNT, null),
            AggregateItem(AggregateType.AVERAGE, "price")
        )
        // Kind x leaves prices 1, 2 and 6: sum 9 as a Long, count 3, average 3.0, answered in the
        // order the items were given.
        assertEquals(
            listOf(listOf(listOf(AggregateType.SUM, "price", 9L), listOf(AggregateType.COUNT, null, 3L), listOf(AggregateType.AVERAGE, "price", 3.0))),
            call("aggregateQuery", app, "fruit", parameters, 0, items, false)
        )
        // With no items, the failure is thrown out of send on the caller's thread rather than
        // answered as an error list.
        assertThrows(IndexOutOfBoundsException::class.java) {
            call("aggregateQuery", app, "fruit", parameters, 0, listOf<AggregateItem>(), false)
        }
    }

    @Test
    fun settingsCallsReply() {
        val app = FirestoreApp("settings")
        // setLoggingEnabled takes no app argument.
        assertEquals(listOf(null), call("setLoggingEnabled", true))
        assertEquals(listOf(null), call("waitForPendingWrites", app))
        assertEquals(listOf(null), call("setIndexConfiguration", app, "{\"indexes\": []}"))
        // Malformed JSON gives an error reply.
        assertError(call("setIndexConfiguration", app, "{bad"), "Failed to parse index configuration")
    }
}
