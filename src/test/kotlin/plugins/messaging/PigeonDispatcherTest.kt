/*
 * Checks PigeonDispatcher, whose constructor number picks what apply returns, along with its
 * accept, onCompleted, handleNewInstance and loadExtractorConstructor. It then checks two webview
 * pigeon channels served through MainActivity's engine. EventLoggingState and CrashShieldHandler
 * are global, so the crash-shield test restores the handler in finally.
 */
package plugins.messaging

import android.os.Handler
import android.os.Looper
import android.webkit.WebChromeClient
import androidx.media3.decoder.midi.MidiExtractor
import appevents.EventLoggingState
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.vtn.global.base.flutter.MainActivity
import extractors.MediaExtractor
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import media.EventHolder
import media.TrackList
import media.TrackProvider
import mediaitems.ItemHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pairs.KeyValue
import tracks.TrackEntry

@RunWith(RobolectricTestRunner::class)
class PigeonDispatcherTest {
    @Test
    fun applyPicksItsWorkByTag() {
        val item = Any()
        // Tag 9 wraps the held item in a one-item list.
        assertEquals(listOf(item), PigeonDispatcher(9).apply(ItemHolder(item)))
        val wrapper = object : MediaExtractor {
            override fun getUnderlyingExtractor() = MidiExtractor()
        }
        // Tag 10 gives the simple class name of the extractor the wrapper returns.
        assertEquals("MidiExtractor", PigeonDispatcher(10).apply(wrapper))
        val tracks = object : TrackProvider {
            override fun getTracks() = TrackList(listOf(TrackEntry("b"), TrackEntry("a")))
        }
        // Tag 11 lists track names in the provider's order, unsorted: b before a.
        assertEquals(listOf("b", "a"), PigeonDispatcher(11).apply(tracks))
        assertEquals("p", PigeonDispatcher(13).apply(TrackEntry("p")))
        // On a KeyValue, tag 14 gives the key and tag 12 the value.
        assertEquals("k", PigeonDispatcher(14).apply(KeyValue("k", "v")))
        assertEquals("v", PigeonDispatcher(12).apply(KeyValue("k", "v")))
    }

    @Test
    fun acceptTakesOnlyEventHolders() {
        PigeonDispatcher(0).accept(EventHolder("e"))
        // accept casts its argument to EventHolder, so anything else throws.
        assertThrows(ClassCastException::class.java) { PigeonDispatcher(0).accept("e") }
    }

    @Test
    fun onCompletedSetsEventLoggingUnlessCrashShieldDisabledIt() {
        val dispatcher = PigeonDispatcher(0)
        dispatcher.onCompleted(true)
        assertTrue(EventLoggingState.enabled.get())
        dispatcher.onCompleted(false)
        assertFalse(EventLoggingState.enabled.get())
        CrashShieldHandler.enable()
        try {
            // Once CrashShieldHandler has recorded a throwable for EventLoggingState,
            // onCompleted(true) no longer turns logging on.
            CrashShieldHandler.handleThrowable(RuntimeException(), EventLoggingState::class.java)
            dispatcher.onCompleted(true)
            assertFalse(EventLoggingState.enabled.get())
        } finally {
            // Clears the recorded throwables and disables the handler, since this state outlives
            // the test.
            CrashShieldHandler.reset()
            CrashShieldHandler.disable()
        }
    }

    @Test
    fun handleNewInstanceTakesEveryReply() {
        val dispatcher = PigeonDispatcher(23)
        dispatcher.handleNewInstance(listOf("code", "message", null))
        dispatcher.handleNewInstance(listOf(null))
        dispatcher.handleNewInstance("not a list")
        // A list starting with null or a String is accepted, as is a non-list; a list starting
        // with an Int fails a cast.
        assertThrows(ClassCastException::class.java) { dispatcher.handleNewInstance(listOf(1, "message", null)) }
    }

    @Test
    fun loadExtractorConstructorNeedsTheFlacLibrary() {
        // Tag 19 gives null here, where FlacLibrary cannot load its native library; tag 20 gives
        // MidiExtractor's no-argument constructor.
        assertNull(PigeonDispatcher(19).loadExtractorConstructor())
        assertEquals(MidiExtractor::class.java.getConstructor(), PigeonDispatcher(20).loadExtractorConstructor())
    }

    @Test
    fun webViewCallsAnswerOnMainActivityChannels() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun send(name: String, message: Any): Any? {
            var result: Any? = "no reply"
            BasicMessageChannel<Any?>(
                activity.flutterEngine!!.dartExecutor,
                "dev.flutter.pigeon.webview_flutter_android.$name",
                StandardMessageCodec.INSTANCE
            ).send(listOf(message)) { result = it }
            return result
        }
        val handled = mutableListOf<Int>()
        val handler = Handler(Looper.getMainLooper()) { handled += it.what; true }
        // The reply [null] comes at once, but handled stays empty until the main looper is idled.
        assertEquals(listOf(null), send("AndroidMessage.sendToTarget", handler.obtainMessage(7)))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(7), handled)

        var hidden = false
        val hide = "CustomViewCallback.onCustomViewHidden"
        assertEquals(listOf(null), send(hide, WebChromeClient.CustomViewCallback { hidden = true }))
        assertTrue(hidden)
        // A throwing callback is answered with three items: the exception's text, its simple class
        // name, and one more.
        val error = send(hide, WebChromeClient.CustomViewCallback { throw IllegalStateException("gone") }) as List<*>
        assertEquals(listOf("java.lang.IllegalStateException: gone", "IllegalStateException"), error.take(2))
        assertEquals(3, error.size)
    }
}
